/*
 * Downloads precountings page by page and attaches each page's records to the stocktakings already
 * stored in Realm, reporting progress through EventBus. enqueueWork supplies the first page's
 * address, onHandleWork starts an asynchronous Retrofit call with this service as callback, and
 * onResponse stores the page and enqueues a new job for the next address the server returns. One
 * job therefore runs per page. The chain ends with a finish event when no next address comes back,
 * or with a failed event on an error status or network failure.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.response.v2.PrecountingResponse2;
import com.zalvatix.afitmexapp.services.web.response.v2.PrecountingsPage;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobGetPrecountingIntentService extends JobIntentService implements Callback<PrecountingResponse2> {

    /**
     * One fixed job id for this service, as JobIntentService expects for every enqueue of the same
     * class; each page of the chain is enqueued under it.
     */
    public static final int JOB_ID = 6;
    public static final String EXTRA_NEXT_PAGE = "nextPage";

    /**
     * Only an intent without the next-page extra gets the default first-page address, so a caller
     * starts the chain with an empty intent, while intents built in onResponse keep the server's
     * address.
     */
    public static void enqueueWork(Context context, Intent work) {
        if (work.getExtras() == null || !work.getExtras().containsKey(EXTRA_NEXT_PAGE)) {
            work.putExtra(EXTRA_NEXT_PAGE, "https://inventory.example/api/precountings");
        }
        enqueueWork(context, JobGetPrecountingIntentService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String nextPage = intent.getStringExtra(EXTRA_NEXT_PAGE);
        // The call is enqueued, not executed, so onHandleWork returns at once and the page is
        // processed later in onResponse.
        Call<PrecountingResponse2> callPrecountings = ApiClient.getMyApiClient().getPrecountings2(nextPage);
        callPrecountings.enqueue(this);
    }

    @Override
    public void onResponse(Call<PrecountingResponse2> call, final Response<PrecountingResponse2> response) {
        if (response.isSuccessful()) {
            final PrecountingsPage precountingsPage = response.body().getPrecountingsPage();
            // getTo decides whether anything is stored: at zero or below nothing is written and
            // WHITOUT_PRECOUNTING is posted instead of progress.
            if (precountingsPage.getTo() > 0) {

                // Collects the distinct stocktaking ids on the page; records with ids 3, 7, 3 give
                // the set {3, 7}.
                Set<Integer> stocks = new HashSet<>();
                Realm realm = Realm.getDefaultInstance();
                List<PrecountingDB> precountingList = precountingsPage.getData();

                for (PrecountingDB precountingDB : precountingList) {
                    if (!stocks.contains(precountingDB.getStocktaking_id())) {
                        stocks.add(precountingDB.getStocktaking_id());
                    }
                }

                // Attach each group of precountings to its stocktaking
                for (Integer stokcId : stocks) {
                    // With ids 3, 7, 3 and stokcId 3, the first and third records are gathered
                    // here.
                    List<PrecountingDB> precountingToInsert = new RealmList<>();
                    Iterator<PrecountingDB> precountingDBIterator = precountingList.iterator();

                    while (precountingDBIterator.hasNext()) {
                        PrecountingDB precountingDB = precountingDBIterator.next();

                        if (precountingDB.getStocktaking_id().intValue() == stokcId.intValue()) {
                            precountingToInsert.add(precountingDB);
                        }
                    }
                    realm.beginTransaction();
                    StocktakingDB stocktakingDB = realm
                            .where(StocktakingDB.class)
                            .equalTo("strocktakingId", stokcId)
                            .findFirst();
                    // Precountings of a stocktaking that is not stored here are left out.
                    if (stocktakingDB != null) {
                        // Adding to the stocktaking's managed list inside the transaction is what
                        // writes these records into Realm.
                        stocktakingDB.getPrecountingDBS().addAll(precountingToInsert);
                    }
                    realm.commitTransaction();

                    // Removing the group shortens the scan for the next id; the list from getData
                    // must allow removal.
                    precountingList.removeAll(precountingToInsert);
                }

                realm.close();
                EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.GET_PRECOUNTING, precountingsPage.getTo(), precountingsPage.getTotal()));
            } else {
                EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.WHITOUT_PRECOUNTING));
            }

            // Checked for empty pages too, so the chain goes on past a page without records while
            // the server names a next one.
            if (precountingsPage.getNextPageUrl() != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NEXT_PAGE, precountingsPage.getNextPageUrl());
                enqueueWork(getBaseContext(), intent);
            } else {
                EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.FINISH_GET_PRECOUNTING));
            }
        } else {
            // An unsuccessful status ends the chain: no further page is enqueued.
            EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.FAILED_GET_PRECOUNTING));
        }
    }

    @Override
    public void onFailure(Call<PrecountingResponse2> call, Throwable t) {
        Log.d("InventoryApp","onFailure: "+ t.getMessage());
        // A network or parsing failure ends the chain with the same event as an error status.
        EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.FAILED_GET_PRECOUNTING));
    }
}
