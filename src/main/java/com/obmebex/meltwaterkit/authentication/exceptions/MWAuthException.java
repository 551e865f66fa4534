/*
 * Auth0 authentication exception for this kit, built from a message and optionally an HTTP status
 * code.
 */
package com.obmebex.meltwaterkit.authentication.exceptions;

import com.auth0.android.authentication.AuthenticationException;

public class MWAuthException extends AuthenticationException {
    public MWAuthException(String message) {
        super(message);
    }

    public MWAuthException(String message, int statusCode) {
        super(message, statusCode);
    }
}
