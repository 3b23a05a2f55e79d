/*
 * Request body that carries a list of PrecountingDB records under "precountings". Unlike the other
 * request types, it exposes that list through a getter, which returns the same list it was built
 * with.
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;

import java.util.List;

public class PrecountingRequest {

    @SerializedName("precountings")
    private List<PrecountingDB> precountings;

    public PrecountingRequest(List<PrecountingDB> precountings) {
        this.precountings = precountings;
    }

    public List<PrecountingDB> getPrecountings() {
        return precountings;
    }
}
