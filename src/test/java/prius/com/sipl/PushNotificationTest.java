/*
 * Robolectric tests of the push-notification path. A message carrying an initiateActivity key goes
 * through MyFirebaseMessagingService.onMessageReceived, the resulting notification is read back
 * from the shadow NotificationManager, and its content intent is fired to see which activity it
 * starts. With saved credentials and a handled name, the tap reaches MainActivity with an
 * OpenFragment extra that selects the screen and bottom-navigation tab. Without a sign-in, or for
 * an unhandled name, it reaches LoginActivity.
 */
package prius.com.sipl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prius.com.sipl.BaseClasses.LoginActivity;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.BaseClasses.ReimbursementApproval;
import prius.com.sipl.BaseClasses.ReimbursementRequest;
import prius.com.sipl.NotificationManager.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Rule
    public final TestRule erp = ErpStandIn.running();

    /** Posts a push message and returns the notification shown for it. */
    private static Notification post(String initiateActivity) {
        // A fresh service is built for each message, with its lifecycle run by Robolectric.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("initiateActivity", initiateActivity),
                "Reimbursement", initiateActivity + " needs you"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with ID 0. Each message is expected under that ID,
        // replacing the one before it.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Reimbursement", shadowOf(notification).getContentTitle().toString());
        assertEquals(initiateActivity + " needs you", shadowOf(notification).getContentText().toString());
        return notification;
    }

    /** Posts a push message, then taps its notification and returns the intent the tap started. */
    private static Intent notify(String initiateActivity) throws Exception {
        Notification notification = post(initiateActivity);
        // Clears earlier starts so that getNextStartedActivity returns the one caused by this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // send() fires the PendingIntent the way a tap would.
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void notificationOpensMainOnTheNamedScreen() throws Exception {
        ErpStandIn.signIn("anita.desai@example.com", "Anita@123");
        // names and screens are paired by index. ReImbursementList opens ReimbursementRequest on
        // tab 1, and ReImbursementRequest opens ReimbursementApproval on tab 2, matching i + 1
        // below.
        String[] names = {"ReImbursementList", "ReImbursementRequest"};
        Class<?>[] screens = {ReimbursementRequest.class, ReimbursementApproval.class};
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                // The previous message is still untapped when this one replaces it in the tray.
                post(names[i - 1]);
            }
            // notify reads notification 0, so in the second pass it taps the new message rather
            // than the one re-posted just before.
            Intent intent = notify(names[i]);
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("OpenFragment"));
            // Builds MainActivity from the tapped intent and idles the main looper so pending
            // fragment work runs before the fragment in R.id.app is checked.
            MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], a.getSupportFragmentManager().findFragmentById(R.id.app).getClass());
            assertEquals(i + 1, a.bottomNavigation.getSelectedIndex());
        }
    }

    @Test
    public void notificationOpensLoginWithoutCredentialsOrForUnknownScreen() throws Exception {
        // Before any sign-in, even a handled name leads to LoginActivity. After sign-in,
        // "Dashboard" is not one of the handled names and leads there too.
        assertEquals(LoginActivity.class.getName(), notify("ReImbursementList").getComponent().getClassName());
        ErpStandIn.signIn("anita.desai@example.com", "Anita@123");
        assertEquals(LoginActivity.class.getName(), notify("Dashboard").getComponent().getClassName());
    }
}
