// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which is not part of the
// build: no push server can be reached here. Written from the app's calls only.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's messaging service: a start intent (action com.google.firebase.MESSAGING_EVENT)
 * is handed to onMessageReceived as a RemoteMessage made from its extras.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
