/*
 * Response for a paged product listing, tagged with the stocktaking id. Its "products" key holds a
 * ProductsPages object rather than a plain list.
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;

public class ProductsPaginateResponse {

    @SerializedName("message")
    private String message;

    /**
     * These are primitive ints, so a missing code or stocktaking_id reads as 0.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("stocktaking_id")
    private int stocktakingId;

    @SerializedName("products")
    private ProductsPages productsPages;

    public int getCode() {
        return code;
    }

    public int getStocktakingId() {
        return stocktakingId;
    }

    public String getMessage() {
        return message;
    }

    public ProductsPages getProductsPages() {
        return productsPages;
    }
}
