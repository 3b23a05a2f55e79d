/*
 * Sends every local precounting that has no server id to the add endpoint in one batch. On HTTP
 * 200 or 201 it writes each returned server id back by uuid and copies it into the precounting_id
 * of that precounting's pivots, which JobCreatePivotsIntentService requires before it sends them.
 * Precountings the server already held also take the server's status. Each updated precounting
 * posts a PRECOUNTING_SEND event. A 422 is logged and any other code is ignored, so those rows
 * stay without an id and are resent on the next run.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.request.PrecountingRequest;
import com.zalvatix.afitmexapp.services.web.response.PrecountingResponse;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCreatePrecountingIntentService extends JobIntentService {
    public static final int JOB_ID = 3;

    public static void enqueueWork(Context context) {
        enqueueWork(context, JobCreatePrecountingIntentService.class, JOB_ID, new Intent());

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Realm realm = Realm.getDefaultInstance();
        List<PrecountingDB> list = realm.where(PrecountingDB.class).isNull("id").findAll();
        Log.e("list.get(i):", list.size() + " JobCreatePrecountingIntentService");
        // Unmanaged copies remain usable after realm.close() and inside the asynchronous callback.
        list = realm.copyFromRealm(list);
        realm.close();

        // Nothing is sent when every precounting already has an id.
        if (!list.isEmpty()) {
            PrecountingRequest precountingRequest = new PrecountingRequest(list);
            Call<PrecountingResponse> callPrecountings = ApiClient.getMyApiClient().addPrecountings(precountingRequest);
            callPrecountings.enqueue(new Callback<PrecountingResponse>() {
                @Override
                public void onResponse(Call<PrecountingResponse> call, Response<PrecountingResponse> response) {
                    // For non-2xx codes the body is null, and String.valueOf logs "null".
                    Log.d(JobCreatePrecountingIntentService.class.getSimpleName(), "onResponse: " + String.valueOf(response.body()));

                    switch (response.code()) {
                        case 200:
                        case 201: //Petición completada exitosamente
                            Realm realm = Realm.getDefaultInstance();
                            for (PrecountingDB precounting : response.body().getPrecountings()) {
                                // The id and the pivots' precounting_id are set in one
                                // transaction, so both are committed together.
                                realm.beginTransaction();
                                PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", precounting.getUuid()).findFirst();
                                precountingDB.setId(precounting.getId());
                                for (PivotDB pivotDB : precountingDB.getPivotDBS()) {
                                    pivotDB.setPrecounting_id(precounting.getId());
                                }
                                realm.commitTransaction();
                                EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.PRECOUNTING_SEND, precounting.getUuid()));
                            }

                            for (PrecountingDB precounting : response.body().getPrecountings_in_db()) {

                                realm.beginTransaction();
                                PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", precounting.getUuid()).findFirst();
                                precountingDB.setId(precounting.getId());
                                // Unlike new precountings, existing ones also adopt the server's
                                // status, which changes what status-based queries such as the
                                // close jobs' status-2 filter pick up.
                                precountingDB.setStatus(precounting.getStatus());
                                for (PivotDB pivotDB : precountingDB.getPivotDBS()) {
                                    pivotDB.setPrecounting_id(precounting.getId());
                                }
                                realm.commitTransaction();
                                EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.PRECOUNTING_SEND, precounting.getUuid()));
                            }
                            realm.close();
                            break;

                        case 422:
                            // The response is only logged; the precountings keep a null id and are
                            // sent again next time.
                            Log.d(JobCreatePrecountingIntentService.class.getSimpleName(), "onResponse: " + new Gson().toJson(response.errorBody()));
                            break;
                    }
                }

                @Override
                public void onFailure(Call<PrecountingResponse> call, Throwable t) {
                }
            });
        }
    }
}
