/*
 * Lets a user sign in by email through Auth0: a one-time code, or a link whose return address
 * carries the tokens. The constructor builds one Auth0 account and API client that all requests
 * share. startMagicLinkWithEmail and startDeepLinkWithEmail send the email, and emailCallback
 * reports the result to the listener. The returned link is then handed to continueWithMagicLink,
 * which exchanges the code for credentials, or to continueWithDeepLink, which reads the tokens
 * straight from the link. The remaining interface methods throw until a subclass overrides them.
 */
package com.obmebex.meltwaterkit.authentication.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.PasswordlessType;
import com.auth0.android.callback.AuthenticationCallback;
import com.auth0.android.lock.events.PasswordlessLoginEvent;
import com.auth0.android.request.ParameterizableRequest;
import com.auth0.android.result.Credentials;
import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;
import com.obmebex.meltwaterkit.authentication.services.interfaces.LoginCallbackListener;
import com.obmebex.meltwaterkit.authentication.services.interfaces.LoginService;

import java.util.HashMap;
import java.util.Locale;

abstract class AbstractLoginService implements LoginService {

    private static final String ENGLISH = "en";
    private static final String CHINESE_IDENTIFIER_SIMPLIFIED = "zh_CN";
    private static final String CHINESE_IDENTIFIER_TRADITIONAL = "zh_TW";
    /**
     * LOGIN_SCOPE_VALUES is sent on every login request, and its offline access part is what asks
     * for a refresh token; REFRESH_SCOPE_VALUES is used only by the subclass's renew and
     * delegation calls.
     */
    public static final String SCOPE_KEY = "scope";
    public static final String REFRESH_SCOPE_VALUES = "openid email";

    public static final String LOGIN_SCOPE_VALUES = "openid offline_access";
    public static final String PROMPT_KEY = "prompt";
    public static final String PROMPT_NONE = "none";
    private static final String DEVICE_KEY = "device";

    private final static String KEY_CONNECTION = "connection";
    private final static String EMAIL_CONNECTION = "email";
    private final static String MAGIC_LINK_CODE = "code";
    private final static String LANG_KEY = "Accept-Language";

    private final static String AUTH_BAD_LINK_ERROR = "Bad link";
    public static final String AUTH0RESULT_TOKEN = "id_token";
    public static final String AUTH0RESULT_STATE = "state";
    private static final String AUTH0RESULT_ACCESS_TOKEN = "access_token";
    private static final String AUTH0RESULT_EXPIRES = "expires_in";
    private static final String AUTH0RESULT_REFRESH_TOKEN = "refresh_token";

    /**
     * Can be null; every callback checks it before reporting, so a null listener silently drops
     * results.
     */
    public LoginCallbackListener listener;

    public AuthenticationAPIClient apiClient;
    private static final String AUTH_PARAMS = "authParams";
    private static final int STATUS_EMAIL_SERVER_ERROR = 19;

    public Activity parentActivity;
    public Auth0 account;
    public String authDomain;
    public String mwAuthBaseUrl;
    public String dbConnection;

    /**
     * One instance serves both email-sending methods and the subclass's password reset, so all
     * three report through onEmailSuccess and onEmailFailure.
     */
    public AuthenticationCallback<Void> emailCallback = new AuthenticationCallback<Void>() {
        @Override
        public void onFailure(AuthenticationException error) {
            if (listener != null) {
                int statusCode = error.getStatusCode();
                // A status of zero or below (no HTTP answer) is reported as
                // STATUS_EMAIL_SERVER_ERROR, so the listener always gets a positive code.
                listener.onEmailFailure(new MWAuthException(error.getMessage(), (statusCode <= 0 ? STATUS_EMAIL_SERVER_ERROR : statusCode)));
            }
        }

        @Override
        public void onSuccess(Void payload) {
            if (listener != null) {
                listener.onEmailSuccess();
            }
        }
    };


    public AbstractLoginService(String externalId, String authDomain, String mwAuthBaseUrl, String dbConnection, LoginCallbackListener listener) {
        this.authDomain = authDomain;
        // OIDC conformance is switched on before apiClient is built from this account, so every
        // request made through apiClient uses that mode.
        account = new Auth0(externalId, authDomain);
        account.setOIDCConformant(true);
        apiClient = new AuthenticationAPIClient(account);
        this.dbConnection = dbConnection;
        this.listener = listener;
        this.mwAuthBaseUrl = mwAuthBaseUrl;
    }

    @Override
    public void startMagicLinkWithEmail(String email) {
        // Asks the server to email a one-time code on the email connection; the code comes back
        // later in a link read by continueWithMagicLink.
        PasswordlessLoginEvent.requestCode(3, email)
                .getCodeRequest(
                        apiClient,
                        EMAIL_CONNECTION
                ).start(emailCallback);
    }

