/*
 * Fetches the companies of one user: submit takes the user id as its first argument and stores it,
 * and doSubmitRequest sends a GET to the mobile BFF at company/byUser/<id>. The JSON array in the
 * reply is parsed into MWCompany objects and wrapped in a CompanyByUserResponse tagged with this
 * request's id. functionalSuccess treats only a non-empty company list as success.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.reflect.TypeToken;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.CompanyByUserResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * API request for the list of companies of a user.
 */
public class CompanyByUserRequest extends RestfulRequest<CompanyByUserResponse> {
    private String mUserId;

    public CompanyByUserRequest(RestfulResponseConsumer responseConsumer) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1");
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String getObjectAction() {
        return "byUser";
    }

    @Override
    public String getObjectType() {
        return "company";
    }

    @Override
    public String getRequestName() {
        return "Company by User";
    }

    @Override
    public void parameters(String... parameters) {
        String userId = parameters[0];
        // With a single String argument Java picks the fixed-arity parameters(String) overload
        // below, so this stores the first value as the user id.
        parameters(userId);
    }

    @Override
    public String getRequestParameters() {
        // Appended after the byUser action, e.g. user id 42 gives .../company/byUser/42.
        return "/" + mUserId;
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = new CompanyByUserResponse(this.getRequestId());
        // The TypeToken keeps the generic element type so Gson builds MWCompany objects rather
        // than plain maps.
        final Type type = new TypeToken<ArrayList<MWCompany>>() {
        }.getType();
        ArrayList<MWCompany> companies = mGson.fromJson(mResponseJsonString, type);
        // Gson returns null for an empty body, so an empty list is stored instead and
        // getCompanyList stays non-null.
        if (companies == null) companies = new ArrayList<>();
        (mDeserializedResponse).setCompanyList(companies);
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }

    @Override
    public void submit(Object... theObjects) {
        // The cast requires the first argument to be the user id as a String.
        this.parameters((String) theObjects[0]);
        // Start the request
        doSubmitRequest();
    }

    public void parameters(String userId) {
        mUserId = userId;
    }

    @Override
    public boolean functionalSuccess() {
        // Parses on demand when no parsed response exists yet, so the list check below has a
        // response to read.
        if (mDeserializedResponse == null) deserializeResponsePayload();
        return mDeserializedResponse.getCompanyList() != null && mDeserializedResponse.getCompanyList().size() > 0;
    }
}
