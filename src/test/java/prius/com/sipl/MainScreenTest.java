/*
 * Exercises the main screen after sign-in: drawer header and entries, navigation to each screen,
 * logout confirmation, double back to exit, per-user profile picture upload, and the delayed
 * device-token upload. The @Before method grants storage permission and signs in first, so every
 * MainActivity built here starts with saved credentials. The PickedImages provider answers the
 * image picker's content URI with a file path that changePicture sets, and the activity reads the
 * chosen image from there. Waits reuse PendingApprovalTest.quiet, which reports when no queued
 * request is left.
 */
package prius.com.sipl;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.BaseClasses.ChangePassword;
import prius.com.sipl.BaseClasses.DashboardFragment;
import prius.com.sipl.BaseClasses.FinancePendingReimbursement;
import prius.com.sipl.BaseClasses.LoginActivity;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.BaseClasses.ReimbursementApproval;
import prius.com.sipl.BaseClasses.ReimbursementEntry;
import prius.com.sipl.BaseClasses.ReimbursementRequest;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final TestRule erp = ErpStandIn.running();

    /**
     * Runs before every test, granting permission first and then signing in, so each MainActivity
     * built below finds stored credentials.
     */
    @Before
    public void signInRahul() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ErpStandIn.signIn("rahul.mehta@example.com", "Rahul@123");
    }

    /**
     * Same file the login screen writes and logout clears.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
    }

    /**
     * After the drawer pick, waits until no request is pending, so the new fragment's data has
     * loaded before the test looks at it.
     */
    private static void select(MainActivity a, String title) throws Exception {
        ErpStandIn.pickDrawerItem(a, title);
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);
    }

    @Test
    public void drawerShowsUserAndOpensEachScreen() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Rahul Mehta", ((TextView) a.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("rahul.mehta@example.com", ((TextView) a.findViewById(R.id.txtUserEmail)).getText().toString());
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        String[] titles = {"Dashboard", "Reimbursement Status", "Pending Approval", "Get Reimbursement",
                "Pending Queries", "Change Password", "Logout"};
        // The drawer must hold exactly these seven entries in this order.
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        // screens[i] pairs with titles[(i + 1) % 6]: i = 0 selects "Reimbursement Status", i = 4
        // selects "Change Password" and i = 5 wraps to titles[0], "Dashboard". Logout, at index 6,
        // is never selected here. tabs gives the expected bottom-navigation index, and Pending
        // Queries and Change Password both map to tab 4.
        Class<?>[] screens = {ReimbursementRequest.class, ReimbursementApproval.class, ReimbursementEntry.class,
                FinancePendingReimbursement.class, ChangePassword.class, DashboardFragment.class};
        int[] tabs = {1, 2, 3, 4, 4, 0};
        for (int i = 0; i < screens.length; i++) {
            select(a, titles[(i + 1) % 6]);
            // Every screen is swapped into the same R.id.app container, so its fragment class
            // shows which entry opened.
            assertEquals(screens[i], a.getSupportFragmentManager().findFragmentById(R.id.app).getClass());
            assertEquals(tabs[i], a.bottomNavigation.getSelectedIndex());
        }
    }

    @Test
    public void logoutAsksThenClearsCredentialsAndOpensLogin() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(a, "Logout");
        // The negative button dismisses the dialog and leaves the credentials and the activity as
        // they were.
        ErpStandIn.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(prefs().contains("Initialized"));
        assertFalse(a.isFinishing());

        select(a, "Logout");
        // The positive button empties the whole preferences file, not just the login flag, then
        // finishes and opens LoginActivity.
        ErpStandIn.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the toast; only a second press finishes.
        a.onBackPressed();
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Returns null while the image view holds no bitmap drawable, so callers can poll until a
     * picture has loaded.
     */
    private static Bitmap profilePic(MainActivity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.profile_image)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Registered under authority "picked" by the test. Every query returns one row whose
     * MediaStore DATA column holds path, whatever URI or projection is asked for. getType always
     * reports PNG, and the write methods do nothing.
     */
    public static class PickedImages extends ContentProvider {
        /**
         * Static so changePicture can set it before the activity queries the provider instance
         * that Robolectric creates.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks a one-colour image as the profile picture, as a user would, and waits for the server's answer. */
    private static void changePicture(MainActivity a, int color) throws Exception {
        // The colour is part of the file name, so each user's picked image is a separate file in
        // the cache directory.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + color + ".png");
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PickedImages.path = picked.getAbsolutePath();
        // Clears earlier toasts so the wait below cannot match the success message from a previous
        // change.
        ShadowToast.reset();
        ErpStandIn.click(a.findViewById(R.id.profile_image));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI has authority "picked", so the activity's lookup goes to PickedImages
        // and gets the PNG path just written.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        ErpStandIn.idleUntil(() -> "Profile picture changed successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profilePictureLoadsAndChangesByPickedImageForEachUser() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the picture loaded at start; pixel (32, 32) must be the expected colour before
        // any change is made.
        ErpStandIn.idleUntil(() -> profilePic(a) != null && profilePic(a).getPixel(32, 32) == 0xFF2196F3);
        // The provider is registered only after the first picture has loaded, just before it is
        // needed.
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        changePicture(a, 0xFF4CAF50);

        // A second user on the same device changes theirs; the first user's picture stays theirs.
        // Each user logs out first, as the drawer's Logout does, so the login screen waits for its reply.
        SharedPreferenceManager.removeSharedPreference(a);
        ErpStandIn.signIn("priya.nair@example.com", "Priya@123");
        final MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        ErpStandIn.idleUntil(() -> profilePic(b) != null);
        changePicture(b, 0xFFF44336);
        SharedPreferenceManager.removeSharedPreference(b);
        ErpStandIn.signIn("rahul.mehta@example.com", "Rahul@123");

        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for a reloaded picture 400 pixels wide instead of the 60 by 40 image that was
        // picked. A pixel well inside it must then be the first user's colour, not the second
        // user's.
        ErpStandIn.idleUntil(() -> profilePic(again) != null && profilePic(again).getWidth() == 400);
        assertEquals(0xFF4CAF50, profilePic(again).getPixel(200, 100));
    }

    @Test
    public void deviceTokenIsSentTenSecondsAfterStartButNotWhileStopped() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopped before the ten-second delay runs out.
        main.pause().stop();
        // The main looper's clock is pushed past ten seconds. Forty further rounds of 50 ms looper
        // time, each with a real 25 ms sleep, let any background work get a chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // The default is true, so this passes only if the key exists and is stored false; stopping
        // must have kept the upload from happening.
        assertFalse(prefs().getBoolean("IsDeviceTokenUpdated", true));
        main.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The default here is false, so the wait ends only when a true value has been written
        // after the restart.
        ErpStandIn.idleUntil(() -> prefs().getBoolean("IsDeviceTokenUpdated", false));
    }
}
