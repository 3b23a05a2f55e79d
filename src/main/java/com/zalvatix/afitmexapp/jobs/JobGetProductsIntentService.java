/*
 * Downloads products page by page for all stocktakings stored in Realm and attaches each product
 * to its stocktaking, posting ProductsEvent progress through EventBus. enqueueWork builds the
 * first address from the stored stocktaking ids, onHandleWork sends the request asynchronously
 * with this service as callback, and onResponse writes the page and enqueues a new job for the
 * next address. Stocktakings must therefore be stored before this chain starts, since both the
 * first request and the grouping depend on them. Paging ends with a finish event when no next
 * address arrives, or a failed event on an error status or network failure.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.response.ProductsPages;
import com.zalvatix.afitmexapp.services.web.response.ProductsPaginateResponse;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobGetProductsIntentService extends JobIntentService implements Callback<ProductsPaginateResponse> {

    /**
     * One id for every page of this chain, as JobIntentService expects a fixed id per service
     * class.
     */
    public static final int JOB_ID = 4;
    public static final String EXTRA_NEXT_PAGE = "nextPage";

    /**
     * The id list is built only for the first request; later intents carry the server's next
     * address and skip the Realm query.
     */
    public static void enqueueWork(Context context, Intent work) {
        if (work.getExtras() == null || !work.getExtras().containsKey(EXTRA_NEXT_PAGE)) {
            Realm realm = Realm.getDefaultInstance();
            List<String> stocktakingIdsPrepare = new ArrayList<>();
            List<StocktakingDB> stocktakingDBList = realm.where(StocktakingDB.class).findAll();
            // Copying out of Realm lets the ids be read after the instance is closed on the next
            // line.
            stocktakingDBList = realm.copyFromRealm(stocktakingDBList);
            realm.close();

            for (StocktakingDB stocktakingDB : stocktakingDBList) {
                stocktakingIdsPrepare.add(stocktakingDB.getStrocktakingId() + "");
            }

            // Ids 4 and 9 become "4,9", appended as the query value; with no stocktakings stored
            // the value is empty.
            String stocktakingIds = TextUtils.join(",", stocktakingIdsPrepare);

            work.putExtra(EXTRA_NEXT_PAGE, "https://inventory.example/api/products?idStocktakings=" + stocktakingIds);
        }
        enqueueWork(context, JobGetProductsIntentService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String nextPage = intent.getStringExtra(EXTRA_NEXT_PAGE);
        Call<ProductsPaginateResponse> callProducts = ApiClient.getMyApiClient().getProductsOfInventoryUrl(nextPage);
        // Enqueued, so the page is handled later in onResponse while onHandleWork returns at once.
        callProducts.enqueue(this);
    }

    @Override
    public void onResponse(Call<ProductsPaginateResponse> call, final Response<ProductsPaginateResponse> response) {
        if (response.isSuccessful()) {
            final ProductsPages productsPages = response.body().getProductsPages();
            // A getTo of zero or below means nothing is written and WHITOUT_PRODUCTS is posted
            // instead of progress.
            if (productsPages.getTo() > 0) {

                // Distinct stocktaking ids on this page; products with ids 4, 9, 4 give {4, 9}.
                Set<Integer> stocks = new HashSet<>();
                Realm realm = Realm.getDefaultInstance();
                List<ProductDB> products = response.body().getProductsPages().getProducts();

                for (ProductDB productDB : products) {
                    if (!stocks.contains(productDB.getStocktaking_id())) {
                        stocks.add(productDB.getStocktaking_id());
                    }
                }

                // Attach each group of products to its stocktaking
                for (Integer stokcId : stocks) {
                    // For ids 4, 9, 4 and stokcId 4, this gathers the first and third products.
                    List<ProductDB> productsToInsert = new RealmList<>();
                    Iterator<ProductDB> productDBIterator = products.iterator();

                    while (productDBIterator.hasNext()) {
                        ProductDB productDB = productDBIterator.next();

                        if (productDB.getStocktaking_id().intValue() == stokcId.intValue()) {
                            productsToInsert.add(productDB);
                        }
                    }
                    // Removed before the write, so the next id scans fewer products; the page's
                    // list must allow removal.
                    products.removeAll(productsToInsert);
                    realm.beginTransaction();
                    StocktakingDB stocktakingDB = realm
                            .where(StocktakingDB.class)
                            .equalTo("strocktakingId", stokcId)
                            .findFirst();
                    // Adding to the managed list of the stocktaking inside the transaction is what
                    // stores the products in Realm.
                    stocktakingDB.getProductDBS().addAll(productsToInsert);
                    realm.commitTransaction();
                }

                realm.close();
                // Progress event with the page's getTo and getTotal, for example 100 of 340.
                EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.GET_PRODUCTS, productsPages.getTo(), productsPages.getTotal()));
            } else {
                EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.WHITOUT_PRODUCTS));
            }

            // Also checked after an empty page, so paging goes on while the server returns a next
            // address.
            if (productsPages.getNextPageUrl() != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NEXT_PAGE, productsPages.getNextPageUrl());
                enqueueWork(getApplicationContext(), intent);
            } else {
                EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.FINISH_GET_PRODUCTS));
            }
        } else {
            // An unsuccessful status ends paging without enqueuing another job.
            EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.FAILED_GET_PRODUCTS));
        }
    }

    @Override
    public void onFailure(Call<ProductsPaginateResponse> call, Throwable t) {
        Log.d("InventoryApp","onFailure: "+ t.getMessage());
        // A network or parsing failure ends paging with the same failed event.
        EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.FAILED_GET_PRODUCTS));
    }
}
