package com.zalvatix.afitmexapp.activities.login;

import android.content.Context;
import android.widget.EditText;

import com.zalvatix.afitmexapp.services.web.request.Login;
import com.zalvatix.afitmexapp.services.web.response.AccessToken;
import com.zalvatix.afitmexapp.services.web.response.UserDataResponse;

//Contract
//Aqui estan los contratos para las cases de presentacion
interface ILogin {
    //Metodos que el presentador utilizara para comunicarse con la vista
    interface View {
        void showMessage(String message);
        void openApp();
        Context getContext();
    }

    //Metodos que el presentador utilizara para comunicarse con el interactor
    interface Interact {
        //valida el formato del correo
        boolean validateEmail(String emailStr);
        //valida el formato de la contraseña
        boolean validatePassword(String passwordhere);

        /**
         * Reports asynchronously through Presenter.successLogin or Presenter.error.
         */
        void loginService(Login login);
        /**
         * Reports through Presenter.successRolUser or Presenter.error.
         */
        void rolUserService();
    }

    interface Presenter {
        /**
         * Each returns false after marking the field with an error and focusing it.
         */
        boolean validateUser(EditText user);
        boolean validatePassword(EditText password);
        void login(String user,String password);
        void error(String message);
        /**
         * Starts the user-data request once the token is stored.
         */
        void successLogin(AccessToken accestoken);
        void getRolUser();
        void successRolUser(UserDataResponse rolUser);
    }
}
