/*
 * Hosts the app's main screen: a toolbar, a navigation drawer of text entries and a bottom
 * navigation bar, both of which swap fragments into the R.id.app container through
 * replaceFragment. On creation it fills the drawer header with the stored user name, e-mail, app
 * version and profile picture, then shows the dashboard unless the launching intent asks for a
 * reimbursement screen. A picked gallery image goes through onActivityResult, which rotates,
 * resizes and Base64-encodes it before changeProfilePic posts it. getProfilePic loads the picture
 * back from a local file or a Base64 payload. Storage-bound methods run through the permissions
 * dispatcher, and all Volley requests share one tag so onStop can cancel them.
 */
package prius.com.sipl.BaseClasses;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.firebase.auth.FirebaseAuth;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.BitmapFactoryClass;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.MyGoogleApiClientHelper;
import prius.com.sipl.Helper.StoreImageClass;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.IPriusInterfaces.ICustomClickListener;
import prius.com.sipl.NotificationManager.MyFirebaseInstanceIDService;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ProfileBitmapInfo;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

@RuntimePermissions
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Every request this activity queues carries this tag, so the single cancelPendingRequests
     * call in onStop drops all of them together.
     */
    public static final String tag_string_req = "Main Activity";

    /**
     * Set in both onCreate and onStart, so getInstance returns the most recently created or
     * started MainActivity; before the first onCreate it is null.
     */
    private static MainActivity instance;
    /**
     * Static so other classes can reach it; assigned in onCreate and used by removeFragment and
     * replaceFragment, which therefore must not run before onCreate.
     */
    public static FragmentManager fm;
    public Toolbar toolbar;
    static Menu menu;
    /**
     * Raised by the first back press and reset one second later by a posted runnable; a second
     * press while it is true finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;

    private TextView txtUserName, txtUserEmail;

    ConnectionDetector connectionDetector;
    AlertDialogManager alertDialogManager;

    Fragment fragment;

    public BottomNavigation bottomNavigation;

    NavigationView navigationView;
    CircleImageView profile_image;
    /**
     * Request code that ties the gallery pick started in browseImage to its handling in
     * onActivityResult; any other code is ignored there.
     */
    private static final int RESULT_BROWSE_IMAGE = 699;
    /* Runs the device token loop; emptied at stop, so that each start runs one loop. */
    final Handler deviceTokenHandler = new Handler();

    /**
     * Returns null until the first onCreate runs; callers must check for that.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        instance = this;
        // Schedules a device-token attempt on every start; the first one fires after 10 seconds.
        getDeviceTokenAndUpdateOnLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued or in-flight requests so their callbacks do not touch this activity's views
        // after it stops.
        Application.getInstance().cancelPendingRequests(tag_string_req);
        // Passing null removes every pending callback on this handler, which ends the device-token
        // loop.
        deviceTokenHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        instance = this;

        connectionDetector = new ConnectionDetector(this);
        alertDialogManager = new AlertDialogManager(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setTitle("");
        toolbar.setSubtitle("");

        fm = getSupportFragmentManager();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        /* Set Profile Picture in Navigation Drawer of Activity. */
        View mainHeaderLayout = navigationView.getHeaderView(0);

        profile_image = (CircleImageView) mainHeaderLayout.findViewById(R.id.profile_image);

        // The stored ID may be held in decimal form, so it is parsed as a double and truncated.
        // For example "57.0" becomes 57.0, then 57, then "57". A non-numeric value throws
        // NumberFormatException, which is not caught here.
        String userIDStr = SharedPreferenceManager.getUserID(this);
        double userIDDouble = Double.valueOf(userIDStr);
        int userIDInteger = (int) userIDDouble;
        String userIDString = String.valueOf(userIDInteger);

        // Loads the header picture only once WRITE_EXTERNAL_STORAGE is granted; if it is not yet
        // granted, the request is made first.
        MainActivityPermissionsDispatcher.getProfilePicWithCheck(this,userIDString);

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header picture opens the gallery picker through the same permission
                // check.
                MainActivityPermissionsDispatcher.browseImageWithCheck(MainActivity.this);
            }
        });

        /* Set Version Name In View. */
        final TextView txtVersionName = (TextView) navigationView.findViewById(R.id.txtVersionName);
        // getVersionName returns an empty string on failure, so the label then reads "Version : ".
        txtVersionName.setText("Version : " + getVersionName());

        // The drawer toggle links the drawer to the toolbar's navigation icon. Its open and close
        // callbacks are left empty, so no super call runs there.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of the real offset keeps the toggle icon drawn in its closed
                // state while the drawer slides, so the icon does not morph during the drag.
                super.onDrawerSlide(drawerView, 0);
            }

        };

        navigationView.setNavigationItemSelectedListener(this);
        drawer.setDrawerListener(toggle);
        // Must follow setSupportActionBar and the listener set-up so the toolbar icon matches the
        // drawer's current open or closed state.
        toggle.syncState();

        txtUserName = (TextView) mainHeaderLayout.findViewById(R.id.txtUserName);
        txtUserEmail = (TextView) mainHeaderLayout.findViewById(R.id.txtUserEmail);

        txtUserName.setText(SharedPreferenceManager.getEmpName(MainActivity.this));
        txtUserEmail.setText(SharedPreferenceManager.getEmailID(MainActivity.this));

        /* Get Drawer Menu. */
        Menu drawerMenu = navigationView.getMenu();

        /* Add Menu to Drawer Menu. */
        drawerMenu.add("Dashboard");
        // These titles are the only link to the drawer actions: onNavigationItemSelected compares
        // item titles with equals, so a renamed entry here must be renamed there too.
        drawerMenu.add("Reimbursement Status");
        drawerMenu.add("Pending Approval");
        drawerMenu.add("Get Reimbursement");
        drawerMenu.add("Pending Queries");
        drawerMenu.add("Change Password");
        drawerMenu.add("Logout");

        // Shows DashboardFragment in R.id.app as the initial screen before any intent extra is
        // checked.
        addFragment();

        bottomNavigation = (BottomNavigation) findViewById(R.id.BottomNavigation);

        bottomNavigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(@IdRes int itemId, int position, boolean fromUser) {
                // The bottom bar items map to the container by ID; imgChangePassword opens
                // FinancePendingReimbursement, matching the drawer's "Pending Queries" entry,
                // which selects index 4.
                switch (itemId) {
                    case R.id.imgDashboard:
                        replaceFragment(new DashboardFragment());
                        break;
                    case R.id.imgReimbursementList:
                        replaceFragment(new ReimbursementRequest());
                        break;
                    case R.id.imgReimbursementApproval:
                        replaceFragment(new ReimbursementApproval());
                        break;
                    case R.id.imgReimbursementEntry:
                        replaceFragment(new ReimbursementEntry());
                        break;
                    case R.id.imgChangePassword:
                        replaceFragment(new FinancePendingReimbursement());
                        break;
                }
            }

            @Override
            public void onMenuItemReselect(@IdRes int itemId, int position, boolean fromUser) {

            }
        });

        /* Open the fragment requested by the launching intent, if any. */
        Intent intent = getIntent();

        // The extra is read as a Serializable and compared by its string form without regard to
        // case. "ReImbursementList" selects bottom index 1 and the request list;
        // "ReImbursementRequest" selects index 2 and the approval screen. Any other value leaves
        // the dashboard.
        if (intent.hasExtra("OpenFragment")) {
            if (intent.getSerializableExtra("OpenFragment").toString().equalsIgnoreCase("ReImbursementList")) {
                bottomNavigation.setSelectedIndex(1,true);
                replaceFragment(new ReimbursementRequest());
            } else if (intent.getSerializableExtra("OpenFragment").toString().equalsIgnoreCase("ReImbursementRequest")) {
                bottomNavigation.setSelectedIndex(2,true);
                replaceFragment(new ReimbursementApproval());
            }

        }

    }

    /* Browse Profile Picture. */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void browseImage() {
        // ACTION_PICK on the external images URI lets the user choose one image; the result
        // returns to onActivityResult with RESULT_BROWSE_IMAGE.
        Intent picSelect = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picSelect, RESULT_BROWSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a completed pick for this request code; a cancelled pick or a missing
        // intent does nothing.
        if (requestCode == RESULT_BROWSE_IMAGE && resultCode == RESULT_OK && null != data) {
            Cursor cursor = null;
            try {

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Resolves the content URI to a file path through the MediaStore DATA column,
                // because BitmapFactory.decodeFile below needs a path, not a URI.
                cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                Bitmap profileImg = BitmapFactory.decodeFile(picturePath);

                // StoreImageClass.rotate supplies the matrix built from the file at picturePath,
                // and the full-size bitmap is redrawn through it with filtering on.
                Bitmap rotatedBitmap = Bitmap.createBitmap(profileImg,0,0,profileImg.getWidth(),profileImg.getHeight(),StoreImageClass.rotate(picturePath),true);
                // The rotated image is scaled by getResizedBitmap with 400 before it is shown,
                // encoded and stored, so all three use the same smaller bitmap.
                Bitmap bitmap = StoreImageClass.getResizedBitmap(rotatedBitmap,400);
                profile_image.setImageBitmap(bitmap);

                // The encoded string is sent as the ProfilePic form field; savedBitmapPath, from
                // the local copy, goes with it as ProfilePicPath.
                String proImgStr = BitmapFactoryClass.ByteToBase64StringConversion(StoreImageClass.convertBitmapToByteArray(bitmap));

                String savedBitmapPath = StoreImageClass.storeBitmapToInternalStorage(bitmap);

                String userIDStr = SharedPreferenceManager.getUserID(this);
                double userIDDouble = Double.valueOf(userIDStr);
                int userIDInteger = (int) userIDDouble;
                String userIDString = String.valueOf(userIDInteger);

                // Uses the same decimal-to-integer ID conversion as onCreate, so the server gets
                // an integer EID.
                changeProfilePic(userIDString, proImgStr, savedBitmapPath);

            } catch (Exception e) {
                // Any failure in the chain, such as a null cursor, a missing column or an
                // undecodable file, lands here. The user gets a retry toast, and the cursor is
                // closed if it was opened.
                e.printStackTrace();
                Application.showToast("Please try again.");
                if (cursor != null) cursor.close();
            }
        }

    }

    /**
     * Posts the picture as form parameters: EID, the Base64 image and the local file path. Without
     * a connection it shows only the connection dialog and sends nothing.
     */
    public void changeProfilePic(final String EID, final String ProfilePic, final String ProfilePicPath) {

        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true,
                    null, null);
        } else {

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    ApplicationURLs.CHANGE_PROFILE_PIC,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // The server answers with a JSON array whose first object carries
                                // either an Error field or Res and Msg. Res "1" shows the server
                                // message; any other Res shows a generic retry message.
                                if (response != null && !response.equals("")) {

                                    JSONArray jsonArray = new JSONArray(response);

                                    if (jsonArray.length() != 0) {

                                        if (!jsonArray.getJSONObject(0).has("Error")) {
                                            String msg = jsonArray.getJSONObject(0).getString("Res").equalsIgnoreCase("1") ? jsonArray.getJSONObject(0).getString("Msg") : "Please try again.";
                                            Application.showToast(msg);
                                        } else {
                                            Application.showToast(jsonArray.getJSONObject(0).getString("Error"));
                                        }

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures are passed to the shared Volley error helper; the
                    // activity does no further handling.
                    VolleyErrorList.getVolleyErrorStatus(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("EID", EID);
                    params.put("ProfilePic", ProfilePic);
                    params.put("ProfilePicPath", ProfilePicPath);
                    return params;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * Fetches the stored profile picture for EID; the ID travels as an HTTP header, not a query
     * parameter.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getProfilePic(final String EID) {

        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true,
                    null, null);
        } else {

            StringRequest strReq = new StringRequest(Request.Method.GET,
                    ApplicationURLs.GET_PROFILE_PIC,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                if (response != null && !response.equals("")) {

                                    JSONArray jsonArray = new JSONArray(response);

                                    if (jsonArray.length() != 0) {

                                        if (!jsonArray.getJSONObject(0).has("Error")) {

                                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                                            ProfileBitmapInfo profileBitmapInfo = new ProfileBitmapInfo();

                                            profileBitmapInfo.AndroidProfilePicPath = jsonObject.getString("AndroidProfilePicPath");

                                            // The server may send the literal text "null" when no
                                            // path is stored; in that case the header keeps its
                                            // current image.
                                            if (!profileBitmapInfo.AndroidProfilePicPath.equalsIgnoreCase("null")) {
                                                File file = new File(profileBitmapInfo.AndroidProfilePicPath);

                                                // If the server-side path does not exist on this
                                                // device, the Base64 ProfilePic is decoded, shown
                                                // and saved locally. If the file exists, it is
                                                // decoded from disk and no Base64 field is read.
                                                if (!file.exists()) {
                                                    profileBitmapInfo.ProfilePic = jsonObject.getString("ProfilePic");
                                                    profile_image.setImageBitmap(BitmapFactoryClass.base64StringToBitmap(profileBitmapInfo.ProfilePic));
                                                    StoreImageClass.storeBitmapToInternalStorage(BitmapFactoryClass.base64StringToBitmap(profileBitmapInfo.ProfilePic));
                                                } else if (file.exists()) {
                                                    profile_image.setImageBitmap(BitmapFactory.decodeFile(profileBitmapInfo.AndroidProfilePicPath));
                                                }
                                            }

                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyErrorList.getVolleyErrorStatus(error);
                }

            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("EID", EID);
                    return params;
                }

            };
            // Adding String request to request queue
            Application.getInstance().addToRequestQueue(strReq, tag_string_req);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (item.getTitle().equals("Get Reimbursement")) {
            replaceFragment(new ReimbursementEntry());
            bottomNavigation.setSelectedIndex(3,true);
        } else if (item.getTitle().equals("Pending Approval")) {
            replaceFragment(new ReimbursementApproval());
            bottomNavigation.setSelectedIndex(2,true);
        } else if (item.getTitle().equals("Reimbursement Status")) {
            replaceFragment(new ReimbursementRequest());
            bottomNavigation.setSelectedIndex(1,true);
        } else if (item.getTitle().equals("Pending Queries")) {
            replaceFragment(new FinancePendingReimbursement());
            bottomNavigation.setSelectedIndex(4,true);
        } else if (item.getTitle().equals("Change Password")) {
            replaceFragment(new ChangePassword());
        } else if (item.getTitle().equals("Logout")) {
            // Logout asks for confirmation first; nothing happens unless the positive button is
            // pressed.
            alertDialogManager.showDialog("LOGOUT",
                    "Do you want to logout from application?", true,
                    new ICustomClickListener() {
                        @Override
                        public void onClick() {
                            // Firebase and Google sign-out run only when the login screen's
                            // instance and its auth object still exist. Stored preferences are
                            // cleared and the login screen opened in either case.
                            if (LoginActivity.instance != null && LoginActivity.instance.mAuth != null) {
                                FirebaseAuth.getInstance().signOut();
                                // The Google sign-out call needs a connected client, so it is
                                // skipped when disconnected before the helper disconnects it.
                                if (MyGoogleApiClientHelper.mGoogleApiClient.isConnected()) {
                                    Auth.GoogleSignInApi.signOut(MyGoogleApiClientHelper.mGoogleApiClient);
                                }
                                MyGoogleApiClientHelper.disconnect();
                            }
                            SharedPreferenceManager.removeSharedPreference(MainActivity.this);
                            Intent loginAct = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(loginAct);
                            // Finishing removes this activity so back from the login screen does
                            // not return to the signed-out main screen.
                            finish();
                        }
                    },
                    null);
        } else if (item.getTitle().equals("Dashboard")) {
            replaceFragment(new DashboardFragment());
            bottomNavigation.setSelectedIndex(0,true);
        }

        // Returning true marks the tapped item as handled for every title, including unmatched
        // ones.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; the exit logic runs only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (doubleBackToExitPressedOnce) {
                finish();
            } else {
                this.doubleBackToExitPressedOnce = true;
                final Toast t = Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER_HORIZONTAL, 10, 10);
                t.show();
                // After 1000 ms the flag resets and the toast is cancelled, so the second press
                // must come within one second to exit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                        t.cancel();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Removes whatever fragment currently sits in R.id.app. When the container is empty, the begun
     * transaction is left uncommitted and has no effect.
     */
    public void removeFragment() {
        fragment = fm.findFragmentById(R.id.app);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment != null) {
            ft.remove(fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commit();
        }
    }

    /**
     * Shows DashboardFragment, first trying to pop the back stack to an entry named after its
     * class. The transaction here adds no back-stack entry, so a new one is committed unless such
     * an entry already exists.
     */
    public void addFragment() {

        Fragment fragment = new DashboardFragment();

        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        // Flag 0 pops entries above the named one and keeps the named entry; it returns false when
        // no entry has that name.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.app, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }

    /**
     * Closes the drawer if open, then swaps in the given fragment. Each call should pass a new
     * fragment instance, because setArguments is called on it.
     */
    public void replaceFragment(final Fragment fragment) {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        // Posting with zero delay runs the swap on a later pass of the main looper, after the
        // current click or selection callback has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The old fragment is removed in its own commit before the replace, so two
                // transactions run for each swap.
                removeFragment();
                Bundle bundle = new Bundle();
                // Every fragment opened this way gets an empty argument bundle.
                fragment.setArguments(bundle);
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.app, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            }
        }, 0);
    }

    /**
     * Reads versionName from this package's info. It returns an empty string and shows a toast if
     * the package cannot be found.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Application.showToast("Not Able To Get Version Name");
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run the pending @NeedsPermission method or
        // call the denied or never-ask handler; without it, neither the picture load nor the
        // picker runs after a grant.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWritingExternalStorage(final PermissionRequest request) {

        Application.showToast(Messages.WRITE_EXTERNAL_STORAGE_PERMISSION_RATIONAL);

        alertDialogManager.showDialog(
                Messages.PERMISSION,
                Messages.PROFILE_IMAGE_PERMISSION_RATIONALE,
                true,
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.proceed();
                    }
                },
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.cancel();
                    }
                });
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriteExternalStorage() {

        alertDialogManager.showDialog(
                Messages.PERMISSION,
                Messages.PROFILE_IMAGE_PERMISSION_RATIONALE,
                true,
                null,
                null);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriteExternalStorage() {

        alertDialogManager.showDialog(
                Messages.PERMISSION,
                Messages.PROFILE_IMAGE_PERMISSION_NEVER_ASK_AGAIN,
                true,
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                },
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        MainActivity.this.finish();
                    }
                });
    }

    /**
     * Each run first reads the stored update flag. While it is false, the run reschedules itself
     * 10 seconds later and then sends the current token if one is available. Once the flag is
     * true, the run neither reschedules nor sends, which ends the loop.
     */
    public void getDeviceTokenAndUpdateOnLive() {
        final Runnable r = new Runnable() {
            public void run() {

                if (!SharedPreferenceManager.getDeviceTokenUpdateStatus(MainActivity.this)) {

                    // Rescheduling happens before the token lookup, so a missing or empty token
                    // only skips this attempt and the next one still follows.
                    deviceTokenHandler.postDelayed(this, 10000); //for 10 seconds

                    MyFirebaseInstanceIDService myFirebaseInstanceIDService = new MyFirebaseInstanceIDService();

                    String deviceToken = myFirebaseInstanceIDService.getDeviceToken();

                    if (deviceToken != null && !deviceToken.isEmpty()) {
                        updateUserDeviceToken(deviceToken);
                    }
                }

            }
        };

        deviceTokenHandler.postDelayed(r, 10000);
    }

    /**
     * Sends the token with the stored e-mail and employee code as headers of a GET request.
     * Failures are silently ignored, and the loop tries again on its next tick.
     */
    public void updateUserDeviceToken(final String deviceToken) {

        StringRequest strReq = new StringRequest(Request.Method.GET,
                ApplicationURLs.UPDATE_USER_DEVICE_TOKEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null && !response.equals("")) {

                                JSONArray jsonArray = new JSONArray(response);

                                if (jsonArray.length() != 0) {

                                    if (!jsonArray.getJSONObject(0).has("Error")) {

                                        // Only State 1 counts as success. The flag is written to
                                        // the "LoginCredentials" preferences, and commit writes
                                        // synchronously so the next loop tick can see it; any
                                        // other State leaves it false and the loop retries.
                                        if (jsonArray.getJSONObject(0).getInt("State") == 1) {

                                            SharedPreferences preferences = MainActivity.this.getApplicationContext().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putBoolean("IsDeviceTokenUpdated", true);
                                            editor.commit();
                                        }

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("DeviceToken", deviceToken);
                params.put("EmailID", SharedPreferenceManager.getEmailID(MainActivity.this));
                params.put("ECode", SharedPreferenceManager.getEmpCode(MainActivity.this));
                return params;
            }
        };
        // Adding String request to request queue
        Application.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

}
