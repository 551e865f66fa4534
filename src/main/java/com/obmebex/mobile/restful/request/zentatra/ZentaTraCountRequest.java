/*
 * Asks the mobile BFF notifications count path, with a bodyless GET, for the number of
 * notifications with a given status, which is sent as a query parameter. Any reply that Gson
 * parses to a non-null ZentaTraCountResponse counts as success.
 */
package com.obmebex.mobile.restful.request.zentatra;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.zentatra.ZentaTraCountResponse;
import com.obmebex.mobile.top_notifications.common.ZentaTraStatus;

public class ZentaTraCountRequest extends RestfulRequest<ZentaTraCountResponse> {

    private final String QPARAM = "?status=";
    private String countType;

    public ZentaTraCountRequest(RestfulResponseConsumer requester, ZentaTraStatus type) {
        super(requester, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");
        // The status is turned into text once, here, through its toString(); a null type throws at
        // construction.
        countType = type.toString();
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, ZentaTraCountResponse.class);
        if (mDeserializedResponse != null) {
            // Only a null parse leaves the flag untouched; the parsed count itself is not checked.
            mRequestFunctionalSuccess = true;
        }
    }

    @Override
    public String getRequestParameters() {
        // A status is always sent; a status whose toString() is "S" gives the query "?status=S".
        return QPARAM + countType;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "notifications/count";
    }

    @Override
    public String getRequestName() {
        return "request_TOP_NOTIFICATIONS_COUNT";
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void parameters(String... strings) {

    }

    @Override
    public void submit(Object... trigger) {
        doSubmitRequest();
    }

    @Override
    public void doSubmitRequest(Object requestTag) {
        super.doSubmitRequest(requestTag);
    }

}
