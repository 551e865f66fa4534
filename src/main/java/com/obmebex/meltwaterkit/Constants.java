/*
 * Holds HTTP header names, the JSON accept value and an auth type value as shared string
 * constants.
 */
package com.obmebex.meltwaterkit;

public class Constants {
    public static final String ACCEPT_HEADER = "Accept";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String AUTH_TYPE_HEADER = "AuthType";
    public static final String ACCEPT_APPLICATION_JSON = "application/json";

    public static final String AUTH0_TYPE = "auth0";
}
