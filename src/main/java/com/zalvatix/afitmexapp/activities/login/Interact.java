/*
 * Handles input checks and network calls for the login screen and reports each network outcome
 * back through the presenter it was constructed with. loginService and rolUserService each enqueue
 * an asynchronous Retrofit call and return at once. In the login callback, a 200 response goes to
 * successLogin, a 401 response is decoded to choose a message for error, and other codes or
 * transport failures also go to error. The role request passes a successful body to successRolUser
 * and sends anything else to error.
 */
package com.zalvatix.afitmexapp.activities.login;

import android.util.Patterns;

import com.google.gson.Gson;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.request.Login;
import com.zalvatix.afitmexapp.services.web.response.AccessToken;
import com.zalvatix.afitmexapp.services.web.response.UserDataResponse;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class Interact implements ILogin.Interact {

    private final ILogin.Presenter presenter;

    public Interact(ILogin.Presenter presenter) {
        this.presenter = presenter;
    }

    //Aqui se ponen las acciones o validaciones que se pueden ejucutar sin la vista
    @Override
    public boolean validateEmail(String emailStr) {
        // Uses Android's built-in email pattern; matches() requires the whole string to fit, not
        // just part of it.
        Pattern patron = Patterns.EMAIL_ADDRESS;

        if (!patron.matcher(emailStr).matches()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean validatePassword(String password) {

        // Accepts 8 to 50 characters drawn from letters, digits and !@#$()%^&*, with at least one
        // lowercase letter, one uppercase letter and one digit. For example, "Abcdefg1" passes,
        // "abcdefg1" fails because it has no capital, and "Ab1" is too short.
        Pattern patron = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[a-zA-Z0-9!@#$()%^&*]{8,50}$");
        if (patron.matcher(password).matches()){
            return true;
        }
        return false;
    }


    @Override
    public void loginService(Login login) {
        // enqueue runs the request asynchronously, so results arrive only through the presenter
        // callbacks.
        Call<AccessToken>  callLogin = ApiClient.getMyApiClient().login(login);
        callLogin.enqueue(new Callback<AccessToken>() {
            @Override
            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                switch (response.code()){
                    case 200:
                        presenter.successLogin(response.body());
                        break;
                    case 401:
                        Gson gson = new Gson();
                        // A 401 body holds the error in the AccessToken shape; Gson reads it from
                        // the error stream, and its type picks one of three messages.
                        AccessToken accessToken  =gson.fromJson(response.errorBody().charStream(), AccessToken.class);
                        switch (accessToken.getTypeErrorAuth()){
                            case invalid_credentials:
                                presenter.error( "Error de usuario o contraseña");
                                break;
                            case invalid_user:
                                presenter.error( "El usuario no está registrado o no pertenece a la plataforma");
                                break;
                            case disable_company:
                                presenter.error( "Compañia desactivada");
                                break;
                        }
                        break;
                    default:
                        presenter.error("Upss, Ocurrió algo inesperado");
                        break;

                }
            }

            @Override
            public void onFailure(Call<AccessToken> call, Throwable t) {

                // Network or parsing failures pass the exception's own message to the view.
                presenter.error(t.getMessage());
            }
        });
    }

    @Override
    public void rolUserService() {
        Call<UserDataResponse> callGetRol = ApiClient.getMyApiClient().getRolUser();
        callGetRol.enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                // An error status gets the same generic message as the login request.
                if (response.isSuccessful()){
                        // The body is passed on without checking it.
                        presenter.successRolUser(response.body());
                } else {
                    presenter.error("Upss, Ocurrió algo inesperado");
                }
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {
                presenter.error(t.getMessage());
            }
        });
    }
}
