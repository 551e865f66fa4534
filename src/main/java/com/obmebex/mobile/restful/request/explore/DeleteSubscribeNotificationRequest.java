/*
 * Deletes one explore alert subscription. The request uses the DELETE method on object type
 * alertSubscriptions, with the URL-encoded subscription id as the action, sends no body and
 * submits under the label DELETE_NOTIFICATION. The reply is parsed into a
 * DeleteSubscribeNotificationResponse.
 */
package com.obmebex.mobile.restful.request.explore;

import android.net.Uri;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.explore.DeleteSubscribeNotificationResponse;

public class DeleteSubscribeNotificationRequest extends RestfulRequest<DeleteSubscribeNotificationResponse> {
	private String subscriptionId;

    public DeleteSubscribeNotificationRequest(final RestfulResponseConsumer consumer, final String subscriptionId) {
		super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/explore/v1");
		this.subscriptionId = subscriptionId;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
		return RestfulRequest.REQUEST_TYPE.DELETE;
	}

	@Override
	public void parameters(final String... params) {
    }

    @Override
    public void submit(final Object... theObjects) {
		doSubmitRequest("DELETE_NOTIFICATION");
	}

	@Override
    public void deserializeResponsePayload() {
		// Success is marked before parsing, so it does not depend on whether Gson produces an
		// object.
		mRequestFunctionalSuccess = true;
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, DeleteSubscribeNotificationResponse.class);
	}

	@Override
    public String getRequestName() {
		return "request__DeleteExploreNotification";
	}

	@Override
    public String getObjectType() {
		return "alertSubscriptions";
	}

	@Override
	public String getObjectAction() {
		// Uri.encode escapes reserved characters, e.g. "a/b" becomes "a%2Fb", so an id containing
		// a slash or space is sent as a single encoded value.
		return Uri.encode(subscriptionId);
	}

	@Override
    public String serializeRequestPayload() {
		return null;
	}
}
