/*
 * Creates and reads precountings, which are the counted areas of a stocktaking, and drives their
 * lifecycle. A precounting is created under a stocktaking, started, has scans added, and is
 * finished. Type checks tell apart normal, revision and final precountings by their type string.
 * Every method opens the default Realm and closes it before returning. Rows handed out are
 * detached copies, or only their uuid.
 */
package com.zalvatix.afitmexapp.dataBase.management;

import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import io.realm.Realm;

import java.util.List;
import java.util.UUID;

public class PrecountingService {
    /**
     * The stocktaking must exist. Its stocktaking id is copied into the new precounting, and the
     * precounting is appended to the stocktaking's list in the same transaction.
     */
    public static String createNew(String nameArea, String uuidInventary) {
        Realm realm   = Realm.getDefaultInstance();

        realm.beginTransaction();
        PrecountingDB precounting = realm.createObject(PrecountingDB.class, UUID.randomUUID().toString());
        StocktakingDB inventary = realm.where(StocktakingDB.class).equalTo("uuid", uuidInventary).findFirst();
        precounting.createNew(nameArea, inventary.getStrocktakingId());

        inventary.getPrecountingDBS().add(precounting);
        realm.commitTransaction();

        // The uuid is read before close() so it can be returned after the Realm is gone.
        String uuidPrecounting = precounting.getUuid();
        realm.close();
        return uuidPrecounting;
    }

    public static PrecountingDB get(String uuidPrecounting){
        PrecountingDB precountingDB = null;
        Realm realm   = Realm.getDefaultInstance();
        precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", uuidPrecounting).findFirst();
        if(precountingDB != null) {
            precountingDB = realm.copyFromRealm(precountingDB);
        }
        realm.close();
        return precountingDB;
    }

    /**
     * A new area is allowed only when this stocktaking has no normal precounting with the same
     * area name. For example, one existing normal precounting for that area gives a count of 1 and
     * the result is false. Revision and final precountings with that name do not block creation.
     */
    public static boolean canCreate(String area, String uuidInventory){
        Realm realm = Realm.getDefaultInstance();

        long cant = realm.where(PrecountingDB.class)
                .equalTo("stocktakingDBSOwner.uuid", uuidInventory)
                .equalTo("area", area)
                .equalTo("type", "normal")
                .count();

        realm.close();
        return cant <= 0;
    }

    public static void incrementScan(String precountingUuid){
        Realm realm   = Realm.getDefaultInstance();
        // The precounting must exist. addScan runs inside a write transaction because it changes
        // the stored row.
        PrecountingDB precounting = realm.where(PrecountingDB.class).equalTo("uuid", precountingUuid).findFirst();
        realm.beginTransaction();
        precounting.addScan();
        realm.commitTransaction();
        realm.close();
    }

    public static void start(String precountingUuid){
        Realm realm   = Realm.getDefaultInstance();
        PrecountingDB precounting = realm.where(PrecountingDB.class).equalTo("uuid", precountingUuid).findFirst();
        realm.beginTransaction();
        // The precounting must exist. Its start() is run inside a write transaction.
        precounting.start();
        realm.commitTransaction();
        realm.close();
    }

    public static boolean finish(String uuidPrecounting, boolean isRequestCloseWeb){
        boolean isFinished = false;
        Realm realm = Realm.getDefaultInstance();
        // Unlike the other lifecycle methods, an unknown uuid is tolerated here. The method closes
        // the Realm and returns false without writing anything.
        PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", uuidPrecounting).findFirst();
        if(precountingDB != null){
            realm.beginTransaction();
            precountingDB.setRequestClose(isRequestCloseWeb);
            // The stored start time is passed back into finish together with the close-request
            // flag set just before it. Both changes commit as one transaction.
            precountingDB.finish(precountingDB.getStartTime());
            realm.commitTransaction();
            realm.close();
            isFinished = true;
        } else {
            realm.close();
        }
        return isFinished;
    }

    public static boolean isNormal(String uuidPrecounting){
        Realm realm = Realm.getDefaultInstance();
        boolean isNormal = false;
        PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", uuidPrecounting).findFirst();

        // The precounting must exist, and its type must be non-null for equals to be called. Only
        // the exact string normal yields true.
        if(precountingDB.getType().equals("normal"))  {
            isNormal = true;
        }

        realm.close();
        return isNormal;
    }


    public static boolean isRevision(String uuidPrecounting){
        Realm realm = Realm.getDefaultInstance();
        boolean isRevision = false;
        PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", uuidPrecounting).findFirst();
        // Same preconditions as isNormal. Only the exact type string revision yields true.
        if(precountingDB.getType().equals("revision"))  {
            isRevision = true;
        }
        realm.close();
        return isRevision;
    }

    public static boolean isFinal(String uuidPrecounting){
        Realm realm = Realm.getDefaultInstance();
        boolean isFinal = false;
        PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", uuidPrecounting).findFirst();
        // Same preconditions as isNormal. Only the exact type string final yields true.
        if(precountingDB.getType().equals("final"))  {
            isFinal = true;
        }
        realm.close();
        return isFinal;
    }

    public static boolean pendingForSending(){
        boolean isPending = false;
        Realm realm   = Realm.getDefaultInstance();
        // A precounting is pending if it has no id or is flagged for update. Unlike pivots, no
        // delete flag is checked here.
        List<PrecountingDB> precountingDBS = realm.where(PrecountingDB.class)
                .isNull("id")
                .or().equalTo("byUpdate", true).findAll();
        if(precountingDBS.size() > 0 ){
            isPending = true;
        }
        realm.close();
        return isPending;
    }

    public static PrecountingDB getByUuidPivot(String pivotDBUuid){
        PrecountingDB precountingDB = null;
        Realm realm   = Realm.getDefaultInstance();
        // Finds the precounting whose pivot list contains the pivot with this uuid. Returns a
        // detached copy, or null if none.
        precountingDB = realm.where(PrecountingDB.class).equalTo("pivotDBS.uuid", pivotDBUuid).findFirst();
        if(precountingDB != null){
            precountingDB = realm.copyFromRealm(precountingDB);
        }
        realm.close();
        return precountingDB;
    }

    public static String getStock(String uuidPrecounting){
        String uuidStock = null;
        Realm realm   = Realm.getDefaultInstance();
        PrecountingDB precountingDB = realm.where(PrecountingDB.class).equalTo("uuid", uuidPrecounting).findFirst();
        if(precountingDB != null){
            // The owning stocktaking is the first entry of the precounting's stocktakingDBSOwner
            // collection. The result is null when the precounting uuid is unknown.
            StocktakingDB stocktakingDB = precountingDB.getStocktakingDBSOwner().first();
            uuidStock = stocktakingDB.getUuid();
        }
        realm.close();

        return uuidStock;
    }
}
