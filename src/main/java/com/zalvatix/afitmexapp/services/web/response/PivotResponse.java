/*
 * Response body for pivot calls, with a message and a code besides the pivots. The pivots come in
 * three lists, each read from its own key: those accepted, those in error and those already
 * stored.
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.PivotDB;

import java.util.List;

public class PivotResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private Integer code;

    /**
     * Filled from either "pivots" or "precounting_detail". If both keys appear, Gson keeps
     * whichever it reads last.
     */
    @SerializedName(value = "pivots", alternate = {"precounting_detail"})
    private List<PivotDB> pivots;

    @SerializedName("error_pivots")
    private List<PivotDB> error_pivots;

    @SerializedName("pivots_in_db")
    private List<PivotDB> pivots_in_db;

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public List<PivotDB> getPivots() {
        return pivots;
    }

    public List<PivotDB> getError_pivots() {
        return error_pivots;
    }

    public List<PivotDB> getPivots_in_db() {
        return pivots_in_db;
    }

}
