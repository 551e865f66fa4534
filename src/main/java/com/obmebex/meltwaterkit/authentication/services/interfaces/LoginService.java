/*
 * Declares the operations a login service offers: password, magic-link and deep-link sign-in,
 * token refresh, password change and browser-based authentication. It also holds the string keys
 * and values shared by result maps.
 */
package com.obmebex.meltwaterkit.authentication.services.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public interface LoginService {

	/**
	 * MWLoginService puts the whole user or token response under this key when it reports success.
	 */
	public static final String RESULT_KEY = "result";
	public static final String RESULT_TYPE_KEY = "tokenType";
	public static final String RESULT_TOKEN_KEY = "token";
	public static final String RESULT_EXPIRES_KEY = "expires";
	public static final String RESULT_REFRESH_TOKEN_KEY = "refreshToken";
	public static final String RESULT_CUSTOMER = "customer";
	public static final String RESULT_US_PREMIUM_CONTENT = "usPremiumContent";
	public static final String RESULT_COMPANY_ID_KEY = "companyId";
	public static final String RESULT_FULL_NAME_KEY = "fullName";
	public static final String RESULT_FIRST_NAME_KEY = "firstName";
	public static final String RESULT_LAST_NAME_KEY = "lastName";
	public static final String RESULT_EMAIL = "email";
	public static final String RESULT_JOB_TITLE = "jobTitle";
	public static final String RESULT_GERMAN_PREMIUM_CONTENT = "germanPremiumContent";
	public static final String RESULT_LANG_KEY = "lang";
	public static final String RESULT_USER_ID_KEY = "userId";
	public static final String RESULT_ACCESS_TOKEN = "accessToken";

	public static final String RESULT_TYPE_PASSWORD = "password";
	public static final String RESULT_TYPE_PWLESS = "magic";

	void loginWithUser(String username, String password);

	void continueWithMagicLink(Uri intentData, String mailEmail);

	void startMagicLinkWithEmail(String mailEmail);

	void refreshToken(String refreshToken);

	void refreshPasswordlessToken(String passwordlessToken);

	void requestChangePassword(String email);

	void continueWithDeepLink(Uri intentData);

	void startDeepLinkWithEmail(String lastUsedEmail);

	boolean webAuthenticationResume(Intent intent);

	void silentAuthAuthentication(Activity activity, String scope);

	void webAuthentication(Activity activity, String scope);

	void webAuthenticationLogout(Activity activity, String identity);
}
