/*
 * Carries out every login path (password, email code, email link, browser sign-in) and the token
 * refreshes, all through the Auth0 client built by the superclass. Login results go to
 * authCallback and refresh results go to refreshTokenCallback or refreshPasswordlessCallback. Each
 * of these turns the credentials into a map of user data and, when an id token is present, calls
 * getProfile, which fetches the profile through ExternalUserService and reports the merged map to
 * the listener. doWebAuth records the activity and scheme in shared fields. If a later profile
 * lookup fails, getProfile uses them to open the browser logout, then clears them.
 */
package com.obmebex.meltwaterkit.authentication.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.AuthenticationCallback;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.Delegation;
import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;
import com.obmebex.meltwaterkit.authentication.models.ExternalUserResponse;
import com.obmebex.meltwaterkit.authentication.services.interfaces.LoginCallbackListener;

import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExternalLoginService extends AbstractLoginService {

    /**
     * Set only by doWebAuth and reset by the other login paths, so a failed profile fetch opens
     * the browser logout only after a browser sign-in.
     */
    private boolean isSignedInFromWebAuth = false;
    private String deeplinkSchemeForWebAuth;
    private Activity activityForWebAuth;

    /**
     * Holds the refresh token that was sent, because the success handler reads it from this field
     * and not from the returned credentials.
     */
    public abstract static class RefreshTokenCallback<T, E>
            implements BaseCallback<T, AuthenticationException> {
        public String refreshToken = null;

        public void setRefreshToken(final String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }


    public ExternalLoginService(String externalId, String authDomain, String mwAuthBaseUrl, String dbConnection, LoginCallbackListener listener) {
        super(externalId, authDomain, mwAuthBaseUrl, dbConnection, listener);
    }

    /**
     * Called after each profile result, so the activity is not kept once a login attempt has
     * finished.
     */
    private void cleanWebAuthParameters() {
        isSignedInFromWebAuth = false;
        deeplinkSchemeForWebAuth = null;
        activityForWebAuth = null;
    }

    @Override
    public void continueWithDeepLink(Uri uri) {
        // Cleared before delegating so that if the profile lookup fails after this link login, no
        // browser logout is opened.
        isSignedInFromWebAuth = false;
        super.continueWithDeepLink(uri, authCallback);
    }

    @Override
    public void continueWithMagicLink(Uri uri, String email) {
        isSignedInFromWebAuth = false;
        super.continueWithMagicLink(uri, email, authCallback);
    }

    @Override
    public void loginWithUser(String username, String password) {
        isSignedInFromWebAuth = false;
        // Password login on the configured database connection, with offline scope; note it sends
        // Build.DEVICE while the email paths send Build.MODEL.
        apiClient.login(username, password, dbConnection)
                .setScope(LOGIN_SCOPE_VALUES)
                .setDevice(Build.DEVICE)
                .start(authCallback);
    }

    @Override
    public void refreshPasswordlessToken(String refreshToken) {
        // The refresh token is sent twice, once as the delegation argument and once as an extra
        // "token" parameter.
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("token", refreshToken);
        apiClient.delegationWithRefreshToken(refreshToken)
                .addParameters(parameters)
                .setScope(REFRESH_SCOPE_VALUES)
                .start(refreshPasswordlessCallback);
    }

    @Override
    public void refreshToken(String refreshToken) {
        // Stored on the single shared callback before the call; a second refreshToken call made
        // before the first reply replaces the value the first success will report.
        refreshTokenCallback.setRefreshToken(refreshToken);
        apiClient.renewAuth(refreshToken)
                .addParameter(SCOPE_KEY, REFRESH_SCOPE_VALUES)
                .start(refreshTokenCallback);
    }

    @Override
    public void requestChangePassword(String username) {
        // The reset email result is reported through the shared emailCallback, so the listener
        // sees it as onEmailSuccess or onEmailFailure.
        apiClient.resetPassword(username, dbConnection)
                .start(emailCallback);
    }

    /**
     * Shows the silent authentication screen.
     *
     * @param activity    Parent activity
     * @param appScheme
     */
    public void silentWebAuthentication(Activity activity, String appScheme) {
        doWebAuth(activity, appScheme, true);
    }

    /**
     * Shows the web authentication screen.
     *
     * @param activity
     */
    @Override
    public void webAuthentication(Activity activity, String appScheme) {
        doWebAuth(activity, appScheme, false);
    }

    /**
     * The state fields are written before the browser opens, because the result arrives
     * asynchronously and getProfile needs them if the profile lookup fails.
     */
    private void doWebAuth(Activity activity, String appScheme, boolean isSilent) {
        isSignedInFromWebAuth = true;
        activityForWebAuth = activity;
        deeplinkSchemeForWebAuth = appScheme;
        // The audience is the account's domain URL followed directly by "userinfo", so it depends
        // on getDomainUrl ending in a separator.
        WebAuthProvider.Builder builder = WebAuthProvider.init(account)
                .withScheme(appScheme)
                .withAudience(String.format("%suserinfo", account.getDomainUrl()))
                .withScope(LOGIN_SCOPE_VALUES)
                .withResponseType(1)
                .withConnection(dbConnection);

        // A silent attempt adds prompt=none, so the identity provider must answer without showing
        // a login page.
        if (isSilent) {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put(PROMPT_KEY, PROMPT_NONE);
            builder = builder.withParameters(parameters);
        }

        AuthCallback callback = new AuthCallback() {


            @Override
            public void onFailure(Dialog dialog) {
                // The provider's dialog is shown to the user, and the login still fails through
                // authCallback with a fixed message.
                dialog.show();
                authCallback.onFailure(new AuthenticationException("Error in universal login"));
            }


            @Override
            public void onFailure(AuthenticationException exception) {
                String message = exception.getMessage();
                authCallback.onFailure(exception);
            }

            @Override
            public void onSuccess(Credentials credentials) {
                String token = credentials.getIdToken();
                authCallback.onSuccess(credentials);
            }
        };

        builder.start(activity, callback);
    }


    /**
     * Signs the current user out of the identity provider server
     * It opens a browser window in which the user will be logged out
     * Upon redirection the user will be logged back in into the app
     *
     * @param activity
     * @param appScheme
     */
    @Override
    public void webAuthenticationLogout(Activity activity, String appScheme) {
        // The return address is the app scheme, the percent-encoded "://" separator, then the auth
        // domain with a logout path, so after the browser logout the app is reopened through that
        // scheme.
        String url = String.format("%sv2/logout?federated&client_id=%s&returnUrl=%s%s", account.getDomainUrl(), apiClient.getClientId(), appScheme, "%3A%2F%2F");
        url = String.format("%s%s%s", url, authDomain, "%2Flogout");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Handles the redirection returned from the web authentication flow
     *
     * @param aIntent
     * @return
     */
    @Override
    public boolean webAuthenticationResume(Intent aIntent) {
        // Only intents whose data host appears in the account's domain URL count; because &&
        // short-circuits, WebAuthProvider.resume is never called for other intents and false is
        // returned.
        boolean isAuthenticationCallback = aIntent.getData() != null
                && account.getDomainUrl().contains(aIntent.getData().getHost());

        final boolean resumed = isAuthenticationCallback && WebAuthProvider.resume(aIntent);
        return resumed;
    }


    /**
     * Adds the profile fields to the caller's map. A profile "expires" replaces any "expires" the
     * refresh callbacks computed, because put overwrites the same key. isRefresh chooses between
     * the refresh and the login listener methods.
     */
    private void getProfile(HashMap<String, Object> userDataMap, final String idToken, final boolean isRefresh) {
        ExternalUserService.getExternalUser(mwAuthBaseUrl, authDomain, idToken, getLanguage(), new Callback<ExternalUserResponse>() {

            public void onFailure(Call<ExternalUserResponse> call, Throwable t) {
                if(isSignedInFromWebAuth) {
                    // A browser sign-in whose profile cannot be fetched is also logged out in the
                    // browser; this must run before cleanWebAuthParameters clears the activity and
                    // scheme.
                    webAuthenticationLogout(activityForWebAuth, deeplinkSchemeForWebAuth);
                }
                cleanWebAuthParameters();
                if (isRefresh) {
                    listener.onRefreshTokenFailure(new MWAuthException(t.getMessage(), 500));
                } else {
                    // A transport failure has no HTTP status, so it is reported as 500.
                    listener.onLoginFailure(new MWAuthException(t.getMessage(), 500));
                }
            }


            public void onResponse(Call<ExternalUserResponse> call, Response<ExternalUserResponse> response) {
                ExternalUserResponse user = response.body();
                // An empty body, including an HTTP error answer, is reported with the response's
                // own message and status code.
                if (user == null) {
                    if(isSignedInFromWebAuth) {
                        webAuthenticationLogout(activityForWebAuth, deeplinkSchemeForWebAuth);
                    }
                    if (isRefresh) {
                        listener.onRefreshTokenFailure(new MWAuthException(response.message(), response.code()));
                    } else {
                        listener.onLoginFailure(new MWAuthException(response.message(), response.code()));
                    }

                } else if (listener != null) {
                    userDataMap.put("email", user.getEmail());
                    userDataMap.put("fullName", user.getFullName());
                    userDataMap.put("firstName", user.getFirstName());
                    userDataMap.put("lastName", user.getLastName());
                    userDataMap.put("lang", user.getLang());
                    userDataMap.put("userId", user.getUserId());
                    userDataMap.put("companyId", user.getCompanyId());
                    userDataMap.put("expires", user.getExpires());
                    userDataMap.put("jobTitle", user.getJobTitle());
                    userDataMap.put("usPremiumContent", user.isUsPremiumContent());
                    userDataMap.put("germanPremiumContent", user.isGermanPremiumContent());
                    userDataMap.put("customer", user.getCustomer());

                    if (isRefresh) {
                        listener.onRefreshTokenSuccess(userDataMap);
                    } else {
                        listener.onLoginSuccess(userDataMap);
                    }
                }
                // Runs after both the empty-body branch and the success branch, so the web-auth
                // state is always cleared once an answer arrives.
                cleanWebAuthParameters();
            }
        });

    }


    private AuthenticationCallback<Credentials> authCallback = new AuthenticationCallback<Credentials>() {


        @Override
        public void onFailure(AuthenticationException error) {
            if (listener != null) {
                // Starts from the HTTP status, or 500 when there was none. A null error code,
                // invalid_user_password, invalid_grant, or the message "unauthorized" forces 401;
                // for example, a 403 with code invalid_grant is reported as 401.
                int status = error.getStatusCode() > 0 ? error.getStatusCode() : 500;
                String errorCode = error.getCode();
                String errorMessage = error.getMessage();
                if (errorCode == null || error.getCode().equals("invalid_user_password") ||
                        errorCode.equals("invalid_grant") ||
                        (errorMessage != null && errorMessage.equals("unauthorized"))
                        ) {
                    status = 401;
                }
                listener.onLoginFailure(new MWAuthException(error.getMessage(), status));

            }
        }

        @Override
        public void onSuccess(Credentials payload) {
            if (listener != null) {
                HashMap<String, Object> userDataMap = new HashMap<>();
                userDataMap.put("token", payload.getIdToken());
                userDataMap.put("refreshToken", payload.getRefreshToken());
                userDataMap.put("accessToken", payload.getAccessToken());
                String payloadTokenType = payload.getType();

                // "magic" (set by continueWithDeepLink) is kept, and any other type becomes
                // "password"; a null type adds no tokenType key at all.
                if (payloadTokenType != null) {
                    if (payloadTokenType.equals("magic")) {
                        userDataMap.put("tokenType", payloadTokenType);
                    } else {
                        userDataMap.put("tokenType", "password");
                    }
                }
                // With no id token there is nothing to send to the profile service, so the
                // listener gets the tokens alone at once.
                if (payload.getIdToken() != null) {
                    getProfile(userDataMap, payload.getIdToken(), false);
                } else {
                    listener.onLoginSuccess(userDataMap);
                }
            }
        }
    };

    private RefreshTokenCallback<Credentials, AuthenticationException> refreshTokenCallback =
            new RefreshTokenCallback<Credentials, AuthenticationException>() {

                @Override
                public void onSuccess(final Credentials credentials) {
                    if (listener != null) {
                        HashMap<String, Object> userDataMap = new HashMap<>();
                        userDataMap.put("token", credentials.getIdToken());
                        userDataMap.put("accessToken", credentials.getAccessToken());
                        if (refreshToken != null) {
                            userDataMap.put("refreshToken", refreshToken);
                        }
                        // expires_in is in seconds and is turned into an absolute time in
                        // milliseconds; for example, 3600 gives now plus 3,600,000.
                        Long expiresAt = credentials.getExpiresIn();
                        if (expiresAt != null) {
                            long currentTime = new Date().getTime();
                            //convert expires_in seconds to milliseconds
                            expiresAt *= 1000;
                            userDataMap.put("expires", currentTime + expiresAt);
                        }
                        // Refreshes always report "password", even when the session began from an
                        // email link.
                        userDataMap.put("tokenType", "password");
                        getProfile(userDataMap, credentials.getIdToken(), true);
                    }
                }

                @Override
                public void onFailure(final AuthenticationException error) {
                    if (listener != null) {
                        listener.onRefreshTokenFailure(new MWAuthException(error.getMessage(), error.getStatusCode()));
                        error.getMessage();
                    }
                }
            };

    private BaseCallback<Delegation, AuthenticationException> refreshPasswordlessCallback = new BaseCallback<Delegation, AuthenticationException>() {

        @Override
        public void onSuccess(final Delegation delegation) {
            if (listener != null) {
                // A delegation result carries only the id token and expiry, so the map has no
                // access or refresh token.
                HashMap<String, Object> userDataMap = new HashMap<>();
                userDataMap.put("token", delegation.getIdToken());
                Long expiresAt = delegation.getExpiresIn();
                if (expiresAt != null) {
                    long currentTime = new Date().getTime();
                    //convert expires_in seconds to milliseconds
                    expiresAt *= 1000;
                    userDataMap.put("expires", currentTime + expiresAt);
                }
                getProfile(userDataMap, delegation.getIdToken(), true);
            }
        }

        @Override
        public void onFailure(final AuthenticationException error) {
            if (listener != null) {

                listener.onRefreshTokenFailure(new MWAuthException(error.getMessage(), error.getStatusCode()));
                error.getMessage();
            }
        }
    };

}
