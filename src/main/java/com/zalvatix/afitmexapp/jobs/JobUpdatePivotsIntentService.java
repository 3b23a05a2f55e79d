/*
 * Sends every pivot flagged for update in Realm to the server in one request and clears the flag
 * on each pivot the server returns. onHandleWork queries the flagged pivots, copies them out
 * before closing Realm, and enqueues the request; the success callback opens a new Realm instance,
 * clears each returned pivot's flag in its own transaction and posts one PIVOT_UPDATE_FINISH event
 * per pivot. On failure or an error status nothing changes, so the flags stay set and a later run
 * sends those pivots again.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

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

public class JobUpdatePivotsIntentService extends JobIntentService {

    /**
     * Fixed id for this service, as JobIntentService expects one id per service class.
     */
    public static final int JOB_ID = 12;

    /**
     * Takes no input: the job always works from whatever pivots are flagged at the time it runs.
     */
    public static void enqueueWork(Context context) {
        enqueueWork(context, JobUpdatePivotsIntentService.class, JOB_ID, new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Realm realm = Realm.getDefaultInstance();
        // Pivots whose byUpdate field is true are the ones still waiting to be sent.
        final List<PivotDB> list = realm.where(PivotDB.class).equalTo("byUpdate", true).findAll();
        Log.e("list.get(i):", list.size() + " JobUpdatePivotsIntentService");
        if (list.size() != 0) {
            // The copies stay readable after the instance is closed on the next line and are what
            // the request carries.
            List<PivotDB> pivots = realm.copyFromRealm(list);
            realm.close();
            PivotsRequest pivotsRequest = new PivotsRequest(pivots);
            Call<PivotResponse> callPivots = ApiClient.getMyApiClient().updatePivots(pivotsRequest);
            callPivots.enqueue(new Callback<PivotResponse>() {
                @Override
                public void onResponse(Call<PivotResponse> call, Response<PivotResponse> response) {
                    if (response.isSuccessful()) {
                        PivotResponse pivotResponse = response.body();
                        // A fresh instance is opened because the one from onHandleWork was already
                        // closed before the call was sent.
                        Realm realm = Realm.getDefaultInstance();
                        for (PivotDB pivotDB : pivotResponse.getPivots()) {
                            // Each returned pivot is matched to its stored row by uuid; only
                            // pivots present in the response get their flag cleared.
                            PivotDB pivotDBUpdate = realm.where(PivotDB.class).equalTo("uuid", pivotDB.getUuid()).findFirst();
                            realm.beginTransaction();
                            pivotDBUpdate.setUpdate(false);
                            realm.commitTransaction();
                            // One event per updated pivot, carrying its uuid as the event value.
                            EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.PIVOT_UPDATE_FINISH, pivotDB.getUuid()));
                        }
                        realm.close();
                    }
                }

                // Nothing is done on failure, so the pivots stay flagged for the next run.
                @Override
                public void onFailure(Call<PivotResponse> call, Throwable t) {

                }
            });
        } else {
            // The instance is closed on this path as well, since the other branch closes it only
            // after copying.
            realm.close();
        }
    }
}
