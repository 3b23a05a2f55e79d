/*
 * Response body that holds a message, a status code and a list of StocktakingDB records read from
 * "stocktakings".
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import java.util.List;

public class InventaryResponse {

    @SerializedName("message")
    private String message;

    /**
     * This is a boxed Integer, so the code is null rather than 0 when the key is missing.
     */
    @SerializedName("code")
    private Integer code;

    @SerializedName("stocktakings")
    List<StocktakingDB> stocktakingDBS;

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public List<StocktakingDB> getStocktakingDBS() {
        return stocktakingDBS;
    }

}
