/*
 * Fetches the image server description and the server option flags when they are not already
 * cached. The results go into AppCache, and the image server is also saved to shared preferences.
 * doWork acquires two semaphore permits and work starts both requests; each success or cancel
 * callback, or a cache hit, returns one permit. onPostExecute reports an image-service failure
 * first, then the config result, and otherwise success.
 */
package com.obmebex.mobile.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.GetServerOptionsConfigRequest;
import com.obmebex.mobile.restful.request.ImageServiceRequest;
import com.obmebex.mobile.restful.response.GetServerOptionsConfigResponse;
import com.obmebex.mobile.restful.response.ImageServiceResponse;

import java.util.HashMap;
import java.util.Map;

import app.callback2.TaskCallback;
import app.categories.AppApplication;
import app.categories.AppCache;

public class GetServerConfigOptionsTask extends BaseWorkAndWaitTask {

    private GetServerOptionsConfigRequest requestServerOptions;
    private TaskResult configResult;
    private TaskResult imageResult;
    private ImageServiceRequest imageServiceRequest;

    public GetServerConfigOptionsTask(TaskCallback callback) {
        super(callback);
    }

    private void requestImageService() {
        // An image server already in AppCache counts as a cache hit and only returns the permit.
        if (AppCache.getImageServer() == null) {
            imageServiceRequest = new ImageServiceRequest(new RestfulResponseConsumer() {
                @Override
                public void onRequestSuccess(String tag, Object data) {
                    mSemaphore.release();
                    // A transport success that fails functionalSuccess still records -1.
                    if (imageServiceRequest.functionalSuccess()) {
                        ImageServiceResponse imageServerResponse = imageServiceRequest.getDeserializedResponse();
                        // A null deserialized response still records success 0 but leaves both the
                        // preferences and the cache unchanged.
                        if (imageServerResponse != null) {
                            // Persist the image server and keep it in the cache
                            Context context = AppApplication.context;
                            // The response is written as Gson JSON under the img_server key; apply
                            // updates the preferences in memory at once and writes them to disk in
                            // the background.
                            SharedPreferences.Editor editor = context.getSharedPreferences("AuthenticationMediatorActivity", 0).edit();
                            editor.putString("img_server", new Gson().toJson(imageServerResponse));
                            editor.apply();
                            AppCache.imageServer = imageServerResponse;
                        }
                        imageResult = new TaskResult(0);
                    } else {
                        imageResult = new TaskResult(-1);
                    }
                }

                @Override
                public void onRequestFailure(String tag, Object error) {
                    imageResult = new TaskResult(-1);
                    handleError(imageResult, error);
                }

                @Override
                public void cancelRequest() {
                    mSemaphore.release();
                }
            });
            imageServiceRequest.submit();
        } else {
            mSemaphore.release();
        }
    }

    private void requestServerConfigOptions() {
        // A non-empty preferenceCache means the options are already loaded, so no request is made.
        if (AppCache.preferenceCache.isEmpty()) {
            requestServerOptions = new GetServerOptionsConfigRequest(new RestfulResponseConsumer() {
                @Override
                public void onRequestSuccess(String tag, Object data) {
                    mSemaphore.release();
                    if (requestServerOptions.functionalSuccess()) {
                        GetServerOptionsConfigResponse configResponse = requestServerOptions.getDeserializedResponse();
                        // Only the chatEnabled and mwAnalyticsHost values are kept; the map is
                        // built first and then copied in with clear and putAll, so the cache keeps
                        // its instance.
                        HashMap<String, String> temp = new HashMap<>();
                        temp.put("chatEnabled", configResponse.getChatEnabled());
                        temp.put("mwAnalyticsHost", configResponse.getMwAnalyticsHost());

                        Map<String, String> update = AppCache.preferenceCache;
                        update.clear();
                        update.putAll(temp);
                        configResult = new TaskResult(0);
                    } else {
                        configResult = new TaskResult(-1);
                    }
                }

                @Override
                public void onRequestFailure(String tag, Object error) {
                    configResult = new TaskResult(-1);
                    handleError(configResult, error);
                }

                @Override
                public void cancelRequest() {
                    mSemaphore.release();
                }
            });
            requestServerOptions.submit();
        } else {
            mSemaphore.release();
        }
    }

    @Override
    public void doWork(Void... params) throws InterruptedException {
        mSemaphore.acquire(getNumToWait());
        work();
    }

    /**
     * Must run after the acquire in doWork, because each of the two request paths releases one
     * permit.
     */
    public void work() {
        requestImageService();
        requestServerConfigOptions();
    }

    @Override
    public void onPostExecute(Void status) {
        if (mCallback != null) {
            // An image failure takes precedence; with no failure and a null configResult (cached
            // options), success 0 is reported.
            if (imageResult != null && imageResult.getStatus() == -1) {
                mCallback.onTaskFinished(getTaskTag(), imageResult);
            } else if (configResult != null) {
                mCallback.onTaskFinished(getTaskTag(), configResult);
            } else {
                mCallback.onTaskFinished(getTaskTag(), new TaskResult(0));
            }
        }
    }

    @Override
    public int getNumToWait() {
        return 2;
    }
}
