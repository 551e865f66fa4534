/*
 * Switches the user's active company with a GET to the user service's "switchCompany" action, with
 * the company id appended to the path. submit must receive the id as its first argument, since
 * getRequestParameters reads the field it sets. The JSON reply becomes a SwitchCompanyResponse
 * tagged with this request's id.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.SwitchCompanyResponse;

public class SwitchCompanyRequest extends RestfulRequest<SwitchCompanyResponse>{

    private String mCompanyId;

    public SwitchCompanyRequest(RestfulResponseConsumer response) {
        super(response, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1");
    }

    @Override
    public String getObjectType() {
        return "user";
    }

    @Override
    public String getObjectAction() {
        return "switchCompany";
    }

    @Override
    public String getRequestName() {
        return "Switch Company";
    }

    @Override
    public String getRequestParameters() {
        // For a company id "42" this yields "/42".
        return new StringBuilder("/").append(mCompanyId).toString();
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void submit(Object... requestState) {
        this.parameters((String) requestState[0]);
        doSubmitRequest();
    }

    @Override
    public void parameters(String... requestState) {
        // With a single String argument Java picks the non-varargs overload below, so this stores
        // the first element instead of calling itself again.
        parameters(requestState[0]);
    }

    public void parameters(String companyId) {
        this.mCompanyId = companyId;
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, SwitchCompanyResponse.class);
        ((SwitchCompanyResponse) mDeserializedResponse).setRequestId(getRequestId());
    }

    @Override
    public boolean functionalSuccess() {
        // Success means only that a response object was produced; its fields are not checked.
        return mDeserializedResponse != null;
    }
}
