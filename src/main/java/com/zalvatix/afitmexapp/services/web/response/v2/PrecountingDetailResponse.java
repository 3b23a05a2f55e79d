/*
 * Response wrapping one page of precounting detail, read from "precounting_detail" as a
 * PrecountingDetailPage. It comes with a message and no status code.
 */
package com.zalvatix.afitmexapp.services.web.response.v2;

import com.google.gson.annotations.SerializedName;

public class PrecountingDetailResponse {

    @SerializedName("precounting_detail")
    private PrecountingDetailPage precountingDetailPage;

    @SerializedName("message")
    private String message;

    public PrecountingDetailPage getPrecountingDetailPage() {
        return precountingDetailPage;
    }

    public String getMessage() {
        return message;
    }
}
