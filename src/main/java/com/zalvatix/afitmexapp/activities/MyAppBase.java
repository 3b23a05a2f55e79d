/*
 * Sets up shared services once per process, before any activity runs. attachBaseContext installs
 * MultiDex first. onCreate then starts crash reporting, Firebase, the API client and the token
 * manager, each with an application context. Last, it makes a named Realm the default for later
 * Realm.getDefaultInstance-style access.
 */
package com.zalvatix.afitmexapp.activities;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.services.web.ApiClient;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyAppBase extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(getBaseContext(), new Crashlytics());
        FirebaseApp.initializeApp(this);

        ApiClient.startApiClient(this.getApplicationContext());

        TokenManager.startTokenManager(getApplicationContext());
        initDB(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load during
        // onCreate.
        MultiDex.install(this);
    }

    /**
     * Realm.init must run before setDefaultConfiguration. Schema version 2 with
     * deleteRealmIfMigrationNeeded means a stored file with another schema is deleted rather than
     * migrated, so its local data is lost.
     */
    private void initDB(Context context) {
        // Initialize realm.
        Realm.init(context);
        // Set realm configuration.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("Sheve.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded() // Borra el realm si se necesita una migración.
                .build();
        Realm.setDefaultConfiguration(config);
    }
}
