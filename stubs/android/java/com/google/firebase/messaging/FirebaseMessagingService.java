// Stand-in for Firebase Messaging's FirebaseMessagingService: a service whose onMessageReceived
// is handed each push message; nothing delivers messages here but a caller (e.g. a test).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
