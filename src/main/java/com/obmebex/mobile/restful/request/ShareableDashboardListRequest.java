/*
 * Lists shareable dashboards with a GET to the "sharableDashboards" object under the fixed mobile
 * BFF dashboard-services path. The JSON array body is copied into an ArrayList inside a
 * ShareableDashboardListResponse. addHeaders supplies the Authorization and Accept headers.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.ShareableDashboardListResponse;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Request;

public class ShareableDashboardListRequest extends RestfulRequest<ShareableDashboardListResponse> {

	public ShareableDashboardListRequest(RestfulResponseConsumer responseConsumer, String name) {
		super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/dashboardServices/v1");
	}

	@Override
	public String getObjectType() {
		return "sharableDashboards";
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getRequestName() {
		return "SHAREABLE_DASHBOARD_LIST";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	public void submit(Object... requestState) { doSubmitRequest(requestState); }

	@Override
	public void parameters(String... requestState) {
	}

	@Override
	public String serializeRequestPayload() { return null; }

	@Override
	public void deserializeResponsePayload() {
		// Success is set before parsing, so it does not depend on what the body contains.
		mRequestFunctionalSuccess = true;
		ShareableDashboard[] dashboards = mGson.fromJson(mResponseJsonString, ShareableDashboard[].class);
		// Arrays.asList returns a fixed-size view, so it is copied into an ArrayList to give the
		// response a list that can grow or shrink.
		ArrayList<ShareableDashboard> dashboardList = new ArrayList<ShareableDashboard>(Arrays.asList(dashboards));
		mDeserializedResponse = new ShareableDashboardListResponse(getRequestId(), dashboardList);
	}

	@Override
	public void addHeaders(Request.Builder requestBuilder) {

		// The Authorization header is added only when a token exists; without one the request
		// carries just the Accept header.
		if(getAuthTokenForRequest() != null) {
			requestBuilder.addHeader("Authorization",  getAuthTokenForRequest());
		}
		requestBuilder.addHeader("Accept", "application/json, text/html; charset=utf-8");

	}

}
