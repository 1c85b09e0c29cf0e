package prius.com.sipl.NotificationManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Gives the device's push token, which MainActivity and LoginActivity send to the server.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static String getDeviceToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
