/*
 * Turns incoming push data messages into order notifications, but only while the stored login flag
 * is true. onMessageReceived reads that flag from the app's shared preferences and passes the
 * message to notificationForOrders. That method reads the type, message, id and notification_title
 * keys from the data map and builds an intent for HomeActivity that carries them. It then posts a
 * notification whose build path depends on the OS level.
 */
package com.norbenex.store.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("S-Log", "onMessageReceived " + remoteMessage.getData().toString());

        // The flag defaults to false when none is stored, so messages that arrive before any login
        // are dropped without a notification.
        boolean isLogin = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false);

        if(isLogin){
            notificationForOrders(remoteMessage);
        }

    }

    private void notificationForOrders(RemoteMessage remoteMessage) {
        // Each value is null when its key is absent from the data map, and it is passed to the
        // intent and builder as it is.
        String notiType = remoteMessage.getData().get("type");
        String message = remoteMessage.getData().get("message");
        String order_id = remoteMessage.getData().get("id");
        String title = remoteMessage.getData().get("notification_title");

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(getString(R.string.bdl_click_type), "notification_service");
        intent.putExtra(getString(R.string.bdl_noti_type), notiType);
        intent.putExtra(getString(R.string.bdl_order_id), order_id);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already at the top of its task and
        // delivers these extras to it instead of starting a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The value, from 0 to 999, is both the PendingIntent request code and the notification
        // id, so a repeated value replaces the earlier notification with that id.
        int requestID = new Random().nextInt(1000);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 on, a notification must name a channel, so one is created before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The fixed id "0" makes every message share one channel, and the channel's name is
            // taken from notiType.
            NotificationChannel channel = new NotificationChannel("0", notiType, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(title);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel.getId());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(ContextCompat.getColor(this, R.color.trans))
                    .setAutoCancel(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);

            notificationManager.notify(requestID, builder.build());
        } else {
            // Below API 26 there are no channels, so the default notification sound is set
            // directly on the builder.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
            final Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, R.color.trans))
                    .setSound(sound)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager1.notify(requestID, notificationBuilder.build());
        }
    }

}
