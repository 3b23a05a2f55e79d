/*
 * Builds one Retrofit implementation of ServicesApiInterface on first use and keeps it in a static
 * field. startApiClient must run first, because the stored context is passed to AddHeaderToken
 * only when the client is built.
 */
package com.zalvatix.afitmexapp.services.web;

import android.content.Context;

import com.zalvatix.afitmexapp.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ServicesApiInterface servicesApiInterface;
    private static OkHttpClient.Builder httpClient;
    private static Context contex;

    public static void startApiClient(Context context){
        contex = context;
    }

    public static ServicesApiInterface getMyApiClient(){

        // Later calls reuse the first instance, so a context given to startApiClient after that
        // point has no effect.
        if(servicesApiInterface == null){
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("https://api.example/") // aqui nuestra url de la aplicacion
                    .addConverterFactory(GsonConverterFactory.create());
            httpClient = new OkHttpClient.Builder();
            // AddHeaderToken is added before the logging interceptor, so in debug builds the
            // logged request already reflects its changes.
            httpClient.addInterceptor(new AddHeaderToken(contex));
            httpClient.connectTimeout(1, TimeUnit.MINUTES);
            httpClient.readTimeout(1, TimeUnit.MINUTES);
            httpClient.writeTimeout(1, TimeUnit.MINUTES);



            if (BuildConfig.DEBUG) {
                httpClient.addInterceptor(interceptorLog());
            }

            Retrofit retrofit = builder
                    .client(httpClient.build())
                    .build();
            servicesApiInterface = retrofit.create(ServicesApiInterface.class);
        }
        return servicesApiInterface;
    }

    private static HttpLoggingInterceptor interceptorLog() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The BODY level logs headers plus full request and response bodies; it is attached only
        // when BuildConfig.DEBUG is true.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

}
