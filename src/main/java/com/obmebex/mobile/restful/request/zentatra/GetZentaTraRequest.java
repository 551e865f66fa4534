/*
 * Loads a page of top notifications with a bodyless GET on the mobile BFF notifications path,
 * optionally continuing from an offset id sent in the query string. The reply is parsed as a JSON
 * array of TopNotificationWithDocument; each item is standardized and the list is wrapped in a
 * GetZentaTraResponse carrying this request's id. A reply that parses to null marks the request as
 * functionally failed.
 */
package com.obmebex.mobile.restful.request.zentatra;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.zentatra.GetZentaTraResponse;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.ArrayList;

public class GetZentaTraRequest extends RestfulRequest<GetZentaTraResponse> {

    private final String QPARAM = "?offsetId=";
    private String offsetId;


    public GetZentaTraRequest(RestfulResponseConsumer requester, String offsetId) {
        super(requester, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");
        this.offsetId = offsetId;
    }

    private String getMockData() {
        return mResponseJsonString;
    }

    @Override
    public void deserializeResponsePayload() {

        // Parsing to an array type requires a top-level JSON array; an empty array still counts as
        // success and yields an empty list.
        TopNotificationWithDocument[] notificationArray = mGson.fromJson(mResponseJsonString, TopNotificationWithDocument[].class);

        if (notificationArray != null) {
            mRequestFunctionalSuccess = true;

            ArrayList<TopNotificationWithDocument> notificationList = new ArrayList<>();
            for (TopNotificationWithDocument notification : notificationArray) {
                // standardize() runs on each item before it is added, so the response holds only
                // standardized items.
                notification.standardize();
                notificationList.add(notification);
            }
            mDeserializedResponse = new GetZentaTraResponse(getRequestId(), notificationList);
        } else {
            // On a null parse, mDeserializedResponse is left as it was rather than cleared.
            mRequestFunctionalSuccess = false;
        }
    }

    @Override
    public String getRequestParameters() {
        // For example, offsetId "42" gives "?offsetId=42", while null, "" or "0" give "", so no
        // offset is sent.
        if (hasOffset()) {
            return QPARAM + offsetId;
        }
        return "";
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
        return "notifications";
    }

    public boolean hasOffset() {
        return (offsetId != null && !offsetId.isEmpty() && !offsetId.equals("0"));
    }

    @Override
    public String getRequestName() {
        return "request_TOP_NOTIFICATIONS";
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
