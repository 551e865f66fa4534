/*
 * Retrofit endpoint definitions for user, token, company-switch, external-user and SSO
 * identity-provider calls, relative to the base URL the caller configures.
 */
package com.obmebex.meltwaterkit.authentication.services.interfaces;

import com.obmebex.meltwaterkit.authentication.models.ExternalUserResponse;
import com.obmebex.meltwaterkit.authentication.models.MWIdpUrlResponse;
import com.obmebex.meltwaterkit.authentication.models.MWTokenResponse;
import com.obmebex.meltwaterkit.authentication.models.MWUserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserService {

    @POST("mobile-bff/user-service/v1/users/authenticate")
    Call<MWUserResponse> authenticate(@Body Map<String, String> credentials);

    /**
     * These GETs take no parameters, so any token they need has to reach the server outside the
     * method arguments, such as in a header added by the HTTP client.
     */
    @GET("mobile-bff/user-service/v1/users/refreshToken")
    Call<MWTokenResponse> refreshToken();

    @GET("mobile-bff/user-service/v1/users")
    Call<MWUserResponse> getUser();

    @GET("mobile-bff/user-service/v1/sso/users")
    Call<MWUserResponse> getSSOUser();

    /**
     * The companyId value is substituted into that segment of the URL path.
     */
    @GET("mobile-bff/user-service/v1/users/switchCompany/{companyId}")
    Call<MWUserResponse> switchCompany(@Path("companyId") String companyId);

    /**
     * Unlike the other endpoints, this path starts with mobile-emp-bff.
     */
    @GET("mobile-emp-bff/user-service/v1/external_users")
    Call<ExternalUserResponse> getExternalUser();

    @POST("mobile-bff/user-service/v1/sso/idp")
    Call<MWIdpUrlResponse> getIdentityProviderUrl(@Body Map<String, String> data);

}
