/*
 * Receives results of login, email and token-refresh requests; successes carry a map, which
 * MWLoginService fills under RESULT_KEY, and failures carry an MWAuthException with a status code.
 */
package com.obmebex.meltwaterkit.authentication.services.interfaces;

import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;

import java.util.HashMap;

public interface LoginCallbackListener {
	
	void onLoginSuccess(HashMap<String, Object> resultHash);
	void onLoginFailure(MWAuthException authError);
	void onEmailSuccess();
	void onEmailFailure(MWAuthException authError);
	void onRefreshTokenFailure(MWAuthException authError);
	void onRefreshTokenSuccess(HashMap<String, Object> resultHash);

}
