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
        assertTrue(api.tokens.containsKey(TokenManager.getToken().getAccessToken()));
        assertEquals("role_employee", TokenManager.getDtaUser().getRole());
        assertEquals(EMAIL, TokenManager.getDtaUser().getEmail());
    }
}
