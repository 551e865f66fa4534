/*
 * Lists explore alert subscriptions with a GET under object type alertSubscriptions and no body.
 * The reply is a bare JSON array, so it is parsed as a Notification array and wrapped, together
 * with this request's id, in a NotificationsResponse.
 */
package com.obmebex.mobile.restful.request.explore;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.explore.Notification;
import com.obmebex.mobile.restful.response.explore.NotificationsResponse;

import java.util.Arrays;

public class NotificationsRequest extends RestfulRequest<NotificationsResponse> {
    public NotificationsRequest(final RestfulResponseConsumer consumer) {
		super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/explore/v1");
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
	}

	@Override
	public void parameters(final String... params) {
    }


    @Override
    public void submit(final Object... theObjects) {
        doSubmitRequest();
	}

	@Override
    public void deserializeResponsePayload() {
        // Success is flagged before parsing. The array is wrapped through Arrays.asList, which
        // gives a fixed-size list view backed by the array, so callers cannot add or remove
        // entries.
        mRequestFunctionalSuccess = true;
        Notification[] notifications = mGson.fromJson(mResponseJsonString, Notification[].class);
        mDeserializedResponse = new NotificationsResponse(getRequestId(), Arrays.asList(notifications));
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getObjectType() {
		return "alertSubscriptions";
	}

	@Override
	public String serializeRequestPayload() {
		return null;
	}

    @Override
    public String getRequestName() {
        return "request__ExploreNotifications";
    }
}
