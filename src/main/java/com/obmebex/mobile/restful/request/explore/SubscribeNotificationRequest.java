/*
 * Creates an explore alert subscription by posting the caller's filter JSON string as-is under
 * object type alertSubscriptions, with no action segment, and submits under the label
 * SUBSCRIBE_NOTIFICATION. The reply is parsed into a SubscribeNotificationResponse.
 */
package com.obmebex.mobile.restful.request.explore;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.explore.SubscribeNotificationResponse;

public class SubscribeNotificationRequest extends RestfulRequest<SubscribeNotificationResponse> {
	private String exploreFilterJson;

    public SubscribeNotificationRequest(final RestfulResponseConsumer consumer, final String exploreFilterJson) {
		super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/explore/v1");
		this.exploreFilterJson = exploreFilterJson;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
		return RestfulRequest.REQUEST_TYPE.POST;
	}

	@Override
	public void parameters(final String... params) {
    }

    @Override
    public void submit(final Object... theObjects) {
		doSubmitRequest("SUBSCRIBE_NOTIFICATION");
	}

	@Override
    public void deserializeResponsePayload() {
		// Success is flagged before parsing, so an empty reply still counts as success while the
		// parsed response is null.
		mRequestFunctionalSuccess = true;
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, SubscribeNotificationResponse.class);
	}

	@Override
    public String getRequestName() {
		return "request__SubscribeExploreNotification";
	}

	@Override
    public String getObjectType() {
		return "alertSubscriptions";
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
    public String serializeRequestPayload() {
		return exploreFilterJson;
	}
}
