/*
 * Holds the login URL returned for an identity provider, read from a loginURL property.
 */
package com.obmebex.meltwaterkit.authentication.models;

public class MWIdpUrlResponse {

    private String loginURL;

    public String getLoginURL() {
        return this.loginURL;
    }

    public void setLoginUrl(final String loginUrl) {
        this.loginURL = loginUrl;
    }

}
