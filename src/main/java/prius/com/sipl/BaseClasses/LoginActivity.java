package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.MyGoogleApiClientHelper;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.IPriusInterfaces.ICustomClickListener;
import prius.com.sipl.NotificationManager.MyFirebaseInstanceIDService;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

public class LoginActivity extends AppCompatActivity {

    public static LoginActivity instance;
    private static final String tag_string_req = "Login";
    private static final int RC_SIGN_IN = 999;
    //UI Elements
    //Here we are defining fields for UI Elements which will be used for setting values or getting value from them.
    @InjectView(R.id.txtEmail)
    EditText txtEmail;
    @InjectView(R.id.txtPassword)
    EditText txtPassword;
    @InjectView(R.id.btnLogin)
    Button btnLogin;
    @InjectView(R.id.txtVerName)
    TextView txtVerName;

    @InjectView(R.id.btnGoogleSignIn)
    LinearLayout btnGoogleSignIn;

    ProgressDialog progressDialog;
    boolean isActivityOnFront;
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;

    public FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //Here we are using Butter knife to get values of UI Elements
        ButterKnife.inject(this);
        instance = this;
        mGoogleApiClient = Application.getMyGoogleApiClientHelper().getmGoogleApiClient();
        //Here we are setting isActivityOnFront true so that whenever we will show show dialog it will be shown to user
        isActivityOnFront = true;

        mAuth = FirebaseAuth.getInstance();

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    String userName = user.getEmail();
                    String name = user.getDisplayName();
                    Uri photoURL = user.getPhotoUrl();
                    String url = photoURL != null ? photoURL.toString() : null;

