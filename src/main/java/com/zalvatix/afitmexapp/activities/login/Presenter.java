/*
 * Connects the login view to Interact: it checks the form fields and runs the login sequence while
 * a Loading dialog is shown. login sends the credentials, successLogin stores the token and starts
 * the role request, and successRolUser stores the user data and opens the app. Any failure goes
 * through error, which closes the dialog and shows the message. The constructor hands itself to
 * Interact, so every asynchronous callback returns here.
 */
package com.zalvatix.afitmexapp.activities.login;

import android.widget.EditText;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.dialogs.Loading;
import com.zalvatix.afitmexapp.services.web.request.Login;
import com.zalvatix.afitmexapp.services.web.response.AccessToken;
import com.zalvatix.afitmexapp.services.web.response.UserDataResponse;

class Presenter implements ILogin.Presenter {

    private final ILogin.Interact interact;
    private final ILogin.View view;
    private final Loading loading;

    Presenter(ILogin.View view) {
        this.view = view;
        this.interact = new Interact(this);
        // The dialog is built from the view's context, so the view must be able to supply one
        // during construction.
        this.loading = new Loading(view.getContext());
    }

    @Override
    public boolean validateUser(EditText user) {
        String userText = user.getText().toString().trim();
        if (userText.isEmpty()) {
            //se muestra un mensaje de que el campo esta empty
            showErrorEditText(user, view.getContext().getString(R.string.err_empty_input));
            return false;
        }
        // The email check uses the untrimmed text, so surrounding spaces make an otherwise valid
        // address fail here.
        if (!interact.validateEmail(user.getText().toString())) {
            //Error si el formato husuario es incorrecto
            showErrorEditText(user, view.getContext().getString(R.string.err_mail_pattern));
            return false;
        }
        return true;
    }

    @Override
    public boolean validatePassword(EditText password) {
        String userPassword = password.getText().toString().trim();
        if (userPassword.isEmpty()) {
            //se muestra un mensaje de que el campo esta empty
            showErrorEditText(password, view.getContext().getString(R.string.err_empty_input));
            return false;
        }
        // Unlike the email check, the password pattern is applied to the trimmed value.
        if (!interact.validatePassword(userPassword)) {
            //Error si la contraseña es debil
            showErrorEditText(password, view.getContext().getString(R.string.err_pass));
            return false;
        }
        return true;


    }

    @Override
    public void login(String user, String password) {
        // Showing only when the dialog is hidden avoids a second show call on repeated taps.
        if (loading !=null &&!loading.isShowing()){
            loading.show();
        }
        Login login = new Login(user,password);
        interact.loginService(login);
    }

    @Override
    public void error(String message) {
        if (loading !=null && loading.isShowing()){
            loading.dismiss();
        }
        view.showMessage(message);
    }

    @Override
    public void successLogin(AccessToken accestoken) {
        // The token is stored before the role request starts.
        TokenManager.saveToken(accestoken);
        if (loading !=null && loading.isShowing()){
            loading.dismiss();
        }
        // The dialog is dismissed here and shown again by getRolUser for the second request.
        getRolUser();
    }

    @Override
    public void getRolUser() {
      if (loading !=null){
          if (!loading.isShowing()){
              loading.show();
          }
          interact.rolUserService();

      }
    }

    @Override
    public void successRolUser(UserDataResponse rolUser) {
        if (loading !=null && loading.isShowing()){
            loading.dismiss();
        }
        // The user data is stored before openApp, so it is already saved when the app opens.
        TokenManager.saveDataUser(rolUser);
        view.openApp();
    }

    /**
     * Shows the message inline on the field and moves focus to it.
     */
    private void showErrorEditText(EditText editText, String msg) {
        editText.setError(msg);
        editText.requestFocus();
    }
}
