/*
 * Keeps the login session and the payment-scan outcome in one private SharedPreferences file,
 * using the key names from KeysData. All state lives in static fields, so startTokenManager must
 * run before any other method, since each one dereferences prefs or editor. Saving writes each
 * value and commits it synchronously. Reading rebuilds AccessToken or UserDataResponse objects
 * whose fields are null for keys never saved. deleteToken clears the token and user entries but
 * leaves the payment-scan entries in place.
 */
package com.zalvatix.afitmexapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvatix.afitmexapp.services.web.response.AccessToken;
import com.zalvatix.afitmexapp.services.web.response.UserDataResponse;

public class TokenManager {

    /**
     * Shared by every method and assigned only through startTokenManager.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Remembered so getInstance can re-run startTokenManager with the last context supplied.
     */
    private static Context context;

    public static void startTokenManager(Context _context) {
        prefs = _context.getSharedPreferences(KeysData.NAME_SHAREPREFERENCE, Context.MODE_PRIVATE);
        editor = prefs.edit();
        context = _context;
    }

    private static TokenManager INSTANCE = null;

    /**
     * Creates the single instance lazily under the class lock and reinitialises the preferences
     * from the saved context; the instance carries no state of its own, as every member is static.
     */
    static synchronized TokenManager getInstance() {
        if (INSTANCE == null) {
            TokenManager tokenManager = new TokenManager();
            startTokenManager(context);
            INSTANCE = tokenManager;
        }
        return (INSTANCE);
    }

    public static void saveToken(AccessToken accessToken) {
        // Each put is committed at once, so this makes three separate synchronous writes.
        editor.putString(KeysData.ACCES_TOKEN, accessToken.getAccessToken()).commit();
        editor.putString(KeysData.REFRESH_TOKEN, accessToken.getRefreshToken()).commit();
        editor.putString(KeysData.TYPE_TOKEN, accessToken.getTokenType()).commit();
    }

    public static void deleteToken() {
        editor.remove(KeysData.ACCES_TOKEN).commit();
        editor.remove(KeysData.REFRESH_TOKEN).commit();
        editor.remove(KeysData.TYPE_TOKEN).commit();
        editor.remove(KeysData.ACCES_ROLL).commit();
        editor.remove(KeysData.ACCES_NAME).commit();
        editor.remove(KeysData.ACCES_EMAIL).commit();
    }

    public static AccessToken getToken() {
        AccessToken accessToken = new AccessToken();
        accessToken.setAccessToken(prefs.getString(KeysData.ACCES_TOKEN, null));
        accessToken.setRefreshToken(prefs.getString(KeysData.REFRESH_TOKEN, null));
        accessToken.setTokenType(prefs.getString(KeysData.TYPE_TOKEN, null));
        // The role comes from the user-data entry written by saveDataUser, not from the saved
        // token.
        accessToken.setAccesRoll(prefs.getString(KeysData.ACCES_ROLL, null));
        return accessToken;
    }

    public static void saveDataUser(UserDataResponse userDataResponse) {
        editor.putString(KeysData.ACCES_ROLL, userDataResponse.getRole()).commit();
        editor.putString(KeysData.ACCES_NAME, userDataResponse.getName()).commit();
        editor.putString(KeysData.ACCES_EMAIL, userDataResponse.getEmail()).commit();
    }

    public static UserDataResponse getDtaUser() {
        UserDataResponse userDataResponse = new UserDataResponse();
        userDataResponse.setName(prefs.getString(KeysData.ACCES_NAME, null));
        userDataResponse.setEmail(prefs.getString(KeysData.ACCES_EMAIL, null));
        userDataResponse.setRole(prefs.getString(KeysData.ACCES_ROLL, null));
        return userDataResponse;
    }

    public static void sacnnerPayment(boolean status, String message) {
        // Both values are staged and written by the single commit below, so status and message are
        // stored together.
        editor.putBoolean(KeysData.SCANNER_PAYMENT, status);
        editor.putString(KeysData.MESSAGE_PAYMENT, message);
        editor.commit();
    }

    public static boolean scannerPayment() {
        // Defaults to true when no scan outcome has been stored; messagePayment likewise falls
        // back to a fixed error text.
        return prefs.getBoolean(KeysData.SCANNER_PAYMENT, true);
    }

    public static String messagePayment() {
        return prefs.getString(KeysData.MESSAGE_PAYMENT, "Ocurrio un error");
    }

}
