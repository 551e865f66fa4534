/*
 * Fetches the signed-in user's profile from the service at serviceBaseUrl. Each call builds a new
 * OkHttp client whose interceptor adds the token, JSON accept, language and origin headers to
 * every request. It then builds a Retrofit instance with a Gson converter and enqueues
 * UserService.getExternalUser, so the callback is invoked asynchronously.
 */
package com.obmebex.meltwaterkit.authentication.services;

import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;
import com.obmebex.meltwaterkit.authentication.models.ExternalUserResponse;
import com.obmebex.meltwaterkit.authentication.services.interfaces.UserService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExternalUserService {

    public static void getExternalUser(String serviceBaseUrl, String authDomain, String authToken, final String language, Callback<ExternalUserResponse> callback) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // The token is passed as the Authorization value exactly as given, with no prefix.
                // The original method and body are copied so the request itself is unchanged.
                Request request = original.newBuilder()
                        .header("Authorization", authToken)
                        .header("Accept", "application/json")
                        .header("Accept-Language", language)
                        .header("Origin", authDomain)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });
        try {
            OkHttpClient client = httpClient.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit rejects a base URL it cannot parse by throwing, which the catch below turns
            // into a failure.
            builder.baseUrl(serviceBaseUrl);
            Converter.Factory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            builder.client(client);
            Retrofit retrofit = builder.build();
            UserService service = retrofit.create(UserService.class);
            Call<ExternalUserResponse> responseCall = service.getExternalUser();
            responseCall.enqueue(callback);
        }catch(Exception e){
            String errorMessage=e.getMessage();
            // A setup failure reaches the callback synchronously, with a null Call and status 400,
            // so the callback must not rely on the Call argument.
            callback.onFailure(null, new MWAuthException(errorMessage, 400));
        }
    }
}
