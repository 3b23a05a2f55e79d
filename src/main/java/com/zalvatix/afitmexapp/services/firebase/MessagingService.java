/*
 * Handles Firebase Cloud Messaging callbacks: a new token is logged, and a data message with a
 * notificationType key is routed by a switch. The handlers read or write the default Realm opened
 * for each message. The precounting handlers post a PrecountingEvent on the default EventBus only
 * after committing, so subscribers see changes that are already stored.
 */
package com.zalvatix.afitmexapp.services.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.jobs.PrecountingEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d("Afitmex", "Refreshed token: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages without a data payload, such as notification-only ones, are ignored entirely.
        if (remoteMessage.getData().size() > 0) {
            Log.d("Afitmex", "Message data payload: " + remoteMessage.getData());

            if (remoteMessage.getData().containsKey("notificationType")) {

                // The Realm is opened before the switch, so paymentInfo and unknown types also
                // open an instance and close it at the end.
                Realm realm = Realm.getDefaultInstance();

                String notificationType = remoteMessage.getData().get("notificationType");


                switch (notificationType){
                    // Looks up the first precounting with the given uuid and sets its requestClose
                    // flag in a write transaction. When no match exists, nothing is written or
                    // posted.
                    case "requestClosePrecounting":

                        String uuidPrecounting = remoteMessage.getData().get("precounting_uuid");

                        PrecountingDB precounting = realm
                                .where(PrecountingDB.class)
                                .equalTo("uuid", uuidPrecounting)
                                .findFirst();

                        if(precounting != null){
                            realm.beginTransaction();
                            precounting.setRequestClose(true);
                            realm.commitTransaction();
                            realm.close();
                            EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.REQUEST_CLOSE_PRECOUNTING, uuidPrecounting));
                        }

                        break;

                    // Pivots are deleted first because a deleted Realm object becomes invalid and
                    // its pivot list could no longer be read. One transaction commits both
                    // deletions together.
                    case "closePrecounting":
                        String uuidPrecountingDelete = remoteMessage.getData().get("precounting_uuid");

                        PrecountingDB precountingDB = realm
                                .where(PrecountingDB.class)
                                .equalTo("uuid", uuidPrecountingDelete)
                                .findFirst();

                        if(precountingDB != null){

                            realm.beginTransaction();
                            precountingDB.getPivotDBS().deleteAllFromRealm();
                            precountingDB.deleteFromRealm();
                            realm.commitTransaction();

                            EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.FORCE_CLOSE_PRECOUNTING, uuidPrecountingDelete));
                        }

                        realm.close();


                        break;

                    case "addProduct":

                        // Gson builds an unmanaged ProductDB from the JSON string; it reaches
                        // Realm only if it is added below.
                        ProductDB productDB =  new Gson().fromJson(remoteMessage.getData().get("product"), ProductDB.class);

                        StocktakingDB stocktakingDB = realm
                                .where(StocktakingDB.class)
                                .equalTo("strocktakingId", productDB.getStocktaking_id())
                                .findFirst();

                        if(stocktakingDB != null) {

                            List<String> codes = new ArrayList<>();

                            for (CodeDB code : productDB.getCodeDBS()){
                                codes.add(code.getCode());
                            }

                            String codesFound[] = codes.toArray(new String[0]);

                            // Matches any product of this stocktaking that shares at least one
                            // code with the incoming one. For example, incoming codes A and B
                            // match a stored product holding only B, so the new product is
                            // skipped.
                            ProductDB productoExist = realm
                                    .where(ProductDB.class)
                                    .equalTo("stocktakingDBSOwner.strocktakingId", stocktakingDB.getStrocktakingId())
                                    .in("codeDBS.code",codesFound)
                                    .findFirst();

                            if(productoExist == null) {
                                realm.beginTransaction();

                                // Adding the unmanaged product to the managed list copies it into
                                // Realm inside the transaction. No event is posted for this case.
                                stocktakingDB.getProductDBS().add(productDB);

                                realm.commitTransaction();
                            }
                        }
                        break;

                    case "paymentInfo":

                        // Boolean.valueOf gives true only for the text true in any letter case; a
                        // missing or different value gives false.
                        boolean payment = Boolean.valueOf(remoteMessage.getData().get("payment"));
                        String message = remoteMessage.getData().get("message");

                        // TokenManager receives this service as its context before sacnnerPayment
                        // is called.
                        TokenManager.startTokenManager(this);
                        TokenManager.sacnnerPayment(payment,message);


                        break;

                    default:
                        break;
                }

                realm.close();
            }

        }

    }

}
