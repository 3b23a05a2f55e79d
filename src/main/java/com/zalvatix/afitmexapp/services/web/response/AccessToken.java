/*
 * Gson model of the token response. It holds the access and refresh tokens, the token type that
 * AddHeaderToken uses as the Authorization prefix, the role, and an error value parsed into
 * TypeErrorAuth.
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.Utils.TypeErrorAuth;

/**
 * The log-in answer; a 401 body carries only "error".
 */
public class AccessToken {

    /**
     * Stays null until a successful log-in fills it; LoginActivity and AddHeaderToken treat null
     * as logged out.
     */
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("error")
    private TypeErrorAuth typeErrorAuth;

    @SerializedName("role")
    private String accesRoll;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * There is no setter, so only Gson fills this from a response.
     */
    public TypeErrorAuth getTypeErrorAuth() {
        return typeErrorAuth;
    }

    public String getAccesRoll() {
        return accesRoll;
    }

    public void setAccesRoll(String accesRoll) {
        this.accesRoll = accesRoll;
    }
}
