/*
 * Declares an exposed appSettings field of type SourceCategories. However, success always returns
 * false, and getAppSettings and getResultsList both return null rather than any stored value.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

import app.categories.SourceCategories;

public class UserUpdateResponse extends RestfulResponse {

    @Expose
    private SourceCategories appSettings;

    public UserUpdateResponse(String resultsKey) {
        super(resultsKey);
    }

    @Override
    public Boolean success() {
        return Boolean.FALSE;
    }

    public SourceCategories getAppSettings() {
        return null;
    }

    @Override
    public List<? extends Object> getResultsList() {
        return null;
    }
}
