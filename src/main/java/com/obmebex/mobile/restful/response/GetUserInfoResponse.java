/*
 * Binds the user and company objects of a user-info reply. Success requires both, and there is no
 * result list.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class GetUserInfoResponse extends RestfulResponse {

    @Expose
    private MWUser user;

    @Expose
    private MWCompany company;

    /**
     * 
     * @return
     *     The company
     */
    public MWCompany getCompany() {
        return company;
    }

    /**
     * 
     * @return
     *     The user
     */
    public MWUser getUser() {
        return user;
    }

    @Override
    public List<?> getResultsList() {
        return null;
    }

    @Override
    public Boolean success() {
       // Both must parse. A reply with a user but no company counts as failure.
       return user !=null && company !=null;
    }
}
