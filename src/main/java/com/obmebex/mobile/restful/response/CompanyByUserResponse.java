/*
 * Holds the companies of a user. The list is set after construction, and success is derived from
 * it. setSuccess can override that result.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;

public class CompanyByUserResponse extends RestfulResponse {

    private Boolean mSuccess;

    private ArrayList<MWCompany> mCompanyList;

    public CompanyByUserResponse(String aJsonString) {
        super(aJsonString);
    }

    public ArrayList<MWCompany> getCompanyList() {
        return mCompanyList;
    }

    public void setCompanyList(ArrayList<MWCompany> companyList) {
        mCompanyList = companyList;
        // A null or empty list marks failure. For example, two companies give true and an empty
        // list gives false. A later setSuccess call overwrites this result.
        mSuccess = companyList!=null && companyList.size() > 0;
    }

    public void setSuccess(Boolean aSuccess) {
        mSuccess = aSuccess;
    }

    @Override
    public Boolean success() {
        // Returns null until one of the setters has run.
        return mSuccess;
    }

    @Override
    public ArrayList<? extends Object> getResultsList() {
        return getCompanyList();
    }
}
