/*
 * Request body that closes a precounting, identified by its uuid. It carries the scan total and
 * three time values, all kept as strings in whatever format the caller builds.
 */
package com.zalvatix.afitmexapp.services.web.request;

import com.google.gson.annotations.SerializedName;

public class PrecountingCloseRequest {

    @SerializedName("precounting_uuid")
    private String precounting_uuid;

    @SerializedName("total_scans")
    private Integer total_scans;

    @SerializedName("time")
    private String time;

    /**
     * These two keys are camelCase, unlike the snake_case precounting_uuid and total_scans.
     */
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("finishTime")
    private String finishTime;

    public PrecountingCloseRequest(String precounting_uuid, Integer total_scans, String time, String startTime, String finishTime) {
        this.precounting_uuid = precounting_uuid;
        this.total_scans = total_scans;
        this.time = time;
        this.startTime = startTime;
        this.finishTime = finishTime;
    }

}
