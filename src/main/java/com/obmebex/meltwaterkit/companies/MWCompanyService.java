/*
 * Fetches the companies a user belongs to and switches the user's active company against a backend
 * host, reporting each outcome to one CompanyCallbackListener. The company list uses its own
 * Retrofit client, built on each call with the given auth token in a header. Switching is handed
 * to MWUserService. Each operation has its own Retrofit callback that maps results onto the
 * listener's success or failure methods.
 */
package com.obmebex.meltwaterkit.companies;

import com.obmebex.meltwaterkit.authentication.exceptions.MWAuthException;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUserResponse;
import com.obmebex.meltwaterkit.authentication.services.MWUserService;
import com.obmebex.meltwaterkit.companies.interfaces.CompanyCallbackListener;
import com.obmebex.meltwaterkit.companies.interfaces.CompanyService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MWCompanyService {
    /**
     * Used as the Retrofit base URL, which Retrofit rejects unless it ends in '/', and also passed
     * to MWUserService for switching.
     */
    public String bffHost;
    public CompanyCallbackListener listener;

    public MWCompanyService(String bffHost, CompanyCallbackListener listener) {
        this.bffHost = bffHost;
        this.listener = listener;
    }


    /**
     * A fresh OkHttp client and Retrofit instance are built on every call, so the token captured
     * by the interceptor applies only to this request.
     */
    public void getCompaniesByUserId(final String Id, final String authToken) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The token is set as the Authorization header exactly as given, with no scheme
                // prefix added here. header() replaces any existing value, and method and body are
                // copied, so only headers change.
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Accept", "application/json")
                        .header("Authorization", authToken)
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // Setup errors, such as a malformed base URL, are routed to the same failure callback with
        // a null call, so the listener hears of them through onGetCompaniesFailure.
        try {

            OkHttpClient client = httpClient.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder = builder.baseUrl(bffHost)
                    .addConverterFactory(GsonConverterFactory.create());

            builder.client(client);
            Retrofit retrofit = builder.build();
            CompanyService companyService = retrofit.create(CompanyService.class);
            Call<MWCompany[]> callbackResponse = companyService.getCompaniesByUserId(Id);
            callbackResponse.enqueue(companyResponseCallback);

        } catch (Exception e) {
            String msg = e.getMessage();
            companyResponseCallback.onFailure(null, e);
        }

    }


    public void switchCompany(final String Id,final String authToken) {
        // The result arrives through userResponseCallback below.
        MWUserService.mwSwitchCompany(bffHost,Id, authToken, userResponseCallback);
    }



    private Callback<MWCompany[]> companyResponseCallback = new Callback<MWCompany[]>() {
        @Override
        public void onFailure(Call<MWCompany[]> call, Throwable t) {
            // Only the message survives; the listener gets a plain Exception with no status code.
            listener.onGetCompaniesFailure(new Exception(t.getMessage()));
        }


        @Override
        public void onResponse(Call<MWCompany[]> call,
                               retrofit2.Response<MWCompany[]> response) {
            // A null body is a failure for any status and is reported with the HTTP reason phrase.
            MWCompany[] companyArr = response.body();
            if (companyArr == null) {
                int statusCode = response.code();
                if (statusCode == HttpURLConnection.HTTP_NOT_FOUND
                        || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                }
                listener.onGetCompaniesFailure(
                        new Exception(response.message()));
            } else {
                // Arrays.asList gives a fixed-size list backed by the array, so the listener
                // cannot add or remove entries.
                List<MWCompany> companyList = Arrays.asList(companyArr);
                listener.onGetCompaniesByUserIdSuccess(companyList);
            }
        }
    };

    private Callback<MWUserResponse> userResponseCallback = new Callback<MWUserResponse>() {
        @Override
        public void onFailure(Call<MWUserResponse> call, Throwable t) {
            listener.onSwitchCompanyFailure(
                    new MWAuthException(
                            t.getMessage(),
                            HttpURLConnection.HTTP_INTERNAL_ERROR)
            );
        }


        @Override
        public void onResponse(Call<MWUserResponse> call,
                               retrofit2.Response<MWUserResponse> response) {
            MWUserResponse mwUserResponse = response.body();
            if (mwUserResponse == null) {
                int statusCode = response.code();
                // As in the login flow, 404 and 403 are reported as 401 and other codes pass
                // through; for example, a 500 with no body reaches onSwitchCompanyFailure as 500.
                if (statusCode == HttpURLConnection.HTTP_NOT_FOUND
                        || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    statusCode = HttpURLConnection.HTTP_UNAUTHORIZED;
                }
                listener.onSwitchCompanyFailure(
                        new MWAuthException(
                                response.message(),
                                statusCode));
            } else {
                listener.onSwitchCompanySuccess(mwUserResponse);
            }
        }
    };


}
