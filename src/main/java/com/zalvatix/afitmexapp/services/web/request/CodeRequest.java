/*
 * Wraps a list of AssociateCodeRequest entries so they serialize as a JSON array under the "codes"
 * key.
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodeRequest {

    @SerializedName("codes")
    List<AssociateCodeRequest> associateCodeRequests;

    public CodeRequest(List<AssociateCodeRequest> associateCodeRequests) {
        this.associateCodeRequests = associateCodeRequests;
    }
}