    @Override
    public void startDeepLinkWithEmail(String email) {
        // Asks for an emailed web link instead of a code; the link returns tokens in its fragment,
        // which continueWithDeepLink parses.
        ParameterizableRequest<Void, AuthenticationException> request = new AuthenticationAPIClient(account)
                .passwordlessWithEmail(email, PasswordlessType.WEB_LINK);
        // The scope and device model are nested under authParams, so the tokens later returned
        // through the link are issued with offline access.
        HashMap authParams = new HashMap();
        authParams.put(SCOPE_KEY, LOGIN_SCOPE_VALUES);
        authParams.put(DEVICE_KEY, Build.MODEL);
        request.addParameter(KEY_CONNECTION, EMAIL_CONNECTION);
        request.addParameter(AUTH_PARAMS, authParams);
        // The language header comes from getLanguage, so a Chinese locale keeps its region tag and
        // any other locale is cut to two letters.
        request.addHeader(LANG_KEY, getLanguage());
        request.start(emailCallback);
    }

    public void continueWithDeepLink(Uri uri, AuthenticationCallback<Credentials> callback) {
        if (uri == null) {
            // A null link fails at once through the caller's callback rather than throwing.
            callback.onFailure(new AuthenticationException("Deeplink cannot be null"));
            return;
        }

        // The tokens are read from the fragment after '#'; a link with no '#', or with '#' as its
        // first character, fails with AUTH_BAD_LINK_ERROR and status 400.
        int idx = uri.toString().indexOf('#');

        if (idx > 0) {
            String[] results = uri.toString().substring(idx + 1).split("&");

            String tokenTemp = null;
            String accessTemp = null;
            String refreshTemp = null;
            Long expiryTemp = null;

            for (String result : results) {
                // Only the text between the first and second '=' is kept as the value; a pair with
                // no value is skipped, and keys that match no case are ignored.
                String[] keyVal = result.split("=");

                if (keyVal.length > 1) {
                    switch (keyVal[0]) {
                        case AUTH0RESULT_TOKEN:
                            tokenTemp = keyVal[1];
                            break;
                        case AUTH0RESULT_ACCESS_TOKEN:
                            accessTemp = keyVal[1];
                            break;
                        case AUTH0RESULT_REFRESH_TOKEN:
                            refreshTemp = keyVal[1];
                            break;
                        case AUTH0RESULT_EXPIRES:
                            // A non-numeric expires_in throws NumberFormatException out of this
                            // method instead of reaching the callback.
                            expiryTemp = Long.valueOf(keyVal[1]);
                            break;
                        // An error key fails the whole link at once, even if tokens appeared
                        // before it in the fragment.
                        case "error":
                            callback.onFailure(new MWAuthException(AUTH_BAD_LINK_ERROR, 400));
                            return;
                    }
                }
            }

            // Missing keys stay null in the result. The type "magic" is what the subclass's
            // authCallback uses to keep tokenType as "magic" instead of "password".
            Credentials credentials = new Credentials(
                    tokenTemp,
                    accessTemp,
                    "magic",
                    refreshTemp,
                    expiryTemp
            );
            callback.onSuccess(credentials);
        } else {
            callback.onFailure(new MWAuthException(AUTH_BAD_LINK_ERROR, 400));
        }
    }


    public void continueWithMagicLink(Uri uri, String email, AuthenticationCallback<Credentials> callback){
        // The one-time code arrives as the "code" query parameter; without it the link is rejected
        // with status 400.
        String code = uri.getQueryParameter(MAGIC_LINK_CODE);

        if (code != null) {
            final HashMap<String, Object> parameters = new HashMap<>();
            parameters.put(SCOPE_KEY, LOGIN_SCOPE_VALUES);
            parameters.put(DEVICE_KEY, Build.MODEL);

            // The same first argument as requestCode is passed here; the code plus the user's
            // email then form a login on the email connection with offline scope.
            final PasswordlessLoginEvent receivedCode = PasswordlessLoginEvent.submitCode(3, code);
            receivedCode.getLoginRequest(apiClient, email)
                    .addAuthenticationParameters(parameters)
                    .setConnection(EMAIL_CONNECTION)
                    .start(callback);
        } else {
            callback.onFailure(new MWAuthException(AUTH_BAD_LINK_ERROR, 400));
        }
    }

    /**
     * Chooses the Accept-Language value. For example, a default locale of zh_TW gives "zh_TW",
     * de_DE gives "de", and a language shorter than two letters leaves "en".
     */
    public String getLanguage() {

        String language = ENGLISH;

        if (Locale.getDefault() == null) {
            language = ENGLISH;
        } else if (Locale.getDefault().toString().startsWith(CHINESE_IDENTIFIER_SIMPLIFIED)) {
            language = CHINESE_IDENTIFIER_SIMPLIFIED;
        } else if (Locale.getDefault().toString().startsWith(CHINESE_IDENTIFIER_TRADITIONAL)) {
            language = CHINESE_IDENTIFIER_TRADITIONAL;
        } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().length() >= 2) {
            language = Locale.getDefault().getLanguage().substring(0, 2);
        }
        return language;
    }

    /**
     * Throws unless a subclass overrides it; ExternalLoginService offers silentWebAuthentication
     * as a separate method, so this call still throws there.
     */
    @Override
    public void silentAuthAuthentication(Activity activity, String scheme) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void webAuthentication(Activity activity, String scheme) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void webAuthenticationLogout(Activity activity, String scheme) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean webAuthenticationResume(Intent intent) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void refreshToken(String refreshToken) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void refreshPasswordlessToken(String refreshToken) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void requestChangePassword(String username) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


}
