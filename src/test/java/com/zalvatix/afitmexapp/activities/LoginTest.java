/*
 * Fills in the login form, clicks the button and checks what follows. A good login stores the
 * token and user and opens Main. Bad fields are marked with nothing started, and server and
 * network failures show toasts. A token that is already stored jumps straight to Main. loginWith()
 * is the shared path for most cases, calling settle() after the click, and it returns the activity
 * so each test can inspect it.
 */
package com.zalvatix.afitmexapp.activities;

import android.widget.EditText;

import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.activities.login.LoginActivity;
import com.zalvatix.afitmexapp.activities.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private LoginActivity loginWith(String user, String password) throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.editTextUser)).setText(user);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        settle();
        return activity;
    }

    @Test
    public void loginStoresTokenAndUserAndOpensMain() throws Exception {
        LoginActivity activity = loginWith(EMAIL, PASSWORD);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The access token the app keeps must be one of the tokens the api issued.
        assertTrue(api.tokens.containsKey(TokenManager.getToken().getAccessToken()));
        assertEquals("role_employee", TokenManager.getDtaUser().getRole());
        assertEquals(EMAIL, TokenManager.getDtaUser().getEmail());
    }

    @Test
    public void badFieldsAreMarkedAndNothingIsSent() throws Exception {
        // Each row gives the user, the password, the field that must show the error and the string
        // resource of that error. A user made only of spaces counts as empty.
        Object[][] cases = {
                {"  ", PASSWORD, R.id.editTextUser, R.string.err_empty_input},
                {"contador@example", PASSWORD, R.id.editTextUser, R.string.err_mail_pattern},
                {EMAIL, "", R.id.editTextPassword, R.string.err_empty_input},
                {EMAIL, "conteo2024", R.id.editTextPassword, R.string.err_pass},
        };
        for (Object[] c : cases) {
            LoginActivity activity = loginWith((String) c[0], (String) c[1]);
            CharSequence error = ((EditText) activity.findViewById((int) c[2])).getError();
            // The user/password pair serves as the assertion message, so a failing row identifies
            // itself.
            assertEquals(c[0] + "/" + c[1], activity.getString((int) c[3]), String.valueOf(error));
            // No row may show a toast or start an activity.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void authErrorsShowTheirMessages() throws Exception {
        String[][] cases = {
                {EMAIL, "Conteo2025", "Error de usuario o contraseña"},
                {"unknown@example.com", PASSWORD, "El usuario no está registrado o no pertenece a la plataforma"},
                {"baja@example.com", "Baja2024x", "Compañia desactivada"},
        };
        for (String[] c : cases) {
            LoginActivity activity = loginWith(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // A refused login leaves no access token stored.
            assertNull(TokenManager.getToken().getAccessToken());
        }
    }

    @Test
    public void networkFailureShowsItsMessage() throws Exception {
        int closed = serverUnreachable();
        LoginActivity activity = loginWith(EMAIL, PASSWORD);
        // The number returned by serverUnreachable() must appear in the toast, and the toast text
        // doubles as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(String.valueOf(closed)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userDataRefusedAfterLoginShowsTheGenericMessage() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.editTextUser)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(PASSWORD);
        activity.findViewById(R.id.buttonLogin).performClick();
        // Polls every 10 ms, for at most 20 seconds, until the api holds a token. The token is
        // issued while the test thread sleeps, so the login runs on another thread.
        long end = System.currentTimeMillis() + 20000;
        while (api.tokens.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The token is revoked before the app asks for the user data with it.
        synchronized (api) {
            api.tokens.clear();
        }
        settle();
        assertEquals("Upss, Ocurrió algo inesperado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedTokenOpensMainAtOnce() throws Exception {
        login();
        // Only create() runs: the stored token is enough to send the activity to Main and finish
        // it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
