package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the server's paginator; "to" and "total" read 0 when absent.
 */
public class Page<T> {

    @SerializedName("data")
    protected List<T> data;

    @SerializedName("to")
    private int to;

    @SerializedName("total")
    private int total;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    public int getTo() {
        return to;
    }

    public int getTotal() {
        return total;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