                    loginFromGoogle("2", userName);
                }
            }
        };

        txtVerName.setText("Version: " + getVersionName());
        //Here we are going to get controls from AlertDialogManager and ConnectionDetector.
        getControls();
        //Here we are checking if SharedPreferences is exist or not. If yes we are going to load MainActivity from here.
        if (SharedPreferenceManager.getSharedPreferenceExistence(this)) {
            Intent newAct = new Intent(this, MainActivity.class);
            newAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newAct);
            finish();
        }

        btnGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!connectionDetector.isConnectingToInternet()) {
                    Application.showToast("Please Enable internet and try again.");
                } else {
                    signIn();
                }
            }
        });
    }

    public void signIn() {
        if (mGoogleApiClient != null) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }

            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount acct = result.getSignInAccount();
                firebaseAuthWithGoogle(acct);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Application.showToast("Authentication failed.");
                        }
                    }
                });
    }

    public String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Application.showToast("Not Able To Get Version Name");
            e.printStackTrace();
        }
        return versionName;
    }

    //Here we are getting user controls like AlertDialogManager and Connection Detector
    public void getControls() {
        alertDialogManager = new AlertDialogManager(this);
        connectionDetector = new ConnectionDetector(this);
    }

    //Handles the click event of the login button
    @OnClick(R.id.btnLogin)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                //Here we checking if connectionDetector is not connecting to Internet then we are showing alert dialog
                if (!connectionDetector.isConnectingToInternet()) {
                    alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
                } else {
                    //Here we are validation user and checking that user has entered all fields or not.
                    if (validateUser()) {
                        //Here we are showing dialog untill we get any response from server or any error is returned.
                        showDialog();
                        //Here we are passing 1 to validate user using username and password and passing that values after getting them from UI Elements.
                        login("1", txtEmail.getText().toString().trim(), txtPassword.getText().toString().trim());

                    }
                }
                break;
        }
    }

    public boolean validateUser() {
        boolean valid = false;
        //Here we are getting values of UI Elements and storing them in String variables.
        String email = txtEmail.getText().toString().trim();
        String password = txtPassword.getText().toString().trim();

        //Here we are doing validations that fields should be not blank or email address is according to email format or not.
        if (email.isEmpty()) {
            Application.showToast("Please Enter Email Address");
            txtEmail.requestFocus();
        } else if (password.isEmpty()) {
            Application.showToast("Please Enter Password");
            txtPassword.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Application.showToast("Please Enter Valid Email Address");
            txtEmail.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    //Here we are going to show dialog
    public void showDialog() {
        //Here we are checking if Activity is front or not if it is not front forexample if user has pressed back button then we will not show dialog.
        if (isActivityOnFront) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait login into the application...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Hide the progress dialog
     */
    public void dismissDialog() {
        //Here we checking that Progress Dialog should be exist and must be showing
        if (progressDialog != null && progressDialog.isShowing()) {
            //Here we are dismissing dialog after all work is done
            progressDialog.dismiss();
        }
    }

    /*Here we have overrided default methods of activity like onStart,onPause,onStop,onDestroy after all work is done or user is not in front we need to cancel login request so that we must not get any change in UI if any reponse came from server because it will give exception*/
    @Override
    public void onStart() {
        super.onStart();
        isActivityOnFront = true;
        instance = this;

        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityOnFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityOnFront = false;
        Application.getInstance().cancelPendingRequests(tag_string_req);
        //The cancelled request never answers, so its progress dialog is closed here; the user can login again on return.
        dismissDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnFront = false;
        Application.getInstance().cancelPendingRequests(tag_string_req);

        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    //Here we are handling what will happen when user is pressing back button
    @Override
    public void onBackPressed() {
        alertDialogManager.showDialog(Messages.ApplicationExitTitle, Messages.ApplicationExitFromApplication, false, new ICustomClickListener() {
            @Override
            public void onClick() {
                Application.getInstance().cancelPendingRequests(tag_string_req);
                finish();
            }
        }, null);
    }

    public void login(final String callType, final String email, final String password) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApplicationURLs.LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        //Here we are checking if any response is returned from server or not. If no response is returned we are showing error message
                        try {
                            if (response == null) {
                                Application.showToast("Invalid UserID Or Password.");
                            } else if (response.equals("")) {
                                Application.showToast("Invalid UserID Or Password.");
                            } else {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() == 0) {
                                    Application.showToast("Invalid UserID Or Password.");
                                } else {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    //Here we are creating SharePreference to store user information
                                    SharedPreferences sharedData = getApplicationContext().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedData.edit();
                                    editor.putBoolean("Initialized", true);
                                    editor.putString("LoginID", jsonObject.getString("LoginID"));
                                    editor.putString("UserID", jsonObject.getString("UserID"));
                                    editor.putString("Password", jsonObject.getString("Password"));
                                    editor.putString("EmailID", jsonObject.getString("EmailID"));
                                    editor.putString("LoginType", jsonObject.getString("LoginType"));
                                    editor.putString("EmpName", jsonObject.getString("EmpName"));
                                    editor.putString("EmpCode", jsonObject.getString("EmpCode"));
                                    editor.putBoolean("IsDeviceTokenUpdated", false);
                                    editor.commit();

                                    //Here we are sending user towards Main Activity
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Application.showToast("Please try again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CallType", callType);
                params.put("UserEmail", email);
                params.put("UserPassword", password);
                params.put("DeviceToken", new MyFirebaseInstanceIDService().getDeviceToken());
                return params;
            }
        };

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
    }

    public void loginFromGoogle(final String callType, final String email) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApplicationURLs.LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        //Here we are checking if any response is returned from server or not. If no response is returned we are showing error message
                        try {
                            if (response == null) {
                                Application.showToast("You are not registered with this email.");
                                mAuth.signOut();

                                if (MyGoogleApiClientHelper.mGoogleApiClient.isConnected()) {
                                    Auth.GoogleSignInApi.signOut(MyGoogleApiClientHelper.mGoogleApiClient);
                                }
                                MyGoogleApiClientHelper.disconnect();
                            } else if (response.equals("")) {
                                Application.showToast("You are not registered with this email.");
                                mAuth.signOut();

                                if (MyGoogleApiClientHelper.mGoogleApiClient.isConnected()) {
                                    Auth.GoogleSignInApi.signOut(MyGoogleApiClientHelper.mGoogleApiClient);
                                }
                                MyGoogleApiClientHelper.disconnect();
                            } else {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() == 0) {
                                    Application.showToast("You are not registered with this email.");
                                    mAuth.signOut();

                                    if (MyGoogleApiClientHelper.mGoogleApiClient.isConnected()) {
                                        Auth.GoogleSignInApi.signOut(MyGoogleApiClientHelper.mGoogleApiClient);
                                    }
                                    MyGoogleApiClientHelper.disconnect();
                                } else {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    //Here we are creating SharePreference to store user information
                                    SharedPreferences sharedData = getApplicationContext().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedData.edit();
                                    editor.putBoolean("Initialized", true);
                                    editor.putString("LoginID", jsonObject.getString("LoginID"));
                                    editor.putString("UserID", jsonObject.getString("UserID"));
                                    editor.putString("Password", jsonObject.getString("Password"));
                                    editor.putString("EmailID", jsonObject.getString("EmailID"));
                                    editor.putString("LoginType", jsonObject.getString("LoginType"));
                                    editor.putString("EmpName", jsonObject.getString("EmpName"));
                                    editor.putString("EmpCode", jsonObject.getString("EmpCode"));
                                    editor.putBoolean("IsDeviceTokenUpdated", false);
                                    editor.commit();

                                    //Here we are sending user towards Main Activity
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Application.showToast("Please try again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CallType", callType);
                params.put("UserEmail", email);
                params.put("DeviceToken", new MyFirebaseInstanceIDService().getDeviceToken());
                return params;
            }
        };

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
    }
}
