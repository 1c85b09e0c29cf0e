package prius.com.sipl.NotificationManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import prius.com.sipl.BaseClasses.LoginActivity;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static and in memory only, so it restarts at zero whenever the process is killed.
     */
    private static int badgeCount = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if (remoteMessage!= null)
        {
            try
            {
                Map<String, String> data = remoteMessage.getData();
                // getNotification() is null for data-only messages; that throws, is caught
                // below, and no notification is shown. A missing "initiateActivity" key gives
                // null, which opens the login screen.
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(),data.get("initiateActivity"));
            }
            catch(Exception e)
            { e.printStackTrace(); }
        }
    }

    /**
     * Targets LoginActivity when no saved preferences exist or the screen name is unknown.
     * Otherwise it targets MainActivity with the fragment name. A null initiateActivity is unknown.
     */
    private void sendNotification(String title,String messageBody,String initiateActivity)
    {
        String openFragment = "";
        Class<?> tClass;

        if (!SharedPreferenceManager.getSharedPreferenceExistence(this))
        { tClass = LoginActivity.class; }
        else
        {
            if("ReImbursementList".equalsIgnoreCase(initiateActivity))
            {
                tClass = MainActivity.class;
                openFragment = "ReImbursementList";
            }
            else if("ReImbursementRequest".equalsIgnoreCase(initiateActivity))
            {
                tClass = MainActivity.class;
                openFragment = "ReImbursementRequest";
            }
            else
            {tClass = LoginActivity.class;}
        }
            Intent intent = new Intent(this, tClass);
            // Always set, even when empty, so the target activity can read it without a null
            // check.
            intent.putExtra("OpenFragment",openFragment);
            // If the target activity is already in the task, the activities above it are cleared
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            /*PendingIntent.FLAG_ONE_SHOT: This flag indicates that the PendingIntent can be used
            * only once. If an PendingIntent is created with this flag, then future calls to
            * PendingIntent.send() for this PendingIntent will be failed(dismissed) with a
            * CanceledException*/
            // FLAG_UPDATE_CURRENT: an unsent PendingIntent still held for an earlier notification
            // takes this intent's extras, so the notification shown opens its own screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // Uses the system's default notification sound.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSound(defaultSoundUri)
                    .setContentTitle(title)
                    .setTicker(title)
                .setContentText(messageBody)
                    .setContentIntent(pendingIntent);

            // Lets a long message body expand instead of being cut to one line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(messageBody);
            notificationBuilder.setStyle(bigTextStyle);

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // Fixed id 0, so each new notification replaces the previous one rather than adding
            // another.
            notificationManager.notify(0, notificationBuilder.build());

        // Counts notifications posted since this process started.
        badgeCount++;
    }
}
