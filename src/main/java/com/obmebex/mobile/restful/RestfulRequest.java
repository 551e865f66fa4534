package com.obmebex.mobile.restful;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.crashlytics2.CrashlyticsWrapper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.categories.AppApplication;
import app.categories.AppCache;

import app.gui.HttpUtils;
import app.gui.LoggingInterceptor;

import app.auth.AuthUtils;

/**
 * RestfulRequest is an abstract class that is represents the minimal implementation
 * of the contract of a request to a Restful API. Developers creating requests
 * to a new Restful API should implement the abstract methods of this base class.
 * This class uses the OkHttpClient.
 *
 * @param <T> The type of the expected Restful response.
 */
public abstract class RestfulRequest<T extends RestfulResponse> {

    // Types of Rest request types that we support
    public enum REQUEST_TYPE {
        /**
         * Only the verb decides the body: POST and PUT send the serialized payload, DELETE sends
         * none, and GET is what the OkHttp builder uses when no verb is set.
         */
        GET,
        POST,
        PUT,
        DELETE
    }

    // Data format types that we support - right now only JSON
    public static final MediaType payload_type__JSON =
            MediaType.parse("application/json; charset=utf-8");

    // Gson Instance Builder
    public final GsonBuilder mGsonBuilder = new GsonBuilder();
    // Gson Instance
    public final Gson mGson = mGsonBuilder.create();


    // HTTP Client
    public OkHttpClient mOkHttpClient = null;

    // Flag identifying validity of the response
    public boolean mRequestFunctionalSuccess = false;

    // The time the request was submitted
    public long mRequestSubmitTime = -1;


    // Your end point with the REST API. Do not end with "/".
    public String mEndPoint;

    // The resource (mediator or version)
    public String mMediatorService;

    // The object type you are requesting
    public String mObjectType;

    // A unique identifier to identify this response given the request
    public String mRequestId;

    // The HTTP response received by the current request. (Provided only after onResponse)
    private Response mHttpResponse;

    // The HTTP call:
    public Call mCall = null;

    // The Http response string in JSON:
    public String mResponseJsonString;

    // The deserialized response of the generic type:
    public T mDeserializedResponse;

    // Defines who will send the request and is notified once the request is completed.
    public RestfulResponseConsumer mResponseConsumer;

    /**
     * Defines the basic object elements required to define a generalized Restful request .
     *
     * @param responseConsumer    Defines the client that sent the request and will consume the Restful response.
     * @param domain              The domain server
     * @param mediator_and_version The mediator and version used for this particular request
     */
    public RestfulRequest(RestfulResponseConsumer responseConsumer,
                          String domain,
                          String mediator_and_version) {
        // We create a new OkHttpClient
        mOkHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new LoggingInterceptor("none"))
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        // Set the objects
        mResponseConsumer = responseConsumer;
        // The domain starts every URL built by getUrl and must not end with "/". If it is null or
        // empty, isValid fails and nothing is sent.
        mEndPoint = domain;
        // A null mediator is left out of the URL by getMediatorService. getObjectType is called
        // next, inside this constructor and before any subclass field is assigned, so overrides
        // must return a constant.
        mMediatorService = mediator_and_version;

        // Set the object type
        mObjectType = getObjectType();

