// Stand-in for FirebaseApp (only AndroidX builds are served): initializeApp only logs.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    public static void initializeApp(Context context) {
        Log.i("FirebaseApp", "Initialized for " + context.getPackageName());
    }
}
