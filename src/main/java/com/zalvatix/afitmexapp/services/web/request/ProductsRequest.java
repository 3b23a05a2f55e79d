/*
 * Request body that sends several ProductDB records as an array under "products", with no
 * stocktaking id attached.
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

import java.util.List;

public class ProductsRequest {

    @SerializedName("products")
    private List<ProductDB> products;

    public ProductsRequest(List<ProductDB> products) {
        this.products = products;
    }
}
