/*
 * Logs a success at debug level; on failure it either resubmits the same request or logs an error,
 * counting sends in tries.
 */
package app.request;

import android.util.Log;

import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;

/**
 * Consumer for a request that handles its own reply (GetEntitlementRequest stores the
 * entitlements itself). It logs the outcome under its tag and submits {@link #request} again after
 * a failure, until the request has been sent maxTries times.
 */
public class RequestConfig implements RestfulResponseConsumer {
    public final String tag;
    public final int maxTries;
    /** Set by the caller right after the request is built with this consumer. */
    public RestfulRequest request;
    /**
     * Starts at 1 to count the first send.
     */
    private int tries = 1;

    public RequestConfig(String tag, int maxTries) {
        this.tag = tag;
        this.maxTries = maxTries;
    }

    @Override
    public void onRequestSuccess(String requestName, Object requestTag) {
        Log.d(tag, requestName + " succeeded");
    }

    @Override
    public void onRequestFailure(String requestName, Object requestTag) {
        // With maxTries 3, the first failure makes tries 2 and resubmits, the second makes it 3
        // and resubmits, and the third logs an error, so three sends in all. maxTries of 1 or less
        // never retries, and neither does a consumer with no request set.
        if (request != null && tries < maxTries) {
            tries++;
            Log.w(tag, requestName + " failed, try " + tries + " of " + maxTries);
            request.doSubmitRequest();
        } else {
            Log.e(tag, requestName + " failed");
        }
    }

    @Override
    public void cancelRequest() {
        // noop: a cancelled request is not sent again
    }
}