        // Generate a unique identifier to the request.
        mRequestId = UUID.randomUUID().toString();
    }

    /**
     * Picks the HTTP verb. See doSubmitRequest for which verbs carry a body.
     */
    public abstract REQUEST_TYPE getRequestType();

    /**
     * A null action leaves the action segment out of the URL.
     */
    public abstract String getObjectAction();

    /**
     * Called from the base constructor, so it must not read fields set by the subclass
     * constructor.
     */
    public abstract String getObjectType();

    /**
     * An identifier to assist when tracking or debugging this class.
     *
     * @return The string name of the request subclass
     */
    public abstract String getRequestName();

    /**
     * The generic function that allows providing parameters and setting them through the object.
     *
     * @param parameters The optional parameters required based what this request demands
     */
    public abstract void parameters(String... parameters);


    /**
     * Provide parameters related to the request that can be transformed to a string of parameters in
     * the URL.
     *
     * @return The string of request parameters according to the REST API or an empty. Should include
     * '?' and '&'
     */
    public String getRequestParameters() {
        // Appended verbatim after the path, so the override must supply its own leading separator,
        // such as "?" or "/".
        return "";
    }

    /**
     * A function to serialize any payload object that will be posted to the REST API.
     *
     * @return The JSON string of the payload.
     */
    public abstract String serializeRequestPayload();

    /**
     * Runs on the OkHttp callback thread after mResponseJsonString is set. Any exception thrown
     * here ends in onRequestFailure instead of onRequestSuccess.
     */
    public abstract void deserializeResponsePayload();

    public abstract void submit(Object... theObjects);

    /**
     * Sent as the Authorization header value exactly as returned, with no scheme prefix added
     * here.
     */
    public String getAuthTokenForRequest() {
        return AppCache.authToken;
    }

    /**
     * Zero or negative means no expiry is known, and doSubmitRequest skips the expiry check.
     */
    public long getAuthTokenExpirationForRequest() {
        return AppCache.tokenExpiry;
    }

    /**
     * Take the elements for the header and adds provide elements to the builder which will create
     * an OkHttpClient Request. This function should be overridden by the various request methods
     * regarding what information needs to be added to the header.
     *
     * @param theRequestBuilderForHeader The request object builder for creating the request.
     */
    public void addHeaders(Request.Builder theRequestBuilderForHeader) {
        // With a null token the request goes out with no Authorization header at all.
        if (getAuthTokenForRequest() != null) {
            theRequestBuilderForHeader.addHeader("Authorization", getAuthTokenForRequest());
        }
        theRequestBuilderForHeader.addHeader("Accept", "application/json, text/html; charset=utf-8");
        theRequestBuilderForHeader.addHeader("Documents-Formatted-For-Mobile", "true");
    }

    public T getDeserializedResponse() {
        return mDeserializedResponse;
    }

    public String getMediatorService() {

        // Example: "mobile-bff/user-service/v1" becomes "/mobile-bff/user-service/v1", and null
        // becomes "".
        return mMediatorService == null ? "" : "/" + mMediatorService;
    }

    public String getObjectActionForUrl() {
        return getObjectAction() == null ? "" : "/" + getObjectAction();
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getResponseCode() {
        if (mHttpResponse == null) {
            // Before any response arrives, or after a network failure, callers see 503 rather than
            // no code.
            return 503;
        } else {
            return mHttpResponse.code();
        }
    }

    public String getResponseMessage() {
        if (mHttpResponse == null) {
            return "Network Failure";
        } else {
            return mHttpResponse.message();
        }
    }

    /**
     * Example: domain D, mediator "m/v1", type "company", action "byUser", parameters "/42" gives
     * D + "/m/v1/company/byUser/42".
     */
    public String getUrl() {
        String request =
                mEndPoint + getMediatorService() + "/" + mObjectType + getObjectActionForUrl() +
                        getRequestParameters();
        return request;
    }

    /**
     * Returns true if the HTTP response was a success. Does not include
     * the response information.
     *
     * @return true if the HTTP response code is 200.
     */
    public boolean validHttpResponse() {
        if (mHttpResponse == null) {
            return false;
        }
        // Only exactly 200 counts as valid. Codes such as 201 or 204 take the failure path.
        return mHttpResponse.code() == 200;
    }


    /**
     * Returns true if the response is a success.
     *
     * @return the functional success flag of the request.
     */
    public boolean functionalSuccess() {
        // Reset to false on every submit and only ever set to true by subclasses, usually in
        // deserializeResponsePayload.
        return mRequestFunctionalSuccess;
    }

    public boolean isCanceled() {
        if (mCall != null) {
            return mCall.isCanceled();
        }
        return false;
    }

    /**
     * Defines when this request is in an invalid state when it can't be submitted. Will return
     * false if your URL doesn't contain a root address. Any Query parameters and the url will be
     * added during submission.
     *
     * @return true if the request is ready to be submitted.
     */
    public boolean isValid() {
        return mEndPoint != null && !mEndPoint.isEmpty();
    }

    /**
     * Given the state of the REST request, ensures that any pending REST request is cancelled.
     */
    public void cancelRequest() {
        // A call that has been created but not yet executed is left alone. The consumer is only
        // told when an executed call is cancelled.
        if (mCall != null && mCall.isExecuted()) {
            mCall.cancel();
            if (mResponseConsumer != null) {
                mResponseConsumer.cancelRequest();
            }
        }
    }

    public long getmRequestSubmitTime() {
        return mRequestSubmitTime;
    }

    public void setmRequestSubmitTime(long theRequestSubmitTime) {
        mRequestSubmitTime = theRequestSubmitTime;
    }

    /**
     * Submits the request with an empty tag.
     */
    public void doSubmitRequest() {
        // The empty string becomes the request tag that is handed back to the consumer.
        doSubmitRequest("");
    }

    public void doSubmitRequest(final Object theRequestTimeIdentifier) {
        // Without the application instance there is no main looper to post callbacks to, so the
        // request is dropped with no consumer callback.
        if (AppApplication.instance == null) return;
        // Validate URL before doing the request
        if (!isValid()) {
            Log.e("MW", "RestfulRequest isValid returned false. RestfulRequest aborted");
            // This failure is reported on the caller's thread, unlike the network-failure path
            // below, which posts to the main thread.
            onRequestFailure("Invalid Request");
            return;
        }

        // We want to ensure that the network is available. If not, we just cancel the event and let
        // the UI know nothing happened.
        if (!HttpUtils.isNetworkAvailable()) {
            // We want to make sure we handle the error on the view thread.
            new Handler(AppApplication.instance.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onRequestFailure("Network Failure");
                }
            });
            // The consumer gets cancelRequest right away and onRequestFailure later, when the
            // posted runnable runs.
            if (mResponseConsumer != null) {
                mResponseConsumer.cancelRequest();
            }
            return;
        }
        // Check the expiration of the current token, if any
        long authTokenExpiration = getAuthTokenExpirationForRequest();
        if (authTokenExpiration > 0) {
            AuthUtils.isTimestampInFuture(authTokenExpiration);
        }


        // Initialize request status
        mRequestFunctionalSuccess = false;

        // Create the request builder
        Request.Builder requestBuilder = new Request.Builder();
        // Set the full url
        requestBuilder = requestBuilder.url(getUrl());
        // Set the headers
        addHeaders(requestBuilder);

        // Include the payload if exists depending on the request type
        if (getRequestType() == REQUEST_TYPE.POST) {
            // Include the JSON payload
            String jsonPayloadInfo = serializeRequestPayload();
            // With a null payload no body is set, so the builder keeps its default GET method.
            if (jsonPayloadInfo != null) {
                // If the JSON content null, Having post setted would throw NPE
                requestBuilder = requestBuilder.post(
                        RequestBody.create(payload_type__JSON, jsonPayloadInfo));
            }
        }

        if (getRequestType() == REQUEST_TYPE.PUT) {
            // Include the JSON payload
            String jsonPayloadInfo = serializeRequestPayload();
            // OkHttp requires a body for PUT, so a null payload is sent as an empty JSON-typed
            // body.
            if (jsonPayloadInfo == null) {
                jsonPayloadInfo = "";
            }
            requestBuilder =
                    requestBuilder.put(RequestBody.create(payload_type__JSON, jsonPayloadInfo));

        }

        if (getRequestType() == REQUEST_TYPE.DELETE) {
            requestBuilder = requestBuilder.delete();
        }
        // This tag is what every later success or failure callback hands back to the consumer as
        // theRequestTimeIdentifier.
        requestBuilder.tag(theRequestTimeIdentifier);

        // Build and create the call
        Request request = requestBuilder.build();
        // Each submit replaces mCall, so cancelRequest and isCanceled only ever see the latest
        // call.
        mCall = mOkHttpClient.newCall(request);

        // Use non-blocking enqueue to return any response to the main thread executor
        mCall.enqueue(new Callback() {
            public Handler theResponseHandler;

            @Override
            public void onFailure(Call call, final IOException exception) {
                if (AppApplication.instance == null) return;
                // OkHttp reports cancelled calls as failures. They are dropped here because
                // cancelRequest has already told the consumer.
                if (!mCall.isCanceled()) {
                    // We want to make sure we handle the error on the view thread.
                    theResponseHandler = new Handler(AppApplication.instance.getMainLooper());
                    final Request failedRequest = call.request();
                    theResponseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRequestFailure(failedRequest, exception);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                if (AppApplication.instance == null) return;
                // mHttpResponse is assigned before validHttpResponse runs, because that check and
                // getResponseCode read it.
                theResponseHandler = new Handler(AppApplication.instance.getMainLooper());
                // Assign response global for later use when response handler returns
                mHttpResponse = response;

                // Valid response from host
                if (validHttpResponse()) {
                    // The body can be read only once. It is kept in mResponseJsonString for
                    // deserializeResponsePayload and any later lazy parse.
                    try {
                        // Extract and deserialize the JSON response
                        mResponseJsonString = response.body().string();
                        if (mResponseJsonString == null) {
                            // We want to make sure we handle the error on the view thread.
                            theResponseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onRequestFailure(response.request().tag());
                                }
                            });
                        } else {
                            // Valid response from the JSON payload
                            try {
                                // do the parsing - the deserialize itself can get hit with exceptions
                                deserializeResponsePayload();

                                // Notify the consumer
                                theResponseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onRequestSuccess(response.request().tag());
                                    }
                                });
                            } catch(JsonSyntaxException e){
                                // The key value is "JSON Exception" followed directly by the tag's
                                // string form.
                                CrashlyticsWrapper.getInstance()
                                        .setCustomKey("logging_json_response_exception", "JSON Exception" +  response.request().tag() );
                                Objects.toString(response.request().tag());
                                // We want to make sure we handle the error on the view thread.
                                theResponseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onRequestFailure(response.request().tag());
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // This catches I/O errors while reading the body and any non-JSON
                        // exception from deserializeResponsePayload. Each failure overwrites the
                        // same crash key.
                        CrashlyticsWrapper.getInstance()
                                .setCustomKey("logging_request_error_internal", "Request Error " + response.request().tag());
                        // We want to make sure we handle the error on the view thread.
                        theResponseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onRequestFailure(response.request().tag());
                            }
                        });
                    }
                } else {
                    // For non-200 responses the body is never read, so the response is closed.
                    response.close();
                    // We want to make sure we handle the error on the view thread.
                    theResponseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For non-200 responses the body is never read.
                            onRequestFailure(response.request().tag());
                        }
                    });
                }
            }
        });
    }


    public void onRequestFailure(Request failedRequest, IOException exception) {
        String startString = " - ";
        String endOfstring = " - ";
        // The consumer is notified with the request tag through the overload that subclasses
        // override; " - <request> - <exception>" is then recorded as a crash key.
        onRequestFailure(failedRequest.tag());
        CrashlyticsWrapper.getInstance().setCustomKey("logging_request_error_internal",
                startString + failedRequest.toString() + endOfstring + exception.toString());
    }

    public void onRequestFailure(Object theRequestTimeIdentifier) {
        // Record error messages for crash reports
        if (theRequestTimeIdentifier instanceof String) {
            String errorMessage = (String) theRequestTimeIdentifier;
            CrashlyticsWrapper.getInstance()
                    .setCustomKey("logging_request_error_internal", errorMessage);
        }
        // This path always passes an empty error code, and the consumer never receives it.
        onRequestFailure("", theRequestTimeIdentifier);
    }

    public void onRequestFailure(String responseErrorCode, Object theRequestTimeIdentifier) {
        mRequestFunctionalSuccess = false;

        // Notify the consumer the message is a failure
        if (mResponseConsumer != null) {
            mResponseConsumer.onRequestFailure(getRequestName(), theRequestTimeIdentifier);
        }
    }


    public void onRequestSuccess(Object theRequestTimeIdentifier) {
        if (mResponseConsumer != null) {
            mResponseConsumer.onRequestSuccess(this.getRequestName(),
                    theRequestTimeIdentifier);
        }
    }

    /**
     * Cached results are posted to the main thread, the same thread network results arrive on.
     * Nothing is delivered if the application instance is null.
     */
    public void onSuccessFromCache(final Object theRequestTimeIdentifier) {
        if (AppApplication.instance == null) return;
        Handler cmd = new Handler(AppApplication.instance.getMainLooper());
        cmd.post(new Runnable() {
            @Override
            public void run() {

                // Notify the consumer the message is a success
                if (mResponseConsumer != null) {
                    mResponseConsumer.onRequestSuccess(RestfulRequest.this.getRequestName(),
                            theRequestTimeIdentifier);
                }
            }
        });
    }

    /**
     * The base version only delegates to submit. It bypasses no cache itself.
     */
    public void submitNoCache(Object... objects) {
        this.submit(objects);
    }

}
