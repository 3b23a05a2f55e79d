/*
 * Pushes local codes that still lack a server id and are marked asosiate to the associate
 * endpoint. Each code is tagged with its first owning product's stocktaking_id and id. The
 * response is applied in three passes: new codes get their server ids by uuid, codes the server
 * already has on a product are updated from the server copy, and codes the server reports under a
 * different product are moved there along with their pivots. Managed query results are read before
 * the Realm is closed, and the callback opens a new instance.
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
import com.zalvatix.afitmexapp.services.web.request.AssociateCodeRequest;
import com.zalvatix.afitmexapp.services.web.request.CodeRequest;
import com.zalvatix.afitmexapp.services.web.response.v2.CodesResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCreateCodesIntentService extends JobIntentService {
    public static final int JOB_ID = 9;

    public static void enqueueWork(Context context) {
        enqueueWork(context, JobCreateCodesIntentService.class, JOB_ID, new Intent());

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Realm realm = Realm.getDefaultInstance();
        // The results stay managed, so every field used below must be read before realm.close().
        List<CodeDB> list = realm.where(CodeDB.class).isNull("id").equalTo("asosiate", true).findAll();
        Log.e("list.get(i):", list.size() + " JobCreateCodesIntentService");
        if (list.size() == 0) {
            Log.d("Afitmex", "onHandleWork: ");
            realm.close();
        } else {
            List<AssociateCodeRequest> associateCodeRequests = new ArrayList<>();

            for (CodeDB codeDB : list) {

                // Each code must have at least one owning product; only the first owner supplies
                // stocktaking_id and the product id.
                associateCodeRequests.add(new AssociateCodeRequest(codeDB.getProduyctOwner().first().getStocktaking_id(), codeDB.getProduyctOwner().first().getId(), codeDB.getCode(), codeDB.getMultiplier(), codeDB.getUuid()));

            }
            // The Realm is closed only after the loop, since the managed CodeDB objects cannot be
            // read once it is closed.
            realm.close();
            CodeRequest codeRequest = new CodeRequest(associateCodeRequests);
            Call<CodesResponse> callCodes = ApiClient.getMyApiClient().associateCodeToProducts(codeRequest);
            callCodes.enqueue(new Callback<CodesResponse>() {
                @Override
                public void onResponse(Call<CodesResponse> call, Response<CodesResponse> response) {
                    if (response.isSuccessful()) {
                        CodesResponse codesResponse = response.body();
                        Realm realm = Realm.getDefaultInstance();
                        int tota = codesResponse.getCodes().size() + codesResponse.getProductsInDb().size();
                        // Storing the server id excludes the code from this job's isNull("id")
                        // query on later runs.
                        for (CodeDB codeDB : codesResponse.getCodes()) {
                            CodeDB codeDBUpdate = realm.where(CodeDB.class).equalTo("uuid", codeDB.getUuid()).findFirst();
                            realm.beginTransaction();
                            codeDBUpdate.setId(codeDB.getId());
                            realm.commitTransaction();
                        }
                        List<CodeDB> codeDBSUpdate;

                        // Example: the server returns a product with codes X and Y while local
                        // codes X and Z still have no id; only local X matches and is updated from
                        // the server's X.
                        for (ProductDB productDB : codesResponse.getProductsInDb()) {
                            List<String> codes = new ArrayList<String>();
                            for (CodeDB codeDB : productDB.getCodeDBS()) {
                                codes.add(codeDB.getCode());
                            }
                            String[] codesFound = codes.toArray(new String[codes.size()]);

                            codeDBSUpdate = realm.where(CodeDB.class).isNull("id").in("code", codesFound).findAll();

                            for (CodeDB codeDBFor : codeDBSUpdate) {
                                realm.beginTransaction();
                                // Each local match is compared with every server code of the
                                // product, and update runs for the one with the equal code value.
                                for (CodeDB codeDBReplace : productDB.getCodeDBS())
                                    if (codeDBFor.getCode().equals(codeDBReplace.getCode())) {
                                        codeDBFor.update(codeDBReplace);
                                    }

                                realm.commitTransaction();
                            }
                        }

                        List<PivotDB> pivotDBSUpdate;

                        // move the code and its pivots from the local product to the product the server reports
                        for (ProductDB productDB : codesResponse.getInconsistency_products()) {
                            // The local code is found by the server product's stocktaking_id and
                            // the value of its first code, so the server product must carry at
                            // least one code.
                            CodeDB codeDBUpdate = realm.where(CodeDB.class).equalTo("produyctOwner.stocktaking_id", productDB.getStocktaking_id()).equalTo("code", productDB.getCodeDBS().get(0).getCode()).findFirst();
                            ProductDB productDBUpdate = codeDBUpdate.getProduyctOwner().first();
                            // One transaction per product, so the removal, pivot reassignment,
                            // deletion and insert or merge are committed together.
                            realm.beginTransaction();

                            productDBUpdate.getCodeDBS().remove(codeDBUpdate);

                            // Only pivots for this code on the local product are moved.
                            pivotDBSUpdate = realm.where(PivotDB.class).equalTo("code", codeDBUpdate.getCode()).equalTo("product_uuid", productDBUpdate.getUuid()).findAll();


                            for (PivotDB pivotDB : pivotDBSUpdate) {
                                productDBUpdate.getPivotDBS().remove(pivotDB);
                                pivotDB.setProduct_id(productDB.getId());
                                pivotDB.setProduct_uuid(productDB.getUuid());
                                // productDB is the unmanaged response object, so the pivots gather
                                // on it before it is inserted or merged below.
                                productDB.getPivotDBS().add(pivotDB);
                            }

                            codeDBUpdate.deleteFromRealm();
                            // The server id decides between inserting the server product and
                            // appending its pivots and codes to an existing one.
                            ProductDB productDBFin = realm.where(ProductDB.class).equalTo("id", productDB.getId()).findFirst();
                            if (productDBFin == null) {
                                realm.copyToRealm(productDB);
                            } else {
                                productDBFin.getPivotDBS().addAll(productDB.getPivotDBS());
                                productDBFin.getCodeDBS().addAll(productDB.getCodeDBS());
                            }
                            realm.commitTransaction();
                        }
                        realm.close();
                    }

                }

                @Override
                public void onFailure(Call<CodesResponse> call, Throwable t) {
                }
            });
        }
    }
}
