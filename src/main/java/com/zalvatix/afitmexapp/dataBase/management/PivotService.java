/*
 * Manages pivot rows (PivotDB), each linking one product to one precounting with a quantity, a
 * barcode and a sequence number called count. Rows with count 0 act as reference rows, and rows
 * with count 1 and up are counts. Every method opens the default Realm and closes it before
 * returning. Callers get plain values or detached copies, never live objects. Deletion, update and
 * null-id flags are read back by the pendingForSending checks to decide whether a precounting
 * still has unsent changes.
 */
package com.zalvatix.afitmexapp.dataBase.management;

import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

import io.realm.Realm;

import java.util.List;
import java.util.UUID;

public class PivotService {
    public PivotService() {
    }

    /**
     * Returns the uuid of the new pivot. Both the precounting and the product must exist, since
     * both are dereferenced without null checks.
     */
    public static String createNew(String codeBar, String uuidPrecounting, String uuidProduct, Float quantity, Float theorical){
        Realm realm   = Realm.getDefaultInstance();

        realm.beginTransaction();
        PrecountingDB precounting = realm.where(PrecountingDB.class).equalTo("uuid", uuidPrecounting).findFirst();
        ProductDB productDBFound = realm.where(ProductDB.class).equalTo("uuid", uuidProduct).findFirst();
        PivotDB newPivot = realm.createObject(PivotDB.class, UUID.randomUUID().toString());

        // The next count number is one more than the highest count stored for this precounting.
        // With only reference rows (count 0), max is 0 and the first count gets 1. With counts up
        // to 4 already stored, the new row gets 5. If the precounting has no pivots at all, max
        // returns null and the count starts at 1.
        Number maxCount = realm.where(PivotDB.class).equalTo("precounting_uuid", precounting.getUuid()).max("count");
        Integer countReal;
        if(maxCount == null) {
            countReal = 1;
        } else {
            countReal = maxCount.intValue() + 1;
        }

        newPivot.createNew(precounting.getId(), productDBFound.getId(), precounting.getUuid(), productDBFound.getUuid(), quantity, codeBar,
                countReal, theorical);

        // The new pivot is added to the lists of both the precounting and the product, so queries
        // from either owner find it.
        precounting.getPivotDBS().add(newPivot);
        productDBFound.getPivotDBS().add(newPivot);
        // The uuid is read before commit and close, while the managed object is still valid.
        String uuiPivot = newPivot.getUuid();

        realm.commitTransaction();
        realm.close();

        return uuiPivot;
    }

