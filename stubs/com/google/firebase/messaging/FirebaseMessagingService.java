package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Messaging's FirebaseMessagingService: the callbacks FCM delivers to the
 * app's service. Started with a new token (FirebaseInitProvider) it hands that to onNewToken; the
 * message callbacks are called directly (tests).
 */
public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Handles only a "token" extra; the real service also turns incoming message intents into
        // onMessageReceived calls.
        String token = intent == null ? null : intent.getStringExtra("token");
        if (token != null) {
            onNewToken(token);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
