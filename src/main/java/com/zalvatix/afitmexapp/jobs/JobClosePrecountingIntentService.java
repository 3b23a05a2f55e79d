/*
 * Sends every local precounting that has an id and status 2 to the server's finish endpoint in one
 * batch. For each precounting the server returns, it sets the local status to 0, clears the
 * byUpdate flag and posts a PRECOUNTING_CLOSE_SEND event with that uuid. The rows are copied out
 * of Realm before the asynchronous call, and the callback opens its own Realm instance to apply
 * the results.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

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

public class JobClosePrecountingIntentService extends JobIntentService {
    public static final int JOB_ID = 1;

    /**
     * The enqueued work carries no extras; onHandleWork reads everything it needs from Realm.
     */
    public static void enqueueWork(Context context) {
        enqueueWork(context, JobClosePrecountingIntentService.class, JOB_ID, new Intent());

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Realm realm = Realm.getDefaultInstance();
        List<PrecountingDB> list = realm.where(PrecountingDB.class).isNotNull("id").equalTo("status", 2).findAll();
        // Unmanaged copies stay usable after the close below and inside the callback.
        list = realm.copyFromRealm(list);
        realm.close();

        if (list.size() > 0) {
            PrecountingRequest precountingRequest = new PrecountingRequest(list);
            Call<PrecountingResponse> callPrecountings = ApiClient.getMyApiClient().finishPrecountings(precountingRequest);
            callPrecountings.enqueue(new Callback<PrecountingResponse>() {
                @Override
                public void onResponse(Call<PrecountingResponse> call, Response<PrecountingResponse> response) {
                    // Rows the server does not confirm keep status 2, so the next run sends them
                    // again.
                    if (response.isSuccessful()) {

                        Realm realm = Realm.getDefaultInstance();
                        for (PrecountingDB precounting : response.body().getPrecountings()) {

                            realm.beginTransaction();
                            PrecountingDB precount = realm.where(PrecountingDB.class).equalTo("uuid", precounting.getUuid()).findFirst();

                            // Status 0 takes the row out of this job's status-2 query, so it is
                            // not resent.
                            precount.setStatus(0);
                            precount.setByUpdate(false);
                            realm.commitTransaction();
                            EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.PRECOUNTING_CLOSE_SEND, precounting.getUuid()));
                        }
                        realm.close();
                    }
                }

                @Override
                public void onFailure(Call<PrecountingResponse> call, Throwable t) {
                }
            });
        }
    }
}