    /**
     * A row that already has an id is only flagged, so it still shows up as a byDelete row in
     * pendingForSending. A row with no id is removed outright. The uuid must exist.
     */
    public static void byDelete(String  uuid){
        Realm realm   = Realm.getDefaultInstance();
        realm.beginTransaction();
        PivotDB pivotDBFound  = realm.where(PivotDB.class).equalTo("uuid", uuid).findFirst();

        if (pivotDBFound.getId() != null) {
            pivotDBFound.setDelete(true);
        } else {
            pivotDBFound.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    public static PivotDB get(String uuidPivot){
        Realm realm   = Realm.getDefaultInstance();
        PivotDB pivotDB = realm.where(PivotDB.class).equalTo("uuid", uuidPivot).findFirst();
        if(pivotDB != null){
            pivotDB = realm.copyFromRealm(pivotDB);
        }
        realm.close();
        return pivotDB;
    }

    public static void updateQuantity(String uuidpivot, Float quantity){
        Realm realm   = Realm.getDefaultInstance();
        PivotDB pivotDB = realm.where(PivotDB.class).equalTo("uuid", uuidpivot).findFirst();
        realm.beginTransaction();
        // The row's current id is passed back to PivotDB.updateQuantity along with the new
        // quantity. The pivot must exist.
        pivotDB.updateQuantity(quantity, pivotDB.getId());
        realm.commitTransaction();
        realm.close();
    }

    public static boolean thereIsACount(String uuidPrecounting){
        boolean thereIsACount = false;
        Realm realm   = Realm.getDefaultInstance();
        // Counts are rows with a nonzero count that are not flagged for deletion. Reference rows
        // are those with count 0, with no delete filter applied.
        List<PivotDB> pivotDBSCounts = realm.where(PivotDB.class)
                .equalTo("precountingOwner.uuid", uuidPrecounting)
                .notEqualTo("count", 0)
                .notEqualTo("byDelete", true)
                .findAll();

        List<PivotDB> pivotDBSReference = realm.where(PivotDB.class)
                .equalTo("precountingOwner.uuid", uuidPrecounting)
                .equalTo("count", 0)
                .findAll();
        // True only when the two totals are equal. For example, 3 references and 3 counts gives
        // true, and so do 0 and 0. 3 references and 2 counts gives false.
        if(pivotDBSCounts.size() == pivotDBSReference.size()){
            thereIsACount = true;
        }
        realm.close();
        return thereIsACount;
    }

    public static boolean pendingForSending(String uuidPrecounting){
        boolean isPending = false;
        Realm realm   = Realm.getDefaultInstance();
        // A pivot is pending if it has no id, is flagged for update, or is flagged for delete.
        // Each alternative repeats the precounting condition so that every branch stays limited to
        // this precounting.
        List<PivotDB> pivotDBS = realm.where(PivotDB.class)
                .isNull("id")
                .equalTo("precountingOwner.uuid", uuidPrecounting)
                .or()
                .equalTo("byUpdate", true)
                .equalTo("precountingOwner.uuid", uuidPrecounting)
                .or()
                .equalTo("byDelete", true)
                .equalTo("precountingOwner.uuid", uuidPrecounting)
                .findAll();
        if(pivotDBS.size() > 0 ){
            isPending = true;
        }
        realm.close();
        return isPending;
    }

    public static void setInvisible(String uuidPivot){
        Realm realm   = Realm.getDefaultInstance();
        // The pivot must exist. Hiding only clears the visible flag, and the row stays stored.
        PivotDB pivotDB = realm.where(PivotDB.class).equalTo("uuid", uuidPivot).findFirst();

        realm.beginTransaction();
        pivotDB.setVisible(false);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Makes the reference row (count 0) with this code in the precounting visible again. A count
     * scanned with another code of its product has no such row, and then nothing is shown again.
     */
    public static void setVisibleReference(String code, String uuidPrecountin){
        Realm realm   = Realm.getDefaultInstance();
        PivotDB pivotDB = realm
                .where(PivotDB.class)
                .equalTo("code", code)
                .equalTo("precountingOwner.uuid", uuidPrecountin)
                .equalTo("count", 0).findFirst();

        if (pivotDB != null) {
            realm.beginTransaction();
            pivotDB.setVisible(true);
            realm.commitTransaction();
        }
        realm.close();
    }

    public static String getUuidProduct(String uuidPivot){
        String uuidProduct = null;

        Realm realm   = Realm.getDefaultInstance();
        PivotDB pivotDB = realm
                .where(PivotDB.class)
                .equalTo("uuid", uuidPivot).findFirst();

        if(pivotDB != null) {
            // The product is taken as the first entry of the pivot's productOwner collection.
            // Returns null when the uuid matches no pivot.
            ProductDB product = pivotDB.getProductOwner().first();
            uuidProduct = product.getUuid();
        }
        realm.close();
        return uuidProduct;
    }

    public static boolean allPendingForSending(){
        boolean isPending = false;
        Realm realm   = Realm.getDefaultInstance();
        // Same pending rules as above, but across every precounting.
        List<PivotDB> pivotDBS = realm.where(PivotDB.class)
                .isNull("id")
                .or()
                .equalTo("byUpdate", true)
                .or()
                .equalTo("byDelete", true)
                .findAll();
        if(pivotDBS.size() > 0 ){
            isPending = true;
        }
        realm.close();
        return isPending;
    }
}
