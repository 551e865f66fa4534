/*
 * Each public method builds a fresh Retrofit client for a single call, enqueues that call, and
 * lets the callback receive the reply; nothing is cached or shared between calls. createService is
 * the one place that fixes the headers, the base URL, JSON conversion and the main-thread callback
 * executor. Any exception thrown while building or enqueuing is turned into an immediate
 * onFailure, with a null Call and an MWAuthException carrying 400.
 */
package com.obmebex.meltwaterkit.authentication.services;

import com.obmebex.meltwaterkit.Constants;
import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;
import com.obmebex.meltwaterkit.authentication.models.MWIdpUrlResponse;
import com.obmebex.meltwaterkit.authentication.models.MWTokenResponse;
import com.obmebex.meltwaterkit.authentication.models.MWUserResponse;
import com.obmebex.meltwaterkit.authentication.services.interfaces.UserService;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls of the user service (sign-in, the user of an identity token, token refresh, SSO), made with
 * Retrofit against the service base URL. A token, when given, is sent as the Authorization header;
 * replies reach the callbacks on the main thread.
 */
public class MWUserService {

    /**
     * Builds a new OkHttp client and a new Retrofit instance on every call; a null authToken means
     * no Authorization header is added. Retrofit's baseUrl throws on a URL it cannot parse or one
     * that lacks a trailing slash, and the callers catch that.
     */
    private static UserService createService(String serviceBaseUrl, final String authToken) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Every request gets the JSON Accept header and the auth type header; header()
                // replaces any value already present instead of adding a second one.
                Request original = chain.request();
                Request.Builder builder = original.newBuilder()
                        .header(Constants.ACCEPT_HEADER, Constants.ACCEPT_APPLICATION_JSON)
                        .header(Constants.AUTH_TYPE_HEADER, Constants.AUTH0_TYPE)
                        .method(original.method(), original.body());
                if (authToken != null) {
                    builder.header(Constants.AUTHORIZATION_HEADER, authToken);
                }
                return chain.proceed(builder.build());
            }
        });
        // Replies are handed to the callbacks on the main thread (the listeners update the screen).
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serviceBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .client(httpClient.build())
                .build();
        return retrofit.create(UserService.class);
    }

    /**
     * Sends the organization and the state together as one map, with no Authorization header.
     */
    public static void getIdentityProvider(String serviceBaseUrl, String organization, String state, Callback<MWIdpUrlResponse> callback) {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("organization", organization);
            data.put("state", state);
            createService(serviceBaseUrl, null).getIdentityProviderUrl(data).enqueue(callback);
        } catch (Exception e) {
            // This failure path runs synchronously on the calling thread rather than through the
            // main-thread executor, and its Call argument is null, so callbacks must not use the
            // Call.
            callback.onFailure(null, new MWAuthException(e.getMessage(), 400));
        }
    }

    public static void mwAuthenticateUser(String serviceBaseUrl, String username, String password, Callback<MWUserResponse> callback) {
        try {
            Map<String, String> credentials = new HashMap<>();
            credentials.put("email", username);
            credentials.put("password", password);
            // Email and password are sent in a single map, and no token is attached.
            createService(serviceBaseUrl, null).authenticate(credentials).enqueue(callback);
        } catch (Exception e) {
            callback.onFailure(null, new MWAuthException(e.getMessage(), 400));
        }
    }

    public static void getMWUser(String serviceBaseUrl, String idToken, Callback<MWUserResponse> callback) {
        try {
            // The id token is sent as the Authorization header value exactly as given, with no
            // prefix added.
            createService(serviceBaseUrl, idToken).getUser().enqueue(callback);
        } catch (Exception e) {
            callback.onFailure(null, new MWAuthException(e.getMessage(), 400));
        }
    }

    public static void getMWSSOUser(String serviceBaseUrl, String token, Callback<MWUserResponse> callback) {
        try {
            createService(serviceBaseUrl, token).getSSOUser().enqueue(callback);
        } catch (Exception e) {
            callback.onFailure(null, new MWAuthException(e.getMessage(), 400));
        }
    }

    /**
     * The refresh token itself becomes the Authorization header value, and the new token comes
     * back in MWTokenResponse.
     */
    public static void mwRefreshToken(String serviceBaseUrl, String refreshToken, Callback<MWTokenResponse> callback) {
        try {
            createService(serviceBaseUrl, refreshToken).refreshToken().enqueue(callback);
        } catch (Exception e) {
            callback.onFailure(null, new MWAuthException(e.getMessage(), 400));
        }
    }
}
