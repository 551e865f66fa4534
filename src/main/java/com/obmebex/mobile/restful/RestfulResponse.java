package com.obmebex.mobile.restful;

import java.util.List;

/**
 * Response object that consumers can readily access and a utility function to retrieve a list
 * of results.
 */
public abstract class RestfulResponse {

    /**
     * Holds the UUID of the request that built this response, when the request passes it in.
     */
    public String mRequestId;

    public RestfulResponse() {
    }

    public RestfulResponse(String theRequestId) {
        mRequestId = theRequestId;
    }

    public abstract List<? extends Object> getResultsList();

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String theRequestId) {
        mRequestId = theRequestId;
    }

    public abstract Boolean success();
}
