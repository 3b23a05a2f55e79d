/*
 * Response for code association calls. Accepted codes come back as CodeDB records, while the
 * error, already-stored and inconsistency lists are typed as ProductDB.
 */
package com.zalvatix.afitmexapp.services.web.response.v2;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

import java.util.List;

public class CodesResponse {

    @SerializedName("codes")
    private List<CodeDB> codes;

    @SerializedName("error_codes")
    private List<ProductDB> errorCodes;

    @SerializedName("products_in_db")
    private List<ProductDB> productsInDb;

    /**
     * Unlike the other fields, this one keeps its snake_case key as the Java name.
     */
    @SerializedName("inconsistency_products")
    private List<ProductDB> inconsistency_products;

    public List<CodeDB> getCodes() {
        return codes;
    }

    public List<ProductDB> getErrorCodes() {
        return errorCodes;
    }

    public List<ProductDB> getProductsInDb() {
        return productsInDb;
    }

    public List<ProductDB> getInconsistency_products() {
        return inconsistency_products;
    }
}
