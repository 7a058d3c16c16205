/*
 * Handles Firebase Cloud Messaging. It saves each refreshed registration token under the regId
 * preference and shows each incoming data message's "body" value as a notification that opens
 * MainActivity. Every notification is posted with id 0, so a new message replaces the one still
 * showing. Posting one also takes a full wake lock that turns the screen on and releases itself
 * after 15 seconds.
 */
package com.RennoNo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.RennoNo.MainActivity;
import com.RennoNo.R;
import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.PreferenceUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds only the payload of the most recent message; each arrival overwrites it.
     */
    Map<String, String> data;
    String current_datetimne;
    public MyFirebaseMessagingService() {

    }

    /** Keeps the token Firebase hands over; device registration sends it. */
    @Override
    public void onNewToken(String token) {
        new PreferenceUtils(this).setPrefrences(Constatnts.KEY_REGID, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        data = remoteMessage.getData();
        Log.e("Notification_INCOMING","Msg Received");
        // Without a "body" key, get returns null and the notification is posted with no text.
        sendNotification(data.get("body"));
    }

    private void sendNotification(String message) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        Intent intent=new Intent(this,MainActivity.class);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        current_datetimne = sdf.format(new Date()) ;
        Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic);
        // MainActivity receives the extra "notification" with value "0" when launched from the
        // notification.
        intent.putExtra("notification","0");
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,0);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this);
        builder.setSmallIcon(android.R.color.transparent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setLargeIcon(rawBitmap)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        Notification notification=builder.build();
        // Hide the system small-icon slot so the transparent small icon leaves no gap
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            // getIdentifier returns 0 when the platform has no such view id, and the check below
            // skips the hiding step in that case.
            int smallIconViewId = getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            if (smallIconViewId != 0) {
                if (notification.contentView != null)
                    notification.contentView.setViewVisibility(smallIconViewId, View.INVISIBLE);

                if (notification.headsUpContentView != null)
                    notification.headsUpContentView.setViewVisibility(smallIconViewId, View.INVISIBLE);

                if (notification.bigContentView != null)
                    notification.bigContentView.setViewVisibility(smallIconViewId, View.INVISIBLE);
            }
        }
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // DEFAULT_ALL already covers sound, vibration and lights, so the three lines above add
        // nothing beyond it.
        notification.defaults |= Notification.DEFAULT_ALL;
        // The fixed id 0 makes each message replace the previous notification instead of stacking.
        notificationManager.notify(0,notification);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE) ;
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        // The timeout makes the lock release itself after 15000 ms, because no explicit release
        // follows.
        wl.acquire(15000);
    }

}
