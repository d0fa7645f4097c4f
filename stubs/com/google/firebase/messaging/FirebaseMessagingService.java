/*
 * Stand-in for Firebase Cloud Messaging's service base class. Google's push servers can't be reached here:
 * whoever plays the push service (a test, or the start's example) creates the service and hands it a
 * RemoteMessage through onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
