// Stand-in for FirebaseMessagingService (only AndroidX builds are served): a plain Service whose
// onNewToken/onMessageReceived a run calls with the token or the message it hands in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
