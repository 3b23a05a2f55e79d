/*
 * Request body that pairs a single ProductDB with the stocktaking it belongs to, serialized as
 * "stocktaking_id" plus a nested "product" object.
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

public class ProductRequest {

    @SerializedName("stocktaking_id")
    private Integer stocktaking_id;

    @SerializedName("product")
    private ProductDB product;

    public ProductRequest(Integer stocktaking_id, ProductDB product) {
        this.stocktaking_id = stocktaking_id;
        this.product = product;
    }
}
