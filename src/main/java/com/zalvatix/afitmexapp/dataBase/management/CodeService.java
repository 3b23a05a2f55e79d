/*
 * Looks up, creates and checks the barcode rows (CodeDB) that belong to products in the default
 * Realm. Each method opens its own Realm instance and closes it before returning, so any row
 * handed back is a detached copy.
 */
package com.zalvatix.afitmexapp.dataBase.management;

import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

import io.realm.Realm;

import java.util.List;
import java.util.UUID;

public class CodeService {

    public CodeService() {
    }

    /**
     * Both conditions must match: the barcode and the uuid of the owning product, reached through
     * the produyctOwner link. Returns null when no row matches.
     */
    public static CodeDB  get(String codeBar, String uuidProduct){
        Realm realm   = Realm.getDefaultInstance();

        CodeDB code = realm
                .where(CodeDB.class)
                .equalTo("produyctOwner.uuid", uuidProduct)
                .equalTo("code", codeBar)
                .findFirst();

        if(code != null) {
            // The copy is made before close() because a managed object can no longer be read once
            // its Realm is closed.
            code = realm.copyFromRealm(code);
        }

        realm.close();

        return code;
    }

    public static void createNew(String uuidProduct, String code, Integer multiplier, boolean asociate){
        Realm realm   = Realm.getDefaultInstance();
        // The product must already exist. product is dereferenced inside the transaction below,
        // with no null check.
        ProductDB product = realm.where(ProductDB.class).equalTo("uuid", uuidProduct).findFirst();
        realm.beginTransaction();
        // The random UUID becomes the new row's primary key. Linking the row into the product's
        // code list in the same transaction means both changes commit together.
        CodeDB codeDB = realm.createObject(CodeDB.class, UUID.randomUUID().toString());
        codeDB.createNew(product.getId(), multiplier, code, asociate);
        product.getCodeDBS().add(codeDB);
        realm.commitTransaction();
        realm.close();
    }

    public static boolean pendingForSending(){
        boolean isPending = false;
        Realm realm   = Realm.getDefaultInstance();
        // Code rows whose id is still null count as pending. One such row is enough to return
        // true.
        List<CodeDB> codeDBS = realm.where(CodeDB.class).isNull("id").findAll();
        if(codeDBS.size() > 0 ){
            isPending = true;
        }
        realm.close();
        return isPending;
    }
}
