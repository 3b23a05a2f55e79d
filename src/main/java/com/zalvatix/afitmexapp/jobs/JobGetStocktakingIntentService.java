/*
 * Downloads stocktakings page by page, inserts each non-empty page into Realm and posts
 * StocktakingEvent progress through EventBus. onHandleWork sends the request asynchronously for
 * the address in the intent, and onResponse stores the page and enqueues a new job for the next
 * address, so one job runs per page. The event that ends a successful chain depends on the last
 * page: WHITOUT_STOCKTAKING when its getTo is zero, otherwise FINISH_GET_STOCKTAKING.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.response.v2.StocktakingResponse;
import com.zalvatix.afitmexapp.services.web.response.v2.Stocktakings;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobGetStocktakingIntentService extends JobIntentService implements Callback<StocktakingResponse> {

    /**
     * Fixed id for every job of this chain, as JobIntentService requires one id per service class.
     */
    public static final int JOB_ID = 5;
    public static final String EXTRA_NEXT_PAGE = "nextPage";

    /**
     * Unlike the other download jobs no default address is added, so the caller must put the first
     * page's address under EXTRA_NEXT_PAGE.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, JobGetStocktakingIntentService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String nextPage = intent.getStringExtra(EXTRA_NEXT_PAGE);
        Call<StocktakingResponse> callStocktaking = ApiClient.getMyApiClient().getStocktakingURL(nextPage);
        // Enqueued, so the result is handled later in onResponse after onHandleWork has returned.
        callStocktaking.enqueue(this);
    }

    @Override
    public void onResponse(Call<StocktakingResponse> call, Response<StocktakingResponse> response) {
        if (response.isSuccessful()) {
            final Stocktakings stocktakings = response.body().getStocktakings();
            // Empty pages write nothing and post no progress event; the chain continues with the
            // next-page check below.
            if (response.body().getStocktakings().getStocktaking().size() > 0) {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // insert writes the whole page's list in one transaction.
                realm.insert(stocktakings.getStocktaking());
                realm.commitTransaction();
                realm.close();
                EventBus.getDefault().post(new StocktakingEvent(StocktakingEvent.Action.GET_STOCTAKINGS, stocktakings.getTo(), stocktakings.getTotal()));
            }
            // Paging continues whenever the server names a next address, whether or not this page
            // held stocktakings.
            if (stocktakings.getNextPageUrl() != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NEXT_PAGE, stocktakings.getNextPageUrl());
                enqueueWork(getApplicationContext(), intent);
            } else {
                // Only the last page decides the outcome: a getTo of 0 there reports that no
                // stocktakings exist, any other value reports completion.
                if (stocktakings.getTo() == 0) {
                    Log.d("InventoryApp","onResponse: cancel");
                    EventBus.getDefault().post(new StocktakingEvent(StocktakingEvent.Action.WHITOUT_STOCKTAKING));
                } else {
                    Log.d("InventoryApp","onResponse: terminar");
                    EventBus.getDefault().post(new StocktakingEvent(StocktakingEvent.Action.FINISH_GET_STOCKTAKING));
                }
            }
        } else {
            // An unsuccessful status ends paging with a failed event.
            EventBus.getDefault().post(new StocktakingEvent(StocktakingEvent.Action.FAILED_GET_STOCKTAKING));
        }
    }

    @Override
    public void onFailure(Call<StocktakingResponse> call, Throwable t) {
        Log.d("InventoryApp","onFailure: "+ t.getMessage());
        // Network or parsing failures report the same failed event.
        EventBus.getDefault().post(new StocktakingEvent(StocktakingEvent.Action.FAILED_GET_STOCKTAKING));
    }
}
