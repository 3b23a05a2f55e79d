/*
 * Resolves stocktakings (inventories) by folio, uuid, stocktaking id or the uuid of one of their
 * precountings. Each method opens the default Realm and closes it before returning. Callers get
 * plain values or detached copies.
 */
package com.zalvatix.afitmexapp.dataBase.management;

import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import io.realm.Realm;

public class StocktakingService {
    public StocktakingService() {
    }

    /**
     * The folio must exist. The uuid is read from the managed row before the Realm is closed.
     */
    public static String getByFolio(String folio){
        Realm realm   = Realm.getDefaultInstance();
        StocktakingDB stocktakingDB =  realm.where(StocktakingDB.class).equalTo("folio", folio).findFirst();
        String uuid = stocktakingDB.getUuid();
        realm.close();
        return uuid;
    }

    public static StocktakingDB getByUuidPrecounting(String uuidPrecounting){
        StocktakingDB inventoryDB  = null;
        Realm realm   = Realm.getDefaultInstance();
        // Matches the stocktaking whose precounting list contains this uuid. Returns a copy, or
        // null if none.
        inventoryDB = realm.where(StocktakingDB.class).equalTo("precountingDBS.uuid", uuidPrecounting).findFirst();
        if(inventoryDB != null){
            inventoryDB = realm.copyFromRealm(inventoryDB);
        }
        realm.close();
        return inventoryDB;
    }

    /**
     * Checks by the id field and reports only whether a row exists.
     */
    private static boolean exist(Integer idStock){
        boolean store = false;
        Realm realm   = Realm.getDefaultInstance();
        StocktakingDB stocktakingDB = realm.where(StocktakingDB.class).equalTo("id", idStock).findFirst();
        if(stocktakingDB != null){
            store = true;
        }
        realm.close();
        return store;
    }

    public static StocktakingDB get(String uuidInventory){
        StocktakingDB stocktakingDB = null;
        Realm realm   = Realm.getDefaultInstance();
        stocktakingDB = realm.where(StocktakingDB.class).equalTo("uuid", uuidInventory).findFirst();
        if(stocktakingDB != null){
            stocktakingDB = realm.copyFromRealm(stocktakingDB);
        }
        realm.close();

        return stocktakingDB;
    }

    public static String getFolio(Integer strocktakingId){
        String folio = null;
        Realm realm   = Realm.getDefaultInstance();
        // This lookup uses the strocktakingId field, not id. It returns null when nothing matches.
        StocktakingDB stocktakingDB = realm.where(StocktakingDB.class).equalTo("strocktakingId", strocktakingId).findFirst();
        if(stocktakingDB != null){
            folio = stocktakingDB.getFolio();
        }
        realm.close();

        return folio;
    }

    public static String getUuuid(String uuidPrecounting){
        String uuidStocktaking = null;
        Realm realm   = Realm.getDefaultInstance();
        // Same precounting-list match as getByUuidPrecounting, but only the uuid is returned. The
        // result is null when no stocktaking owns the precounting.
        StocktakingDB stocktakingDB =  realm.where(StocktakingDB.class).equalTo("precountingDBS.uuid", uuidPrecounting).findFirst();
        if(stocktakingDB != null){
            uuidStocktaking = stocktakingDB.getUuid();
        }
        realm.close();

        return uuidStocktaking;
    }

}
