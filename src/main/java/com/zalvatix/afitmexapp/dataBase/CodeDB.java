package com.zalvatix.afitmexapp.dataBase;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zalvatix_afitmexapp_dataBase_CodeDBRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm row for one bar code of a product. uuid is the primary key. Gson maps the id, product_id,
 * code and multiplier JSON fields.
 */
public class CodeDB extends RealmObject implements com_zalvatix_afitmexapp_dataBase_CodeDBRealmProxyInterface {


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
     * Has no SerializedName, so Gson uses the field name itself. It is set only by createNew,
     * never by update.
     */
    private boolean asosiate;

    @SerializedName("multiplier")
    private Integer multiplier;

    /**
     * Realm fills this with the ProductDB rows whose codeDBS list holds this code. Renaming that
     * list needs this annotation changed too.
     */
    @LinkingObjects("codeDBS")
    private RealmResults<ProductDB> produyctOwner;



    public CodeDB(){
        // A managed proxy must get its object context before any accessor runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starts null. Only Realm fills backlinks.
        realmSet$produyctOwner(null);
    }

    public RealmResults<ProductDB> getProduyctOwner() {
        return realmGet$produyctOwner();
    }

    /**
     * uuid and id are left as they are here.
     */
    public void createNew(Integer product_id, Integer multiplier, String codeBar, boolean asosiate){
        this.realmSet$product_id(product_id);
        this.realmSet$multiplier(multiplier);
        this.realmSet$code(codeBar);
        this.realmSet$asosiate(asosiate);
    }

    /**
     * Copies the server fields only. uuid and asosiate keep their local values, so a refresh never
     * changes identity or the association flag.
     */
    public void update(CodeDB codeDB){
        this.realmSet$id(codeDB.getId());
        this.realmSet$product_id(codeDB.getProduct_id());
        this.realmSet$multiplier(codeDB.getMultiplier());
        this.realmSet$code(codeDB.getCode());
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    /**
     * Getters go through realmGet$ instead of reading fields, so a managed proxy's override reads
     * from the database.
     */
    public String getUuid() {
        return realmGet$uuid();
    }

    public Integer getId() {
        return realmGet$id();
    }

    public Integer getMultiplier() {
        return realmGet$multiplier();
    }

    public String getCode() {
        return realmGet$code();
    }

    public Integer getProduct_id() {
        return realmGet$product_id();
    }

    public boolean isAsosiate() {
        return realmGet$asosiate();
    }

    //SETTERS AND GETTERS

    @Override
    public boolean realmGet$asosiate() {
        return asosiate;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$multiplier() {
        return multiplier;
    }

    @Override
    public Integer realmGet$product_id() {
        return product_id;
    }

    @Override
    public RealmResults realmGet$produyctOwner() {
        return produyctOwner;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$asosiate(boolean asosiate) {
        this.asosiate = asosiate;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$multiplier(Integer multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    public void realmSet$product_id(Integer product_id) {
        this.product_id = product_id;
    }

    public void realmSet$produyctOwner(RealmResults produyctOwner) {
        this.produyctOwner = produyctOwner;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
