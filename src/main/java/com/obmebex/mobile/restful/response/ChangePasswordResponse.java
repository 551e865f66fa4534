/*
 * Carries the Gson-exposed success flag of a password change reply. success returns it exactly as
 * parsed, which is null when the key is absent, and there is no result list.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class ChangePasswordResponse extends RestfulResponse {

    @Expose
    private Boolean success;

    public ChangePasswordResponse(String aJsonString) {
        super(aJsonString);
    }

    @Override
    public Boolean success() {
        return success;
    }

    @Override
    public List<?> getResultsList() {
        return null;
    }
}
