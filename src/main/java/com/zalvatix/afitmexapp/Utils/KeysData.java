/*
 * Holds the SharedPreferences file name and entry keys that TokenManager reads and writes for the
 * session, user data and payment scan, plus a fixed app tag string.
 */
package com.zalvatix.afitmexapp.Utils;

public class KeysData {

    public static final String NAME_SHAREPREFERENCE = "Sheve";
    public static final String ACCES_TOKEN = "ACCESS_TOKEN";
    public static final String TYPE_TOKEN = "TYPE_TOKEN";
    public static final String ACCES_ROLL = "ACCESS_ROLL";
    public static final String ACCES_NAME = "ACCES_NAME";
    public static final String ACCES_EMAIL = "ACCES_EMAIL";
    public static final String SCANNER_PAYMENT = "SCANNER_PAYMENT";
    public static final String MESSAGE_PAYMENT = "MESSAGE_PAYMENT";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";

    public static final String TAG_APP = "Afitmex";

}
