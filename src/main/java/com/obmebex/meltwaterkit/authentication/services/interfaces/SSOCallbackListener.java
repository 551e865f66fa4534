/*
 * Receives the outcome of an SSO lookup: the provider's authorize URL, or an error.
 */
package com.obmebex.meltwaterkit.authentication.services.interfaces;

import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;

public interface SSOCallbackListener {
	
	void onSSOSuccess(String authorizeUrl);
	void onSSOError(MWAuthException error);

}
