/*
 * Sends pivots that have no server id yet, but already have product_id and precounting_id, to the
 * add endpoint in one batch. Pivots the server created and pivots it already held both get their
 * server id written back by uuid, and a PIVOT_CREATE or PIVOT_IN_DB event is posted per pivot.
 * Failures and non-2xx responses are only logged to Crashlytics.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.request.PivotsRequest;
import com.zalvatix.afitmexapp.services.web.response.PivotResponse;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCreatePivotsIntentService extends JobIntentService {
    public static final int JOB_ID = 2;

    public static void enqueueWork(Context context) {
        enqueueWork(context, JobCreatePivotsIntentService.class, JOB_ID, new Intent());

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Realm realm = Realm.getDefaultInstance();
        // JobCreatePrecountingIntentService fills precounting_id on a precounting's pivots when
        // the server assigns that precounting's id; until a pivot has one, this query skips it.
        List<PivotDB> list = realm.where(PivotDB.class).isNull("id").isNotNull("product_id").isNotNull("precounting_id").findAll();
        Log.e("list.get(i):", list.size() + " JobCreatePivotsIntentService");
        // The copies let the list be sent after the Realm is closed.
        list = realm.copyFromRealm(list);
        realm.close();

        if (list.size() > 0) {
            PivotsRequest pivotsRequest = new PivotsRequest(list);
            Call<PivotResponse> callPivots = ApiClient.getMyApiClient().addPivots(pivotsRequest);
            callPivots.enqueue(new Callback<PivotResponse>() {
                @Override
                public void onResponse(Call<PivotResponse> call, Response<PivotResponse> response) {
                    if (response.isSuccessful()) {
                        Realm realm = Realm.getDefaultInstance();

                        // Setting the id removes the pivot from this job's query, so it is not
                        // sent again.
                        for (PivotDB pivot : response.body().getPivots()) {
                            PivotDB pivotDB = realm.where(PivotDB.class).equalTo("uuid", pivot.getUuid()).findFirst();
                            realm.beginTransaction();
                            pivotDB.setId(pivot.getId());
                            realm.commitTransaction();
                            EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.PIVOT_CREATE, pivot.getUuid()));
                        }

                        for (PivotDB pivotUpdate : response.body().getPivots_in_db()) {
                            // The isNull("id") filter and the null check skip unknown uuids and
                            // pivots that already have an id, so no event is posted for them.
                            PivotDB pivotDB = realm.where(PivotDB.class).isNull("id").equalTo("uuid", pivotUpdate.getUuid()).findFirst();
                            if (pivotDB != null) {
                                realm.beginTransaction();
                                pivotDB.setId(pivotUpdate.getId());
                                realm.commitTransaction();
                                EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.PIVOT_IN_DB, pivotUpdate.getUuid()));
                            }
                        }
                        realm.close();
                    } else {
                        // The unsent pivots keep a null id and are picked up by the next run.
                        Crashlytics.log(1, "data", response.raw().toString());
                    }
                }

                @Override
                public void onFailure(Call<PivotResponse> call, Throwable t) {
                    Crashlytics.logException(t);
                }
            });
        }
    }
}
