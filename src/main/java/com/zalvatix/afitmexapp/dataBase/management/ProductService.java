/*
 * Finds products by barcode within a stocktaking or a precounting, creates a product together with
 * its first barcode, and reports whether unsent products remain. Barcodes live in each product's
 * CodeDB list, so lookups go through codeDBS.code. Each method opens the default Realm and closes
 * it before returning. Lookup failures are printed and turned into a null result.
 */
package com.zalvatix.afitmexapp.dataBase.management;

import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.UUID;

public class ProductService {
    public static String getUuidByCodeBarInInventory(String barCode, String uuidInventory){
        String uuidProduct = null;

        Realm realm   = Realm.getDefaultInstance();
        ProductDB productDB = null;
        try {
            // The search runs in two steps. First every product with a code row carrying this
            // barcode is found, then that set is narrowed to the given stocktaking. A barcode used
            // in several stocktakings therefore resolves to the product of this one only.
            RealmResults<ProductDB> results = realm
                    .where(ProductDB.class)
                    .equalTo("codeDBS.code", barCode)
                    .findAll();
            if(results.size() > 0) {
                productDB = results.where()
                        .equalTo("stocktakingDBSOwner.uuid", uuidInventory)
                        .findFirst();
            }
            if(productDB != null){
                uuidProduct = productDB.getUuid();
            }
        } catch (Exception e){
            // Any exception is printed and the method returns null. The finally block closes the
            // Realm in both outcomes.
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return uuidProduct;
    }

    public static String  createNew(String description, Float wigth, Float volume, Float unitCost, Integer multiplier, String codeBar, String uuidInventory){
        Realm realm   = Realm.getDefaultInstance();
        // The stocktaking must exist. Its stocktaking id is stored on the new product.
        StocktakingDB stocktakingDB = realm.where(StocktakingDB.class).equalTo("uuid", uuidInventory).findFirst();

        realm.beginTransaction();
        ProductDB product = realm.createObject(ProductDB.class, UUID.randomUUID().toString());
        product.createNew(description, wigth, volume, unitCost, stocktakingDB.getStrocktakingId());
        // The product and its first code are created in one transaction, so they commit together.
        // The code is created with the associate flag set to false.
        CodeDB code = realm.createObject(CodeDB.class, UUID.randomUUID().toString());
        code.createNew(product.getId(), multiplier, codeBar, false );
        product.getCodeDBS().add(code);
        stocktakingDB.getProductDBS().add(product);
        realm.commitTransaction();

        String uuidProduct = product.getUuid();

        realm.close();
        return uuidProduct;
    }

    public static ProductDB get(String uuidProduct){
        ProductDB product = null;
        Realm realm   = Realm.getDefaultInstance();
        product = realm.where(ProductDB.class).equalTo("uuid", uuidProduct).findFirst();
        if(product != null) {
            product = realm.copyFromRealm(product);
        }
        realm.close();
        return product;
    }

    /**
     * The narrowing step goes through the product's pivots. Only a product that already has a
     * pivot row in this precounting is found, even if the barcode itself exists elsewhere.
     */
    public static String getUuidByCodeBarInPrecounting(String codeBar, String uuidPrecounting){
        String uuidProduct = null;

        Realm realm   = Realm.getDefaultInstance();
        ProductDB productDB = null;

        try {
            RealmResults<ProductDB> results = realm
                    .where(ProductDB.class)
                    .equalTo("codeDBS.code", codeBar)
                    .findAll();
            if(results.size() > 0) {
                productDB = results.where()
                        .equalTo("pivotDBS.precountingOwner.uuid", uuidPrecounting)
                        .findFirst();
            }
            if(productDB != null){
                uuidProduct = productDB.getUuid();
            }
        } catch (Exception e){
            // As in the inventory lookup, errors are printed, null is returned, and the Realm is
            // still closed.
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return uuidProduct;
    }

    public static boolean pendingForSending(){
        boolean isPending = false;
        Realm realm   = Realm.getDefaultInstance();
        // Products with a null id count as pending. One is enough to return true.
        List<ProductDB> productDBS = realm.where(ProductDB.class).isNull("id").findAll();
        if(productDBS.size() > 0 ){
            isPending = true;
        }
        realm.close();
        return isPending;
    }
}
