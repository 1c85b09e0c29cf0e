/*
 * Drives the login screen under Robolectric while the ErpStandIn rule is active. The tests cover
 * password login, Google sign-in, field validation, skipping login when credentials are already
 * saved, and pausing while a request is pending. Each test builds a fresh LoginActivity, fills or
 * clicks its views, then polls with ErpStandIn.idleUntil until the activity finishes or a toast
 * appears, because replies arrive asynchronously. Success is judged by the LoginCredentials
 * preferences and by MainActivity being the next started activity. The googleSignIn helper answers
 * the sign-in intent itself with an email and a token.
 */
package prius.com.sipl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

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

import prius.com.sipl.BaseClasses.LoginActivity;
import prius.com.sipl.BaseClasses.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestRule erp = ErpStandIn.running();

    @Test
    public void goodLoginStoresCredentialsAndOpensMain() throws Exception {
        // setup() runs create, start and resume, so the views exist and are attached before any
        // text is entered.
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtEmail)).setText("rahul.mehta@example.com");
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("Rahul@123");
        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        // The activity finishes only once the login reply has been handled, so asserting without
        // this wait would see it still open.
        ErpStandIn.idleUntil(() -> activity.isFinishing());

        // This is the same preferences file that savedCredentialsSkipLogin seeds and that
        // MainScreenTest reads, so login and the later screens share it.
        SharedPreferences prefs = activity.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        assertEquals("E101", prefs.getString("EmpCode", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingDuringLoginClosesItsDialogAndLoginWorksOnReturn() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.txtEmail)).setText("rahul.mehta@example.com");
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("Rahul@123");
        // While held, the login request stays unanswered, so the progress dialog is still up when
        // the activity pauses; hold(false) releases it.
        ErpStandIn.hold(true);
        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pausing cancels the request, so its non-cancelable dialog must not stay.
        controller.pause().resume();
        ErpStandIn.hold(false);
        // Once released, the cancelled request must neither reopen the dialog nor leave it
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The retry uses a plain performClick on the same resumed instance; a new dialog must
        // appear and the login must still complete.
        activity.findViewById(R.id.btnLogin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ErpStandIn.idleUntil(() -> activity.isFinishing());
    }

    @Test
    public void launcherShowsLoginAndChecksEmptyEmail() {
        // The launcher intent is limited to this package, so the first resolved activity must be
        // the manifest's launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertTrue(activity.getApplication() instanceof prius.com.sipl.Application.Application);
        assertTrue(activity.findViewById(R.id.txtEmail).isShown());
        assertTrue(activity.findViewById(R.id.txtPassword).isShown());
        // Only the "Version: " prefix is checked, not the version text after it.
        assertTrue(((TextView) activity.findViewById(R.id.txtVerName)).getText().toString().startsWith("Version: "));

        // Validation runs in a fixed order: empty email, then empty password, then email format.
        // Each click below fixes the earlier field and expects the next message. An address with
        // no top-level domain gives the third message.
        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        assertEquals("Please Enter Email Address", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.txtEmail)).setText("rahul.mehta@example.com");
        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.txtEmail)).setText("rahul.mehta@example");
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("Rahul@123");
        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        assertEquals("Please Enter Valid Email Address", ShadowToast.getTextOfLatestToast());
        // None of the three failed validations leaves the screen or sends the user on.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedCredentialsSkipLogin() {
        // Only the Initialized flag is seeded, with no email or code, yet the activity still
        // forwards. So this flag alone decides the skip.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE)
                .edit().putBoolean("Initialized", true).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Forwarding happens during setup itself, so no idle wait is needed before checking.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtEmail)).setText("rahul.mehta@example.com");
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("Rahul@124");
        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        ErpStandIn.idleUntil(() -> "Invalid UserID Or Password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // With Initialized absent, nothing from the refused login was saved.
        assertFalse(activity.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE).contains("Initialized"));
    }

    @Test
    public void googleSignInLogsInRegisteredEmail() throws Exception {
        // A second registered address maps to its own employee code, E102, instead of the password
        // user's E101.
        LoginActivity activity = googleSignIn("priya.nair@example.com");
        ErpStandIn.idleUntil(() -> activity.isFinishing());
        assertEquals("E102", activity.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE)
                .getString("EmpCode", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleSignInRefusesUnknownEmail() throws Exception {
        LoginActivity activity = googleSignIn("nobody@example.com");
        // An address the server does not know gets this toast, and the activity stays open.
        ErpStandIn.idleUntil(() -> "You are not registered with this email.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    private static LoginActivity googleSignIn(String email) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ErpStandIn.click(activity.findViewById(R.id.btnGoogleSignIn));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, email).putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "token-" + email));
        return activity;
    }
}
