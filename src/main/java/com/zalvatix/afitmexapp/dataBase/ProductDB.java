/*
 * Holds one product of a stocktaking as a Realm object whose fields map to JSON keys through Gson,
 * together with its list of CodeDB codes. The constructor starts the numeric fields at 0 and both
 * lists empty. createNew fills the descriptive fields of a locally created product, and update
 * replaces this product's data and codes with another product's.
 */
package com.zalvatix.afitmexapp.dataBase;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class ProductDB extends RealmObject {

    /**
     * Realm fills this backlink with the StocktakingDB objects whose productDBS list holds this
     * product; the null is only there because the field is final.
     */
    @LinkingObjects("productDBS")
    private final RealmResults<StocktakingDB> stocktakingDBSOwner;

    @PrimaryKey
    private String uuid;
    @SerializedName("id")
    private Integer id;
    @SerializedName("stocktaking_id")
    private Integer stocktaking_id;
    @SerializedName("description")
    private String description;
    @SerializedName("weight")
    private Float weight;
    @SerializedName("volume")
    private Float volume;
    @SerializedName("unit_cost")
    private Float unit_cost;
    @SerializedName("theoretical")
    private Float theoretical;
    /**
     * The JSON key is final, a Java keyword, so the field carries a leading underscore.
     */
    @SerializedName("final")
    private Float _final;
    @SerializedName("codes")
    private RealmList<CodeDB> codeDBS;
    private RealmList<PivotDB> pivotDBS;

    public ProductDB() {
        this.stocktakingDBSOwner = null;
        this.weight = 0.0f;
        this.volume = 0.0f;
        this.unit_cost = 0.0f;
        this.theoretical = 0.0f;
        this._final = 0.0f;
        this.codeDBS = new RealmList<>();
        this.pivotDBS = new RealmList<>();
    }

    public RealmList<CodeDB> getCodeDBS() {
        return codeDBS;
    }

    public RealmResults<StocktakingDB> getStocktakingDBSOwner() {
        return stocktakingDBSOwner;
    }

    /**
     * On a new instance theoretical and _final keep the constructor's 0, and id stays unset.
     */
    public void createNew(String description, Float wigth, Float volume, Float unitCost, Integer stocktaking_id) {
        this.description = description;
        this.weight = wigth;
        this.volume = volume;
        this.unit_cost = unitCost;
        this.stocktaking_id = stocktaking_id;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Float getWeight() {
        return weight;
    }

    public Float getVolume() {
        return volume;
    }

    public Float getUnit_cost() {
        return unit_cost;
    }

    public Float getTheoretical() {
        return theoretical;
    }

    public Float get_final() {
        return _final;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public RealmList<PivotDB> getPivotDBS() {
        return pivotDBS;
    }

    public Integer getStocktaking_id() {
        return stocktaking_id;
    }

    /**
     * Copies every field except uuid and pivotDBS.
     */
    public void update(ProductDB productDB) {
        setId(productDB.getId());
        this.stocktaking_id = productDB.getStocktaking_id();
        this.description = productDB.getDescription();
        this.weight = productDB.getWeight();
        this.volume = productDB.getVolume();
        this.unit_cost = productDB.getUnit_cost();
        this.theoretical = productDB.getTheoretical();
        this._final = productDB.get_final();
        // deleteAllFromRealm removes the old CodeDB objects from the Realm itself, not only from
        // this list, so this needs a managed object inside a write transaction; the other
        // product's codes are added afterwards.
        this.getCodeDBS().deleteAllFromRealm();
        this.getCodeDBS().addAll(productDB.getCodeDBS());
    }
}
