/*
 * Asks the mobile BFF user service to reset a password by sending a GET with the email as a query
 * parameter. Callers must set the email through parameters before submit, because
 * getRequestParameters reads it when the URL is built. The response JSON becomes a
 * ResetPasswordResponse carrying this request's id, and success means only that it parsed to a
 * non-null object.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.ResetPasswordResponse;

import java.net.URLEncoder;

public class ResetPasswordRequest extends RestfulRequest<ResetPasswordResponse> {

	private String mEmail;

	public ResetPasswordRequest(RestfulResponseConsumer responseConsumer) {
		super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1");
	}

	@Override
	public void deserializeResponsePayload() {
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, ResetPasswordResponse.class);
		mDeserializedResponse.setRequestId(getRequestId());
	}

	@Override
	public boolean functionalSuccess() {
		return mDeserializedResponse != null;
	}

	@Override
	public String getObjectAction() {
		return "resetPassword";
	}

	@Override
	public String getObjectType() {
		return "email";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	public String getRequestName() {
		return "Reset Password";
	}

	@Override
	public String getRequestParameters() {
		mEmail = mEmail == null ? "" : URLEncoder.encode(mEmail);
		return "?email=" + mEmail;
	}

	@Override
	public String serializeRequestPayload() {
		return null;
	}

	@Override
	public void submit(Object... p) {
		submit();
	}

	@Override
	public void parameters(String... p) {
		// Only the first value is used; calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		parameters(p[0]);
	}

	public void parameters(String email) {
		mEmail = email;
	}

	public void submit() {
		doSubmitRequest();
	}
}
