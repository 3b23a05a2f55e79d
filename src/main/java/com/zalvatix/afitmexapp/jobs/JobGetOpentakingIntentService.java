/*
 * Downloads open stocktakings page by page and stores in Realm the ones it does not have yet. Each
 * job run requests one page URL taken from the EXTRA_NEXT_PAGE extra. The service is its own
 * Retrofit callback: onResponse saves the page, posts ReopenEvent GET_STOCTAKINGS with the page's
 * to and total values, and enqueues the job again with the next page URL until the server gives
 * none. The last page ends with WHITOUT_STOCKTAKING or FINISH_GET_STOCKTAKING; unsuccessful
 * responses and network failures post FAILED_GET_STOCKTAKING.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.response.v2.StocktakingResponse;
import com.zalvatix.afitmexapp.services.web.response.v2.Stocktakings;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobGetOpentakingIntentService extends JobIntentService implements Callback<StocktakingResponse> {

    public static final String EXTRA_NEXT_PAGE = "nextPage";
    public static final int JOB_ID = 13;

    /**
     * The caller builds the intent; if EXTRA_NEXT_PAGE is not set, getStringExtra returns null and
     * that null is what onHandleWork passes to getOpenStocktakingURL.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, JobGetOpentakingIntentService.class, JOB_ID,
                work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String nextPage = intent.getStringExtra(EXTRA_NEXT_PAGE);

        Call<StocktakingResponse> stocktaking = ApiClient.getMyApiClient().getOpenStocktakingURL(nextPage);
        // onHandleWork returns at once; the chain goes on in onResponse or onFailure when the call
        // completes.
        stocktaking.enqueue(this);
    }

    @Override
    public void onResponse(Call<StocktakingResponse> call, Response<StocktakingResponse> response) {
        if (response.isSuccessful()){
            Stocktakings stocktakings = response.body().getStocktakings();
            // Open stocktakings not stored yet are added, so the reopen chain can attach their
            // precountings; the ones already here keep their precountings and products.
            Realm realm = Realm.getDefaultInstance();
            // All new rows of the page are written in a single transaction.
            realm.beginTransaction();
            for (StocktakingDB stocktakingDB : stocktakings.getStocktaking()) {
                // Existence is checked by uuid, so a stored stocktaking is never replaced by the
                // server copy.
                if (realm.where(StocktakingDB.class).equalTo("uuid", stocktakingDB.getUuid()).findFirst() == null) {
                    realm.copyToRealm(stocktakingDB);
                }
            }
            realm.commitTransaction();
            realm.close();
            // This is posted for every page, before the decision about fetching more, so listeners
            // see progress through each page.
            EventBus.getDefault().post(new ReopenEvent(ReopenEvent.Action.GET_STOCTAKINGS, stocktakings.getTo(), stocktakings.getTotal()));
            if (stocktakings.getNextPageUrl() != null){
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NEXT_PAGE,  stocktakings.getNextPageUrl());
                // The next page URL comes from the server, and re-enqueueing through the
                // application context adds it as new work under the same job id.
                enqueueWork(getApplicationContext(), intent);
            }else{
                // On the final page, a to value of zero is reported as having no stocktakings; any
                // other value is reported as a finished download.
                if (stocktakings.getTo() == 0){
                    Log.d("InventoryApp", "onResponse: cancel");
                    EventBus.getDefault().post(new ReopenEvent(ReopenEvent.Action.WHITOUT_STOCKTAKING));
                }else{
                    Log.d("InventoryApp", "onResponse: terminar");
                    EventBus.getDefault().post(new ReopenEvent(ReopenEvent.Action.FINISH_GET_STOCKTAKING));
                }
            }
        } else {
            EventBus.getDefault().post(new ReopenEvent(ReopenEvent.Action.FAILED_GET_STOCKTAKING));
        }
    }

    @Override
    public void onFailure(Call<StocktakingResponse> call, Throwable t) {
        Log.d("InventoryApp", "onFailure: "+ t.getMessage());
        EventBus.getDefault().post(new ReopenEvent(ReopenEvent.Action.FAILED_GET_STOCKTAKING));
    }
}
