/*
 * Login screen that reads an e-mail and a password, lets the presenter validate both fields and
 * perform the log-in, and shows the presenter's messages as long toasts. The presenter reaches the
 * screen only through the ILogin.View methods, and openApp starts MainActivity and finishes this
 * activity so that back does not return here.
 */
package com.zalvatix.afitmexapp.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.activities.main.MainActivity;

/**
 * Launcher. A stored token opens the app at once; logout deletes it before coming back here.
 */
public class LoginActivity extends AppCompatActivity implements ILogin.View {

    @BindView(R.id.editTextUser)
    EditText editTextUser;
    @BindView(R.id.editTextPassword)
    EditText editTextPassword;

    private ILogin.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips the layout, the binding and the presenter; openApp finishes the
        // activity, so none of them is needed.
        if (TokenManager.getToken().getAccessToken() != null) {
            openApp();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        presenter = new Presenter(this);
    }

    @OnClick(R.id.buttonLogin)
    public void buttonLogin() {
        // && short-circuits, so the password is checked only after the user field passes, and both
        // values are trimmed before they are sent.
        if (presenter.validateUser(editTextUser) && presenter.validatePassword(editTextPassword)) {
            presenter.login(editTextUser.getText().toString().trim(), editTextPassword.getText().toString().trim());
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openApp() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
