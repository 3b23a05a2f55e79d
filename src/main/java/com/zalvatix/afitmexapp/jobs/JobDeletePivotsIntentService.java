/*
 * Sends the pivots flagged byDelete in Realm to the server's delete endpoint and removes from
 * Realm those that the server confirms. onHandleWork collects and detaches the flagged pivots,
 * closes Realm and enqueues the call. The callback deletes each returned pivot by uuid and posts a
 * PivotEvent PIVOT_DELETE_FINISH carrying that uuid. When nothing is flagged, or the call fails or
 * is unsuccessful, no event is posted.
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

public class JobDeletePivotsIntentService extends JobIntentService {

    public static final int JOB_ID = 11;

    public static void enqueueWork(Context context) {
        enqueueWork(context, JobDeletePivotsIntentService.class, JOB_ID,
                new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        //GET local data in Realm
        Realm realm = Realm.getDefaultInstance();
        // byDelete marks a pivot removed on the device; the row is kept until the server confirms
        // the deletion.
        List<PivotDB> pivots = realm.where(PivotDB.class)
                .equalTo("byDelete", true)
                .findAll();
        Log.e("list.get(i):", pivots.size()+" JobDeletePivotsIntentService");
        if (pivots.size() != 0){
            // The copies stay readable for the request after the Realm is closed on the next line.
            pivots = realm.copyFromRealm(pivots);
            realm.close();

            PivotsRequest pivotsRequest = new PivotsRequest(pivots);
            Call<PivotResponse> callPivots = ApiClient.getMyApiClient().deletePivots(pivotsRequest);
            callPivots.enqueue(new Callback<PivotResponse>() {
                @Override
                public void onResponse(Call<PivotResponse> call, Response<PivotResponse> response) {
                    if (response.isSuccessful()){
                        PivotResponse pivotResponse = response.body();
                        Realm realm = Realm.getDefaultInstance();
                        // Only pivots listed in the response are deleted locally; flagged pivots
                        // that are not listed keep their flag and are sent again on the next run.
                        for (PivotDB pivotDB: pivotResponse.getPivots()){
                            PivotDB pivotDBDelete = realm.where(PivotDB.class)
                                    .equalTo("uuid", pivotDB.getUuid())
                                    .findFirst();
                            // The uuid is read before deleteFromRealm, because a deleted managed
                            // object can no longer be read.
                            String uuidPivot = pivotDBDelete.getUuid();
                            realm.beginTransaction();
                            pivotDBDelete.deleteFromRealm();
                            realm.commitTransaction();
                            EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.PIVOT_DELETE_FINISH, uuidPivot));
                        }
                        realm.close();
                    }
                }

                @Override
                public void onFailure(Call<PivotResponse> call, Throwable t) {
                }
            });
        } else {
            realm.close();
        }

    }
}
