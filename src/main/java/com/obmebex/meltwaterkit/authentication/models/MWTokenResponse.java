/*
 * Read-only token reply in which expires is an untyped Object and success is a boxed Boolean that
 * may be null, so callers must check both.
 */
package com.obmebex.meltwaterkit.authentication.models;

/**
 * Reply of the user service's token refresh: a new token and its expiry.
 */
public class MWTokenResponse {

    private String token;
    private Object expires;
    private Boolean success;

    public String getToken() {
        return token;
    }

    public Object getExpires() {
        return expires;
    }

    public Boolean success() {
        return success;
    }
}
