/*
 * Request body that sends a list of PivotDB records as a JSON array under the "pivots" key.
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.PivotDB;

import java.util.List;

public class PivotsRequest {

    @SerializedName("pivots")
    private List<PivotDB> pivots;

    public PivotsRequest(List<PivotDB> pivots) {
        this.pivots = pivots;
    }
}
