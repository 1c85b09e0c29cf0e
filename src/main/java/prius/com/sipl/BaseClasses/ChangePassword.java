/*
 * Lets the user change their password from a fragment with old, new and confirm fields and a Save
 * menu action. Save runs validate, then asks for confirmation through alertDialogManager, whose
 * listener calls setPassword. setPassword checks connectivity, validates again, shows a progress
 * dialog and posts the user id with the old and new password. The response handler reads "Res"
 * from the first JSON array element; on success it opens LoginActivity and removes the shared
 * preferences. The lifecycle callbacks keep isFragmentOnFront current so dialogs open only while
 * the fragment is in front, and onStop cancels any request queued under this fragment's tag.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.IPriusInterfaces.ICustomClickListener;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

/**
 * Change Password fragment class
 */
public class ChangePassword extends Fragment {

    AlertDialogManager alertDialogManager;
    /**
     * Replaced by each showDialog call, so dismissDialog closes only the dialog this field
     * currently points to.
     */
    ProgressDialog pDialog;
    ConnectionDetector connectionDetector;
    View view;
    /**
     * Same tag passed to addToRequestQueue in setPassword and to cancelPendingRequests in onStop,
     * which ties the queued request to this fragment's stop.
     */
    private static final String tag_string_req = "ChangePassword";
    @InjectView(R.id.txtOldPassword)
    EditText txtOldPassword;
    @InjectView(R.id.txtNewPassword)
    EditText txtNewPassword;
    @InjectView(R.id.txtConfirmPassword)
    EditText txtConfirmPassword;
    /**
     * Set true in onCreateView, onStart and onResume, false in onPause, onStop and onDestroy;
     * showDialog and the no-connection alert only show while it is true.
     */
    boolean isFragmentOnFront;

    @Override
    public void onStart() {
        super.onStart();
        isFragmentOnFront = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentOnFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentOnFront = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentOnFront = false;
        // Cancels whatever is still queued under tag_string_req, so no response handler runs for a
        // fragment that has stopped.
        Application.getInstance().cancelPendingRequests(tag_string_req);
        //The cancelled request never answers, so its progress dialog is closed here.
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFragmentOnFront = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.change_password, container, false);
        isFragmentOnFront = true;
        connectionDetector = new ConnectionDetector(getActivity());
        alertDialogManager = new AlertDialogManager(getActivity());
        // Fills the three EditText fields; validate and getParams read them, so this must run
        // before either.
        ButterKnife.inject(ChangePassword.this, view);
        // Without this, onCreateOptionsMenu is not called and the Save action never appears.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Validate old password, new password and confirm password
     * @return valid or not
     */
    public boolean validate() {
        // Checks run in order and stop at the first failure, which shows a toast and moves focus
        // to the offending field. Text is trimmed, so a field holding only spaces counts as empty.
        // For example, new " abc " and confirm "abc" match and return true.
        boolean valid = false;
        if (txtOldPassword.getText().toString().trim().isEmpty()) {
            Application.showToast("Please fill Old Password");
            txtOldPassword.requestFocus();
        } else if (txtNewPassword.getText().toString().trim().isEmpty()) {
            Application.showToast("Please fill New Password");
            txtNewPassword.requestFocus();
        } else if (txtConfirmPassword.getText().toString().trim().isEmpty()) {
            Application.showToast("Please fill in Confirm Password");
            txtConfirmPassword.requestFocus();
        } else if (!txtNewPassword.getText().toString().trim().equals(txtConfirmPassword.getText().toString().trim())) {
            Application.showToast("Passwords doesn't match");
            txtConfirmPassword.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Show dialogue
     */
    public void showDialog() {
        // When the fragment is not in front no dialog is created and pDialog keeps its previous
        // value, which may be null.
        if (isFragmentOnFront) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Wait... Changing Password");
            // Not cancelable, so back cannot close it; only dismissDialog does, from the response
            // handlers or onStop.
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu supplies the action_Save item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means the item was handled; it becomes false only when validation fails on Save.
        boolean bReturn = true;
        switch (item.getItemId()) {
            case R.id.action_Save:
                if (validate()) {
                    // setPassword runs only through this listener, after the user answers the
                    // confirmation dialog.
                    alertDialogManager.showDialog("Confirm Save", "Do you want to save the password?", true, new ICustomClickListener() {
                        @Override
                        public void onClick() {
                            setPassword();
                        }
                    }, null);
                } else {
                    bReturn = false;
                }
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }
        return bReturn;
    }

    /**
     * Dismiss dialogue
     */
    public void dismissDialog() {
        // The null check covers the case where showDialog never created a dialog because the
        // fragment was not in front.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Send the change password request
     */
    public void setPassword() {
        // With no connection nothing is sent; the alert is shown only if the fragment is in front.
        if (!connectionDetector.isConnectingToInternet()) {
            if (isFragmentOnFront) {
                alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, false, null, null);
            }
        } else {
            // Validation is repeated here, so the request is never built from empty or mismatched
            // fields even when setPassword is called directly.
            if (validate()) {
                showDialog();
                StringRequest strReq = new StringRequest(Request.Method.POST, ApplicationURLs.CHANGE_PASSWORD_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Closing the dialog first makes every path below, including the
                                // JSON failure, leave no progress dialog open.
                                dismissDialog();
                                try {
                                    // A null or empty body, or an empty array, only closes the
                                    // dialog and shows no message.
                                    if (response != null && !response.equals("")) {
                                        JSONArray jsonArray = new JSONArray(response);
                                        if (jsonArray.length() != 0) {
                                            // Only the first element is read; a missing "Res" key
                                            // throws JSONException, which ends in the failure
                                            // toast below.
                                            String strResponse = jsonArray.getJSONObject(0).getString("Res");
                                            // Responses are matched on exact text; any other "Res"
                                            // value falls through to "Change Password failed."
                                            if (strResponse.equals("Old Password is invalid.")) {
                                                Application.showToast("You Entered wrong Password");
                                            } else if (strResponse.equals("Password changed successfully")) {
                                                Application.showToast("Password Changed Successfully");
                                                //redirecting to Login page
                                                Intent loginAct = new Intent(getActivity(), LoginActivity.class);
                                                startActivity(loginAct);
                                                // Removing the stored preferences after a successful
                                                // change means the user must log in again with the
                                                // new password.
                                                SharedPreferenceManager.removeSharedPreference(getActivity());

                                            } else {
                                                Application.showToast("Change Password failed.");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Application.showToast("Change Password failed.");
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors also close the dialog, then show whatever text
                        // VolleyErrorList derives from the error.
                        dismissDialog();
                        Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        // Posting parameters to change password url
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("UserID", SharedPreferenceManager.getLoginID(getActivity()));
                        params.put("OldPassword", txtOldPassword.getText().toString().trim());
                        params.put("NewPassword", txtNewPassword.getText().toString().trim());
                        return params;
                    }
                };
                // Adding request to request queue
                Application.getInstance().addToRequestQueue(strReq, tag_string_req);
            }
        }
    }
}
