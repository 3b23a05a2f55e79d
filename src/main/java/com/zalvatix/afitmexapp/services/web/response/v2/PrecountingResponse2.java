/*
 * Paged counterpart of PrecountingResponse, with a message and a code. Its "precountings" key maps
 * to a PrecountingsPage object instead of a list.
 */
package com.zalvatix.afitmexapp.services.web.response.v2;

import com.google.gson.annotations.SerializedName;

public class PrecountingResponse2 {

    /**
     * This is a primitive int, so it reads as 0 when the key is absent.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("precountings")
    private PrecountingsPage precountingsPage;

    public int getCode() {
        return code;
    }

    public PrecountingsPage getPrecountingsPage() {
        return precountingsPage;
    }

    public String getMessage() {
        return message;
    }
}
