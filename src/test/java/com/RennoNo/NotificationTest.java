/*
 * Builds MyFirebaseMessagingService under Robolectric, hands it a message whose data carries only
 * a body, and expects notification 0 titled "Live Rates" with that body as its text. It then
 * starts MainActivity from the intent saved in the notification's content PendingIntent and
 * expects the Updates tab, index 1, showing WebPages.
 */
package com.RennoNo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.RennoNo.notification.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens the Updates tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void messageBodyBecomesNotificationOpeningUpdates() {
        Host.offline();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("rates@fcm.googleapis.com")
                .addData("body", "Gold is up").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Live Rates", shadowOf(notification).getContentTitle().toString());
        assertEquals("Gold is up", shadowOf(notification).getContentText().toString());

        // getSavedIntent reads back the intent the PendingIntent wraps, so it can be started
        // directly instead of firing the notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertEquals(WebPages.class, main.getCurrentActivity().getClass());
    }
}
