/*
 * User login response parsed by Gson, holding the user, company, token, success flag and an expiry
 * that may be a number or text.
 */
package com.obmebex.meltwaterkit.authentication.models;

import com.google.gson.annotations.SerializedName;

public class MWUserResponse {

    private MWUser user;
    private Boolean success;
    private String token;
    private MWCompany company;
    /**
     * Kept as Object because the expiry can be numeric or text; Gson turns a JSON number bound to
     * an Object field into a Double.
     */
    @SerializedName("expires")
    private Object expiresObject;

    public MWCompany getCompany() {
        return company;
    }

    public Long getExpireTimestamp() {
        // Only a Double yields a timestamp, with any fraction dropped, so 1.5E9 gives 1500000000.
        // A String, such as one set by setExpires, or null gives 0.
        return (expiresObject != null && expiresObject instanceof Double) ? ((Double) expiresObject).longValue() : 0L;
    }

    public String getExpires() {
        return expiresObject.toString();
    }

    public String getToken() {
        return token;
    }

    public MWUser getUser() {
        return user;
    }

    public void setCompany(MWCompany company) {
        this.company = company;
    }

    public void setExpires(String expires) {
        this.expiresObject = expires;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(MWUser user) {
        this.user = user;
    }

    public Boolean success() {
        return success;
    }

}
