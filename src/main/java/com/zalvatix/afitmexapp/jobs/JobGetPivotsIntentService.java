/*
 * Downloads, page by page, the pivots of the precountings stored with status 1, and attaches each
 * pivot to its precounting and, when that product is stored, to its product in Realm. enqueueWork
 * builds the first page URL from those precounting ids, or posts FINISH_GET_PIVOTS straight away
 * when there are none. onHandleWork requests the page in EXTRA_NEXT_PAGE with this service as the
 * callback. onResponse groups the page's pivots by precounting id and then by product id and adds
 * each group in its own transaction. It then posts PivotEvent progress and either enqueues the
 * next page URL or posts FINISH_GET_PIVOTS; unsuccessful responses and failures post
 * FAILED_GET_PIVOTS and end the chain.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.response.v2.PrecountingDetailPage;
import com.zalvatix.afitmexapp.services.web.response.v2.PrecountingDetailResponse;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobGetPivotsIntentService extends JobIntentService implements Callback<PrecountingDetailResponse> {

    public static final String EXTRA_NEXT_PAGE = "nextPage";
    public static final int JOB_ID = 7;

    /**
     * The same method starts the chain, when there is no extra, and continues it, when onResponse
     * has set the extra; only the first case reads Realm.
     */
    public static void enqueueWork(Context context, Intent work) {

        // Without a page URL, build the first one from the open precountings
        if (work.getExtras() == null || !work.getExtras().containsKey(EXTRA_NEXT_PAGE)){
            Realm realm = Realm.getDefaultInstance();
            // A Realm is opened on the calling thread and closed before enqueueing; copyFromRealm
            // keeps the ids readable after it is closed.
            List<PrecountingDB> precountingDBList = realm.where(PrecountingDB.class).equalTo("status", 1).findAll();
            precountingDBList = realm.copyFromRealm(precountingDBList);
            realm.close();

            List<String> precountingIdsPrepare = new ArrayList<>();
            for (PrecountingDB precountingDB: precountingDBList) {
                precountingIdsPrepare.add(String.valueOf(precountingDB.getId()));
            }
            // For example, precountings with ids 3 and 7 give "3,7", which is appended as
            // precounting_ids=3,7 to the first page URL.
            String precountingIds = TextUtils.join(",", precountingIdsPrepare);
            // An empty join means there are no open precountings, so no URL is set and the else
            // branch below reports finish without calling the server.
            if (!precountingIds.equals("")){
                work.putExtra(EXTRA_NEXT_PAGE, "https://api.example//api/precounting?precounting_ids="+precountingIds);
            }
        }

        if (work.getExtras() != null && work.getExtras().containsKey(EXTRA_NEXT_PAGE)){
            enqueueWork(context, JobGetPivotsIntentService.class, JOB_ID,
                    work);
        }else{
            EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.FINISH_GET_PIVOTS));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String nextPage = intent.getStringExtra(EXTRA_NEXT_PAGE);

        Call<PrecountingDetailResponse> callPivots = ApiClient.getMyApiClient().getDetailPrecountings2(nextPage);
        callPivots.enqueue(this);
    }

    @Override
    public void onResponse(Call<PrecountingDetailResponse> call, Response<PrecountingDetailResponse> response) {
        if (response.isSuccessful()){
            PrecountingDetailPage precountingDetailPage = response.body().getPrecountingDetailPage();
            // The code below runs only when to is greater than zero; a page with a to of zero is
            // reported as WHITOUT_PIVOTS.
            if (precountingDetailPage.getTo() > 0){
                Realm realm = Realm.getDefaultInstance();
                List<PivotDB> pivotDBList = precountingDetailPage.getData();
                // Collecting the distinct precounting ids lets each precounting receive all of its
                // pivots from this page in one transaction.
                Set<Integer> precounting = new HashSet<>();
                for (PivotDB pivotDB: pivotDBList){
                    if (!precounting.contains(pivotDB.getPrecounting_id())){
                        precounting.add(pivotDB.getPrecounting_id());
                    }
                }
                for (Integer precountingId: precounting){
                    // The pivots gathered here are the objects parsed from the response; addAll on
                    // the managed list below is what stores them in Realm.
                    List<PivotDB> pivotDBToInsert = new RealmList<>();
                    for (PivotDB pivotDB: pivotDBList){
                        // intValue compares the numbers; == on two Integer objects compares
                        // references, which can differ for equal values outside the small-integer
                        // cache.
                        if (pivotDB.getPrecounting_id().intValue() == precountingId.intValue()){
                            pivotDBToInsert.add(pivotDB);
                        }
                    }
                    realm.beginTransaction();
                    // For example, a page whose pivots belong to precountings 3, 3 and 7 runs two
                    // transactions, adding two pivots to 3 and one pivot to 7.
                    PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("id", precountingId).findFirst();
                    precountingDB.getPivotDBS().addAll(pivotDBToInsert);
                    realm.commitTransaction();
                }

                // The same grouping by product id follows, so a pivot ends up in both its
                // precounting's list and its product's list.
                Set<Integer> products = new HashSet<>();
                for (PivotDB pivotDB: pivotDBList){
                    if (!products.contains(pivotDB.getProduct_id())){
                        products.add(pivotDB.getProduct_id());
                    }
                }
                for (Integer productsId: products){
                    List<PivotDB> pivotDBToInsert = new RealmList<>();
                    for (PivotDB pivotDB: pivotDBList){
                        if (pivotDB.getProduct_id().intValue() == productsId.intValue()){
                            pivotDBToInsert.add(pivotDB);
                        }
                    }
                    realm.beginTransaction();
                    ProductDB productDB = realm.where(ProductDB.class).equalTo("id", productsId).findFirst();
                    // A pivot whose product is not stored here stays linked to its precounting only.
                    if (productDB != null) {
                        productDB.getPivotDBS().addAll(pivotDBToInsert);
                    }
                    realm.commitTransaction();
                }

                realm.close();
                // to and total from the page are the progress values carried by the event.
                EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.GET_PIVOTS, precountingDetailPage.getTo(), precountingDetailPage.getTotal()));

            }else{
                EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.WHITOUT_PIVOTS));
            }


            // This check runs even after an empty page, so the chain still follows the server's
            // next page URL or reports finish.
            if (precountingDetailPage.getNextPageUrl() != null){

                Intent intent = new Intent();
                intent.putExtra(EXTRA_NEXT_PAGE,  precountingDetailPage.getNextPageUrl());
                // Later pages carry the server's URL in the extra, so enqueueWork skips the Realm
                // query and enqueues directly.
                enqueueWork(getBaseContext(), intent);
            }else{
                EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.FINISH_GET_PIVOTS));
            }
        } else {
            EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.FAILED_GET_PIVOTS));
        }
    }

    @Override
    public void onFailure(Call<PrecountingDetailResponse> call, Throwable t) {
        // A network failure ends the chain; no further page is requested.
        Log.d("InventoryApp", "onFailure: "+ t.getMessage());
        EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.FAILED_GET_PIVOTS));
    }
}
