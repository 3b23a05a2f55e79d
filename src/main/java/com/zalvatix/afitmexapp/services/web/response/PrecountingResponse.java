/*
 * Response body for precounting calls, with a message and a code. It can carry a list of
 * precountings, a list of those already stored, or a single precounting.
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;

import java.util.ArrayList;
import java.util.List;

public class PrecountingResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private Integer code;

    /**
     * The implicit no-arg constructor runs these initializers, so each list is empty rather than
     * null when its key is absent. An explicit JSON null still replaces it.
     */
    @SerializedName("precountings")
    private List<PrecountingDB> precountings = new ArrayList<>();

    @SerializedName("precountings_in_db")
    private List<PrecountingDB> precountings_in_db = new ArrayList<>();

    @SerializedName("precounting")
    private PrecountingDB precounting;

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public List<PrecountingDB> getPrecountings() {
        return precountings;
    }

    public PrecountingDB getPrecounting() {
        return precounting;
    }

    public List<PrecountingDB> getPrecountings_in_db() {
        return precountings_in_db;
    }
}
