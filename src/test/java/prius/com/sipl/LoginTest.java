package prius.com.sipl;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.BaseClasses.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherShowsLoginAndChecksEmptyEmail() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.txtEmail).isShown());
        assertTrue(activity.findViewById(R.id.txtPassword).isShown());
        assertTrue(((TextView) activity.findViewById(R.id.txtVerName)).getText().toString().startsWith("Version: "));

        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Enter Email Address", ShadowToast.getTextOfLatestToast());
    }
}
