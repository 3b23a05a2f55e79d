/*
 * OkHttp interceptor that reads the stored token on every call, so a token saved or deleted later
 * takes effect on the next request without rebuilding the client.
 */
package com.zalvatix.afitmexapp.services.web;

import android.content.Context;

import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.services.web.response.AccessToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored token to every request once the user has logged in.
 */
public class AddHeaderToken implements Interceptor {

    public AddHeaderToken(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        AccessToken accessToken = TokenManager.getToken();
        if (accessToken.getAccessToken() != null) {
            // The header value is the type, a space, then the token: type Bearer with token abc
            // gives "Bearer abc". header() replaces any Authorization value already on the
            // request.
            request = request.newBuilder()
                    .header("Authorization", accessToken.getTokenType() + " " + accessToken.getAccessToken())
                    .build();
        }
        return chain.proceed(request);
    }
}
