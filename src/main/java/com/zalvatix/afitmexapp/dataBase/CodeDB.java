/*
 * Realm-stored barcode record for a product, with Gson names for the server's id, product_id, code
 * and multiplier. Local records are filled through createNew, and server copies are merged in
 * through update. produyctOwner returns the ProductDB rows whose codeDBS list holds this record.
 */
package com.zalvatix.afitmexapp.dataBase;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class CodeDB extends RealmObject {


    //ATTRIBUTSO

    @PrimaryKey
    private String uuid;

    @SerializedName("id")
    private Integer id;

    @SerializedName("product_id")
    private Integer product_id;

    @SerializedName("code")
    private String code;

    /**
     * asosiate is set only through createNew; update leaves it unchanged.
     */
    private boolean asosiate;

    @SerializedName("multiplier")
    private Integer multiplier;

    @LinkingObjects("codeDBS")
    private final RealmResults<ProductDB> produyctOwner;



    public CodeDB(){
        // Realm fills @LinkingObjects fields itself and requires them to be final, so the
        // constructor only assigns null to satisfy the compiler.
        this.produyctOwner = null;
    }

    public RealmResults<ProductDB> getProduyctOwner() {
        return produyctOwner;
    }

    public void createNew(Integer product_id, Integer multiplier, String codeBar, boolean asosiate){
        this.product_id = product_id;
        this.multiplier = multiplier;
        this.code = codeBar;
        this.asosiate = asosiate;
    }

    /**
     * Copies id, product_id, multiplier and code from the other record but not uuid or asosiate,
     * so the primary key and the local flag keep their current values.
     */
    public void update(CodeDB codeDB){
        this.id = codeDB.getId();
        this.product_id = codeDB.getProduct_id();
        this.multiplier = codeDB.getMultiplier();
        this.code = codeDB.getCode();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMultiplier() {
        return multiplier;
    }

    public String getCode() {
        return code;
    }

    public Integer getProduct_id() {
        return product_id;
    }

    public boolean isAsosiate() {
        return asosiate;
    }
}
