/*
 * Fetches the what's-new settings into AppCache when the cached copy is not valid, using one
 * semaphore permit that the request callback returns. When the cache is valid, no request is made
 * and no permit is taken.
 */
package com.obmebex.mobile.task;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.GetWhatsNewSettingsRequest;

import app.callback2.TaskCallback;
import app.categories.AppCache;

public class GetWhatsNewSettingsTask extends BaseWorkAndWaitTask {

    private GetWhatsNewSettingsRequest mWhatsNewSettingsRequest = null;

    public GetWhatsNewSettingsTask(TaskCallback callback) {
        super(callback);
    }

    private void getWhatsNewSettings() throws InterruptedException {
        mSemaphore.acquire();
        mWhatsNewSettingsRequest = new GetWhatsNewSettingsRequest(
                this,
                ConstantsHelper.DOMAIN_MOBILE_BFF,
                "mobile-bff/whatsnew/v1");
        mWhatsNewSettingsRequest.submit();
    }

    @Override
    public void doWork(Void... params) throws InterruptedException {
        if (!AppCache.isWhatsNewValid()) {
            getWhatsNewSettings();
        }
    }

    @Override
    public void onRequestFailure(String tag, Object error) {
        // A failure records -1 and drops the request reference.
        setTaskResult(new TaskResult(-1));
        mWhatsNewSettingsRequest = null;
        mSemaphore.release();
    }

    @Override
    public void onRequestSuccess(String tag, Object data) {
        // Only a reply tagged "Get Whats New Settings" is stored, but the permit is released for
        // every reply.
        if ("Get Whats New Settings".equals(tag)) {
            AppCache.setWhatsNewSettings(mWhatsNewSettingsRequest.getDeserializedResponse().getSettings());
            mWhatsNewSettingsRequest = null;
        }
        mSemaphore.release();
    }

    @Override
    public int getNumToWait() {
        return 1;
    }
}
