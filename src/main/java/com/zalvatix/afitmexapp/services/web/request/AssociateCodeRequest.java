/*
 * Request payload that links a scanned code to a product within a stocktaking. Gson writes each
 * field under its snake_case key, and CodeRequest batches several of these under "codes".
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;

public class AssociateCodeRequest {

    @SerializedName("stocktaking_id")
    private Integer stocktaking_id;

    @SerializedName("product_id")
    private Integer product_id;

    @SerializedName("code")
    private String code;

    @SerializedName("multiplier")
    private Integer multiplier;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Fields are set only here and have no getters, so an instance is fixed once built.
     */
    public AssociateCodeRequest(Integer stocktaking_id, Integer product_id, String code, Integer multiplier, String uuid) {
        this.stocktaking_id = stocktaking_id;
        this.product_id = product_id;
        this.code = code;
        this.multiplier = multiplier;
        this.uuid = uuid;
    }
}
