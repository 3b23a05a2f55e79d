/*
 * Sends the same batch as the close job, every local precounting with an id and status 2, but
 * deletes confirmed rows from Realm instead of changing their status. Before sending, it logs each
 * entry and remembers the last one's uuid. If a successful response lists no precountings, that
 * last row is deleted instead. Every deletion is followed by a PRECOUNTING_CLOSE_SEND event
 * carrying the uuid, and results are applied in the asynchronous callback with a fresh Realm
 * instance.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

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

public class JobClosePrecountingIntentServiceDelete extends JobIntentService {
    public static final int JOB_ID = 10;

    public static void enqueueWork(Context context) {
        enqueueWork(context, JobClosePrecountingIntentServiceDelete.class, JOB_ID, new Intent());

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Realm realm = Realm.getDefaultInstance();
        List<PrecountingDB> list = realm.where(PrecountingDB.class).isNotNull("id").equalTo("status", 2).findAll();
        // Detached copies outlive realm.close() and can still be read from the callback.
        list = realm.copyFromRealm(list);
        realm.close();

        Log.e("Afitmex", list.size() + " JobClosePrecountingIntentServiceDelete");
        if (list.size() > 0) {
            PrecountingRequest precountingRequest = new PrecountingRequest(list);
            // lastUuid ends as the uuid of the last precounting in the list and is the fallback
            // target used below.
            String lastUuid = "";
            // The loop bound comes from list.size(), but the loop reads
            // precountingRequest.getPrecountings(), so it expects the request to hold the same
            // entries in the same order.
            for (int i = 0; i < list.size(); i++) {
                Log.e("Afitmex", precountingRequest.getPrecountings().get(i).getId() + " getId");
                Log.e("Afitmex", precountingRequest.getPrecountings().get(i).getUuid() + " getUuid");
                Log.e("Afitmex", precountingRequest.getPrecountings().get(i).getStatus()+ " getStatus");
                Log.e("Afitmex", precountingRequest.getPrecountings().get(i).getArea() + " getArea");

                lastUuid = precountingRequest.getPrecountings().get(i).getUuid();
            }
            Call<PrecountingResponse> callPrecountings = ApiClient.getMyApiClient().finishPrecountings(precountingRequest);
            // The anonymous Callback can only capture an effectively final variable, hence this
            // copy.
            String finalLastUuid = lastUuid;
            callPrecountings.enqueue(new Callback<PrecountingResponse>() {
                @Override
                public void onResponse(Call<PrecountingResponse> call, Response<PrecountingResponse> response) {
                    Log.e("Afitmex", "response.isSuccessful(): " + response.isSuccessful());
                    // Becomes true once any server-returned precounting has been deleted, and it
                    // decides whether the fallback below runs.
                    boolean entrada = false;
                    // A failed or non-2xx response changes nothing and leaves the rows for the
                    // next run.
                    if (response.isSuccessful()) {
                        Log.e("Afitmex", "response.body().getPrecountings(): " + response.body().getPrecountings());
                        Realm realm = Realm.getDefaultInstance();
                        for (PrecountingDB precounting : response.body().getPrecountings()) {

                            realm.beginTransaction();
                            // Each returned precounting is looked up by uuid, deleted and
                            // committed in its own transaction.
                            PrecountingDB precount = realm.where(PrecountingDB.class).equalTo("uuid", precounting.getUuid()).findFirst();
                            Log.e("Afitmex", "onResponse: "+precount.getStocktaking_id().toString());
                            // Removing the row, rather than setting a status, also drops it from
                            // the status-2 query on later runs.
                            precount.deleteFromRealm();
                            realm.commitTransaction();
                            entrada = true;
                            EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.PRECOUNTING_CLOSE_SEND, precounting.getUuid()));
                        }
                        // fall back to the last sent precounting when the server returned none
                        if (!entrada){
                            // Example: A, B and C were sent and the server returned an empty list;
                            // C, the last entry, is deleted and its uuid is posted.
                            if (!finalLastUuid.equals("")){
                                realm.beginTransaction();
                                PrecountingDB precount = realm.where(PrecountingDB.class).equalTo("uuid", finalLastUuid).findFirst();
                                Log.e("Afitmex", "onResponse: "+precount.getStocktaking_id().toString() +" alternativo");
                                precount.deleteFromRealm();
                                realm.commitTransaction();

                                EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.PRECOUNTING_CLOSE_SEND, finalLastUuid));

                            }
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
