/*
 * Uploads products created on the device, meaning products with a null id in Realm, to the server
 * in one batch and writes the server's ids back into Realm. onHandleWork selects those products,
 * detaches copies, strips the pivots and codes that are not to be sent, and enqueues an
 * addProducts call. The asynchronous callback then reconciles two lists from the response.
 * Products the server already had are found by code and stocktaking and updated. New products get
 * their id and their first code's id. Progress goes out as ProductsEvent posts, ending with
 * FINISH_CREATE_PRODUCTS on success or when nothing is pending.
 */
package com.zalvatix.afitmexapp.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.request.ProductsRequest;
import com.zalvatix.afitmexapp.services.web.response.ProductResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCreateProductIntentService extends JobIntentService {

    /**
     * Every enqueue for this class passes this id; the other jobs here use 11, 13, 7 and 16.
     */
    public static final int JOB_ID = 8;

    /**
     * The Intent is empty because onHandleWork reads nothing from it and selects its work from
     * Realm.
     */
    public static void enqueueWork(Context context) {
        enqueueWork(context, JobCreateProductIntentService.class, JOB_ID,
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
        // A null id marks a product created locally that the server has not yet acknowledged.
        List<ProductDB> productDBS = realm.where(ProductDB.class).isNull("id").findAll();
        Log.e("list.get(i):", productDBS.size()+" JobCreateProductIntentService");
        if (productDBS.size() > 0){
            // copyFromRealm detaches the results so they can still be edited and serialized after
            // the Realm is closed on the next line; the live results become unusable once it is
            // closed.
            productDBS = realm.copyFromRealm(productDBS);
            realm.close();

            for (int i =0; i < productDBS.size(); i++){
                ProductDB productDB = productDBS.get(i);
                // Pivots are cleared from the detached copy only, so they are left out of the
                // request while the stored product keeps them.
                productDB.getPivotDBS().removeAll(productDB.getPivotDBS());
                // Only codes without a server id that are not associated are sent
                List<CodeDB> codeDBS = new ArrayList<>();
                for (CodeDB codeDB: productDB.getCodeDBS()){
                    // Codes are collected first and removed after the loop, so the list is not
                    // changed while it is iterated. For example, a product with code A (id 5) and
                    // code B (no id, not associated) sends only B.
                    if (codeDB.getId()!= null || codeDB.isAsosiate()){
                        codeDBS.add(codeDB);
                    }
                }
                productDB.getCodeDBS().removeAll(codeDBS);
                productDBS.set(i, productDB);
            }

            ProductsRequest productsRequest = new ProductsRequest(productDBS);
            // The call is enqueued, so onHandleWork returns before the response arrives, and the
            // code below runs later in the callback.
            Call<ProductResponse> callProducts = ApiClient.getMyApiClient().addProducts(productsRequest);
            callProducts.enqueue(new Callback<ProductResponse>() {
                @Override
                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                    if (response.isSuccessful()){
                        ProductResponse productResponse = response.body();

                        Realm realm = Realm.getDefaultInstance();
                        // These are products the server already knew; the local row has no id yet,
                        // so it is matched by any of its codes within the same stocktaking.
                        for (ProductDB productDB: productResponse.getProductsInDb()){

                            List<String> codes = new ArrayList<>();
                            for (CodeDB codeDB: productDB.getCodeDBS()){
                                codes.add(codeDB.getCode());
                            }
                            String[] codesFound = codes.toArray(new String[0]);

                            // in() matches a stored product holding at least one listed code; for
                            // example, codes {"A","B"} match a product that has only "B".
                            ProductDB productDBUpdate = realm.where(ProductDB.class)
                                    .in("codeDBS.code", codesFound)
                                    .equalTo("stocktaking_id", productDB.getStocktaking_id())
                                    .findFirst();
                            realm.beginTransaction();
                            productDBUpdate.update(productDB);
                            // After the update, each pivot of the stored product is pointed at the
                            // server's id and uuid.
                            for (PivotDB pivotDB: productDBUpdate.getPivotDBS()) {
                                pivotDB.setProduct_id(productDBUpdate.getId());
                                pivotDB.setProduct_uuid(productDBUpdate.getUuid());
                            }
                            realm.commitTransaction();

                            EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.UPDATE_PRODUCTS));
                        }

                        // These are products the server created; the first code of each carries
                        // the server id and the uuid used to find the local row.
                        for (ProductDB productDB: productResponse.getProducts()){
                            int idCode = productDB.getCodeDBS().first().getId();
                            String uuidCode = productDB.getCodeDBS().first().getUuid();
                            ProductDB productDBUpdate = realm.where(ProductDB.class)
                                    .equalTo("codeDBS.uuid", uuidCode)
                                    .equalTo("stocktaking_id", productDB.getStocktaking_id())
                                    .findFirst();
                            // Pivots are found by the product uuid, which the device and the
                            // server share, because the local product had no id to link them by.
                            List<PivotDB> pivotDBlist = realm.where(PivotDB.class).equalTo("product_uuid", productDB.getUuid()).findAll();
                            realm.beginTransaction();
                            // Once the id is set, the product no longer matches the isNull("id")
                            // query, so the next run does not send it again.
                            productDBUpdate.setId(productDB.getId());
                            CodeDB codeDB = productDBUpdate.getCodeDBS().where().equalTo("uuid", uuidCode).findFirst();
                            codeDB.setId(idCode);
                            for (PivotDB pivotDB: pivotDBlist) {
                                pivotDB.setProduct_uuid(productDB.getUuid());
                                pivotDB.setProduct_id(productDB.getId());
                            }
                            realm.commitTransaction();

                            EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.CREATE_PRODUCTS));
                        }
                        realm.close();

                        // Posted once, after both lists have been processed.
                        EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.FINISH_CREATE_PRODUCTS));
                    }
                }

                // On failure nothing is posted and Realm is unchanged, so the same products still
                // have a null id and are sent by the next run.
                @Override
                public void onFailure(Call<ProductResponse> call, Throwable t) {

                }
            });
        } else {
            realm.close();
            // With nothing pending, the finish event is still posted so that listeners waiting for
            // it can go on.
            EventBus.getDefault().post(new ProductsEvent(ProductsEvent.Action.FINISH_CREATE_PRODUCTS));
        }
    }
}
