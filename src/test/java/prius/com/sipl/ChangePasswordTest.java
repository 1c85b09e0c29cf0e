/*
 * Robolectric tests for the change-password screen, each run against a freshly seeded ERP server
 * that ErpStandIn starts. Setup signs a user in, builds MainActivity and picks the drawer item.
 * save fills the three fields, fires the toolbar's save action and returns the newest toast.
 * confirmAndWait presses the confirmation dialog's positive button and polls until the expected
 * toast appears. The tests cover local validation, a refused old password, leaving during the
 * request, and a successful change followed by a sign-in with the new password.
 */
package prius.com.sipl;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.BaseClasses.LoginActivity;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Rule
    public final TestRule erp = ErpStandIn.running();

    @Before
    public void openChangePassword() throws Exception {
        ErpStandIn.signIn("rahul.mehta@example.com", "Rahul@123");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ErpStandIn.pickDrawerItem(main, "Change Password");
        // Idling lets the fragment switch that the drawer triggers complete, so the password
        // fields exist before save looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String save(String old, String fresh, String confirm) {
        ((EditText) main.findViewById(R.id.txtOldPassword)).setText(old);
        ((EditText) main.findViewById(R.id.txtNewPassword)).setText(fresh);
        ((EditText) main.findViewById(R.id.txtConfirmPassword)).setText(confirm);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_Save, 0);
        // Pending main-looper work runs first, so the outcome of the save action is visible before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void confirmAndWait(final String toast) throws Exception {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ErpStandIn.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The server's reply arrives on the main looper some time later, so a single idle is not
        // enough; idleUntil polls for up to 15 seconds.
        ErpStandIn.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checksEmptyFieldsAndMismatch() {
        // The count is taken first, so the final assert proves that none of the invalid inputs
        // opened a confirmation dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Each call fills one more field, so each message names the first check that still fails,
        // in the order old, new, confirm, then match.
        assertEquals("Please fill Old Password", save("", "", ""));
        assertEquals("Please fill New Password", save("Rahul@123", "", ""));
        assertEquals("Please fill in Confirm Password", save("Rahul@123", "New@123", ""));
        assertEquals("Passwords doesn't match", save("Rahul@123", "New@123", "New@124"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        save("Wrong@123", "New@123", "New@123");
        confirmAndWait("You Entered wrong Password");
        // The employee code is still stored, so a refused change leaves the user signed in.
        assertEquals("E101", SharedPreferenceManager.getEmpCode(main));
    }

    @Test
    public void leavingDuringChangeClosesItsDialog() throws Exception {
        save("Rahul@123", "New@123", "New@123");
        // The server process is frozen so that the change request is still in flight when the
        // activity is stopped.
        ErpStandIn.hold(true);
        ErpStandIn.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Stopping cancels the request, so its non-cancelable dialog must not stay.
        controller.pause().stop().start().resume();
        ErpStandIn.hold(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An empty save afterwards still gives the first validation message, so the screen keeps
        // working after the interrupted request.
        assertEquals("Please fill Old Password", save("", "", ""));
    }

    @Test
    public void goodChangeClearsPrefsOpensLoginAndNewPasswordWorks() throws Exception {
        save("Rahul@123", "New@123", "New@123");
        confirmAndWait("Password Changed Successfully");
        // A successful change clears the stored credentials, so the employee code reads null.
        assertNull(SharedPreferenceManager.getEmpCode(main));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Signing in with the new password restores the employee code, which shows the server kept
        // the change.
        ErpStandIn.signIn("rahul.mehta@example.com", "New@123");
        assertEquals("E101", SharedPreferenceManager.getEmpCode(main));
    }
}
