/*
 * Checks the Authorization token through getRolUser: the call gives 401 before login(), 200 with
 * the logged-in EMAIL afterwards, and 401 again once the stored token is deleted.
 */
package com.zalvatix.afitmexapp.services;

import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.response.UserDataResponse;

import org.junit.Test;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class TokenHeaderTest extends AppTest {

    @Test
    public void callsCarryTheStoredTokenOnlyWhileLoggedIn() throws Exception {
        assertEquals(401, ApiClient.getMyApiClient().getRolUser().execute().code());
        login();
        Response<UserDataResponse> answer = ApiClient.getMyApiClient().getRolUser().execute();
        assertEquals(200, answer.code());
        assertEquals(EMAIL, answer.body().getEmail());
        // The token travels only inside TLS.
        assertNotNull(answer.raw().handshake());
        // Deleting the token locally is enough for the next call to be refused.
        TokenManager.deleteToken();
        assertEquals(401, ApiClient.getMyApiClient().getRolUser().execute().code());
    }
}
