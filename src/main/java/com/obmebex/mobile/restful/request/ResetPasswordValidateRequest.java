/*
 * Checks a password-reset key with the server through a GET whose query carries that key. The
 * response body is never parsed into an object. Instead, functionalSuccess requires the raw
 * response text to be exactly true. parameters ignores its arguments, so the key given to the
 * constructor is the only input.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.ResetPasswordValidateResponse;

import java.util.HashMap;

import app.gui.HttpUtils;

public class ResetPasswordValidateRequest extends RestfulRequest<ResetPasswordValidateResponse> {

	private String mResetKey = null;
	private String mEmail;

	public ResetPasswordValidateRequest(RestfulResponseConsumer responseConsumer, String domain, String path, String resetKey) {
		super(responseConsumer, domain, path);

		mResetKey = resetKey;
	}

	@Override
	public void deserializeResponsePayload() {
	}

	@Override
	public String getObjectAction() {
		return "validate";
	}

	@Override
	public String getObjectType() {
		return "resetPassword";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	public boolean functionalSuccess() {
		// The comparison is exact, so a quoted "true" or a body with surrounding whitespace counts
		// as failure.
		return mResponseJsonString != null && mResponseJsonString.equals("true");
	}

	@Override
	public String getRequestName() {
		return "Reset Password";
	}

	@Override
	public String getRequestParameters() {
		// Without a key the URL gets no query string at all.
		if (mResetKey == null) {
			return "";
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("key", mResetKey);

		// The map holds only the key entry, so the query carries that single parameter.
		return HttpUtils.buildQuery(params);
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
	}

	public void submit() {
		doSubmitRequest();
	}
}
