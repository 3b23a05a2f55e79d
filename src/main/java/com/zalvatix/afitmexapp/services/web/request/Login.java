/*
 * Log-in request body; Gson writes the user field under the JSON key "email", alongside
 * "password".
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("email")
    private String user;

    @SerializedName("password")
    private String password;

    public Login(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
