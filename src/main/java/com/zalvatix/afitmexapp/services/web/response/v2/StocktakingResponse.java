/*
 * Response with a message and a code. Its "stocktakings" key holds one Stocktakings object rather
 * than the list that InventaryResponse reads.
 */
package com.zalvatix.afitmexapp.services.web.response.v2;

import com.google.gson.annotations.SerializedName;

public class StocktakingResponse {

    /**
     * This is a primitive int, so it reads as 0 when the key is absent.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("stocktakings")
    private Stocktakings stocktakings;

    public Stocktakings getStocktakings() {
        return stocktakings;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
