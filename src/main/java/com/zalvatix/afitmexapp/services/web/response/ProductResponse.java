/*
 * Response body for product calls, carrying a message, a code and a uuid. It holds either one
 * product or lists split into returned, erroneous and already stored products.
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

import java.util.List;

public class ProductResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private Integer code;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("product")
    private ProductDB product;

    /**
     * Unlike the precounting lists, these lists start null, so callers must check for null when a
     * key is absent.
     */
    @SerializedName("products")
    private List<ProductDB> products = null;

    /**
     * The Java names are camelCase, while the annotations keep the JSON keys in snake_case.
     */
    @SerializedName("error_products")
    private List<ProductDB> errorProducts;

    @SerializedName("products_in_db")
    private List<ProductDB> productsInDb;

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public String getUuid() {
        return uuid;
    }

    public ProductDB getProduct() {
        return product;
    }

    public List<ProductDB> getProducts() {
        return products;
    }

    public List<ProductDB> getErrorProducts() {
        return errorProducts;
    }

    public List<ProductDB> getProductsInDb() {
        return productsInDb;
    }
}
