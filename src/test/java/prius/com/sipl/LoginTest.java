package prius.com.sipl;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.BaseClasses.LoginActivity;
import prius.com.sipl.BaseClasses.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startErp() throws Exception {
        ErpStandIn.start();
    }

    @After
    public void stopErp() throws Exception {
        ErpStandIn.stop();
    }

    @Test
    public void goodLoginStoresCredentialsAndOpensMain() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtEmail)).setText("rahul.mehta@example.com");
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("Rahul@123");
        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        ErpStandIn.idleUntil(() -> activity.isFinishing());

        SharedPreferences prefs = activity.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        assertEquals("E101", prefs.getString("EmpCode", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherShowsLoginAndChecksEmptyEmail() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.txtEmail).isShown());
        assertTrue(activity.findViewById(R.id.txtPassword).isShown());
        assertTrue(((TextView) activity.findViewById(R.id.txtVerName)).getText().toString().startsWith("Version: "));

        ErpStandIn.click(activity.findViewById(R.id.btnLogin));
        assertEquals("Please Enter Email Address", ShadowToast.getTextOfLatestToast());
    }
}
