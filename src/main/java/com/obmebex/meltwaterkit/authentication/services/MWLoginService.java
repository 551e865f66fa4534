/*
 * Drives sign-in against an auth base URL through three paths: username and password, Auth0 deep
 * or magic links, and single sign-on. Every path ends in userResponseCallback, which turns a user
 * response into a result map or a failure on the shared listener; token refreshes go to a separate
 * callback. SSO needs two calls in order. loginWithSSO stores a random state and asks for the
 * identity provider URL. ssoAuthenticationResume must then receive returned data carrying that
 * same state before the SSO user is fetched.
 */
package com.obmebex.meltwaterkit.authentication.services;

import android.net.Uri;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.AuthenticationCallback;
import com.auth0.android.result.Credentials;
import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;
import com.obmebex.meltwaterkit.authentication.models.MWIdpUrlResponse;
import com.obmebex.meltwaterkit.authentication.models.MWTokenResponse;
import com.obmebex.meltwaterkit.authentication.models.MWUserResponse;
import com.obmebex.meltwaterkit.authentication.services.interfaces.LoginCallbackListener;
import com.obmebex.meltwaterkit.authentication.services.interfaces.SSOCallbackListener;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MWLoginService extends AbstractLoginService {

    /**
     * Receives the provider URL or error for the most recent loginWithSSO call; it stays null
     * until that method runs.
     */
    private SSOCallbackListener ssoCallbackListener = null;
    /**
     * Random state from the latest loginWithSSO call. ssoAuthenticationResume only proceeds when
     * the incoming state equals it, so a second loginWithSSO makes the first one's redirect fail
     * the check.
     */
    private String stateUUID = null;

    public MWLoginService(String auth0Domain, String auth0ClientId, String mwAuthBaseURL,
                                LoginCallbackListener callbackListener) {

        // The superclass takes the client id before the domain, so the order differs from this
        // constructor's own parameters; the fourth argument is passed as null.
        super(auth0ClientId, auth0Domain, mwAuthBaseURL, null, callbackListener);

    }

    @Override
    public void continueWithDeepLink(Uri intentData) {
        // Auth0 credentials from the link go to loggedInCallback, which then fetches the user with
        // the ID token.
        continueWithDeepLink(intentData,loggedInCallback);
    }

    @Override
    public void continueWithMagicLink(Uri intentData, String emailAddress) {
        super.continueWithMagicLink(intentData, emailAddress, loggedInCallback);
    }

    public void loginWithSSO(String organization, SSOCallbackListener callbackListener) {
        this.ssoCallbackListener = callbackListener;
        // A new UUID for each attempt; it is sent with the provider request and later compared
        // against the state that comes back.
        stateUUID = UUID.randomUUID().toString();
        MWUserService.getIdentityProvider(mwAuthBaseUrl, organization, stateUUID, idpCallback);
    }

    @Override
    public void loginWithUser(String username, String password) {
        // Reports straight to userResponseCallback, with no Auth0 step as in the link flows.
        MWUserService.mwAuthenticateUser(mwAuthBaseUrl, username, password, userResponseCallback);
    }

    private Callback<MWIdpUrlResponse> idpCallback = new Callback<MWIdpUrlResponse>() {
        @Override
        public void onFailure(Call<MWIdpUrlResponse> call, Throwable t) {
            if (listener != null) {
                String errorMessage = null;
                int statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                // Status and message come from the wrapped cause, not from t itself. A cause of
                // type HttpException gives its code and any other case stays at 500; with no cause
                // the message is null.
                Throwable exceptionCause = t.getCause();
                if(exceptionCause instanceof  HttpException) {
                    statusCode =((HttpException) exceptionCause).code();
                }
                if(exceptionCause != null) {
                    errorMessage = exceptionCause.getMessage();
                }
                ssoCallbackListener.onSSOError(
                        new MWAuthException(errorMessage,statusCode));
            }
        }


        @Override
        public void onResponse(Call<MWIdpUrlResponse> call,
                               Response<MWIdpUrlResponse> response) {

            try {
                // Without an SSO listener or a response, the failure goes to the general login
                // listener instead.
                if (ssoCallbackListener == null || response == null) {
                    listener.onLoginFailure(new MWAuthException("Error",
                            HttpURLConnection.HTTP_INTERNAL_ERROR));
                } else {
                    // Only 200 counts as success; for example, a 302 goes to onSSOError with the
                    // error body text and code 302.
                    if(response.code() == HttpURLConnection.HTTP_OK) {
                        ssoCallbackListener.onSSOSuccess(response.body().getLoginURL());
                    }
                    else {
                        ssoCallbackListener.onSSOError(new MWAuthException(
                                response.errorBody().string(), response.code()));
                    }
                }
            } catch (Exception e) {
                // Any exception in the branches above, such as one from reading the error body, is
                // reported as a 500 login failure.
                listener.onLoginFailure(new MWAuthException(e.getMessage(),
                        HttpURLConnection.HTTP_INTERNAL_ERROR));
            }
        }
    };

    private AuthenticationCallback<Credentials> loggedInCallback = new AuthenticationCallback<Credentials>() {
        @Override
        public void onFailure(AuthenticationException exception) {
            LoginCallbackListener callbackListener = listener;
            if (callbackListener != null) {
                int statusCode = HttpURLConnection.HTTP_UNAUTHORIZED;
                // A status of zero or below, as when no HTTP response exists, is reported as 401.
                if (exception.getStatusCode() > 0) {
                    statusCode = exception.getStatusCode();
                }
                callbackListener.onLoginFailure(new MWAuthException(exception.getMessage(),
                        statusCode));
            }

        }

        // called when result is ready
        @Override
        public void onSuccess(Credentials credentials) {
            // With a null ID token neither listener method is called.
            if(listener != null && credentials.getIdToken() != null) {
                MWUserService.getMWUser(mwAuthBaseUrl, credentials.getIdToken(), userResponseCallback);
            }
        }
    };

    @Override
    public void refreshToken(String refreshToken) {
        // A null token sends no request and calls no listener method.
        if(refreshToken != null) {
            MWUserService.mwRefreshToken(mwAuthBaseUrl, refreshToken, refreshTokenResponseCallback);
        }
    }

    private Callback<MWUserResponse> userResponseCallback = new Callback<MWUserResponse>() {
        @Override
        public void onFailure(Call<MWUserResponse> call, Throwable t) {
            listener.onLoginFailure(new MWAuthException(t.getMessage(),HttpURLConnection.HTTP_INTERNAL_ERROR));
        }


        @Override
        public void onResponse(Call<MWUserResponse> call,
                               Response<MWUserResponse> response) {
            HashMap<String, Object> responseHash = new HashMap<String, Object>();
            MWUserResponse mwUserResponse = response.body();
            // A missing body counts as failure whatever the code. Both 404 and 403 are reported as
            // 401, while a code such as 500 passes through unchanged.
            if(mwUserResponse == null) {
                int statusCode = response.code();
                if(statusCode == HttpURLConnection.HTTP_NOT_FOUND
                        || statusCode ==HttpURLConnection.HTTP_FORBIDDEN) {
                    statusCode = HttpURLConnection.HTTP_UNAUTHORIZED;
                }
                listener.onLoginFailure(
                        new MWAuthException(response.message(),statusCode));
            } else {
                // The user response is stored whole under RESULT_KEY; no other keys are set.
                responseHash.put(RESULT_KEY, mwUserResponse);
                listener.onLoginSuccess(responseHash);
            }
        }
    };

    public boolean ssoAuthenticationResume(String dataString) {
        String token = null;
        String state = null;
        boolean successful = false;
        // Everything before the first id_token is dropped, so a state parameter placed ahead of it
        // is never seen. For example, cb#id_token=abc&state=s1 splits into id_token=abc and
        // state=s1, giving token abc and state s1.
        int index = dataString.indexOf("id_token");
        if (index >= 0) {
            dataString = dataString.substring(index);
            String[] tokens = dataString.split("&");
            for (String partialToken: tokens) {
                String[] splitted = partialToken.split("=");
                // Pairs that do not split into exactly two parts, such as a value that itself
                // contains '=', are skipped.
                if (splitted.length == 2) {
                    if (splitted[0].equals("id_token")) {
                        token = splitted[1];
                    } else if (splitted[0].equals("state")) {
                        state = splitted[1];
                    }
                }
            }
            // Returns true only when a token was found and the state matches the stored one. The
            // SSO user is then fetched, and the result arrives later through userResponseCallback.
            if (token != null && stateUUID != null && stateUUID.equals(state)) {
                MWUserService.getMWSSOUser(mwAuthBaseUrl, token, userResponseCallback);
                successful = true;
            }
        }
        return successful;

    }


    private Callback<MWTokenResponse> refreshTokenResponseCallback = new Callback<MWTokenResponse>() {
        @Override
        public void onFailure(Call<MWTokenResponse> call, Throwable t) {
            listener.onRefreshTokenFailure(new MWAuthException(t.getMessage(),HttpURLConnection.HTTP_INTERNAL_ERROR));
        }

        @Override
        public void onResponse(Call<MWTokenResponse> call,
                               Response<MWTokenResponse> response) {
            HashMap<String, Object> responseHash = new HashMap<>();
            // Success needs both a body and code 200. A 200 with no body, or any other code, is
            // reported with its HTTP message and code.
            if(response.body() == null || response.code() != HttpURLConnection.HTTP_OK) {
                listener.onRefreshTokenFailure(new MWAuthException(response.message(), response.code()));
            } else {
                responseHash.put(RESULT_KEY, response.body());
                listener.onRefreshTokenSuccess(responseHash);
            }
        }
    };

}
