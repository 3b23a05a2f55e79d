/*
 * Realm model of one stocktaking, persisted locally and filled from JSON, with Gson mapping each
 * annotated field to its snake_case key. The uuid is the Realm primary key, and the server's
 * numeric "id" is kept beside it. Each record owns a list of precountings and a list of products.
 * No setters are declared, so outside code can only read these values.
 */
package com.zalvatix.afitmexapp.dataBase.v2;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/*
    uuid:	TEXT (PK)
company_id:	INTEGER
user_id:	INTEGER
folio:	TEXT
status:	INTEGER
created_at:	DATETIME
closed_at: DATETIME*/

public class StocktakingDB extends RealmObject {

    @SerializedName("company_id")
    private Integer company_id;

    @SerializedName("user_id")
    private Integer user_id;

    @SerializedName("folio")
    private String folio;

    @SerializedName("status")
    private Integer status;

    @SerializedName("created_at")
    private String created_at;

    @SerializedName("closed_at")
    private String closed_at;

    /**
     * Realm primary key, so two stored stocktakings never share a uuid.
     */
    @PrimaryKey
    @SerializedName("uuid")
    private String uuid;

    /**
     * Filled from the JSON key "id"; the Java field name plays no part in that mapping.
     */
    @SerializedName("id")
    private Integer strocktakingId;

    private RealmList<PrecountingDB> precountingDBS;
    private RealmList<ProductDB> productDBS;

    /**
     * Both lists start empty, so the getters return an empty list rather than null on a new
     * object.
     */
    public StocktakingDB() {
        this.precountingDBS = new RealmList<>();
        this.productDBS = new RealmList<>();
    }

    public RealmList<PrecountingDB> getPrecountingDBS() {
        return precountingDBS;
    }

    public RealmList<ProductDB> getProductDBS() {
        return productDBS;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getStrocktakingId() {
        return strocktakingId;
    }

    public String getFolio() {
        return folio;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getClosed_at() {
        return closed_at;
    }
}
