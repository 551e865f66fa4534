/*
 * Base for a background task that starts several requests and waits for all of them before
 * reporting. doInBackground sets the semaphore to getNumToWait() permits, runs doWork, then blocks
 * until that many permits are available again. Response callbacks give permits back, one per
 * request, through release or handleError. The single TaskResult in mResult is then passed to the
 * callback on the UI thread, unless cancelRequest has cleared the callback.
 */
package com.obmebex.mobile.task;

import android.os.AsyncTask;

import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.RestfulResponseConsumer;

import java.util.concurrent.Semaphore;

import app.callback2.TaskCallback;

public abstract class BaseWorkAndWaitTask extends AsyncTask<Void, Void, Void> implements RestfulResponseConsumer {
    private int mNumToWait = 0;
    public TaskResult mResult;
    public Semaphore mSemaphore = null;
    public TaskCallback mCallback = null;

    public BaseWorkAndWaitTask(TaskCallback callback) {
        this.mCallback = callback;
        // mNumToWait is still 0 here, so the semaphore starts with no permits; the real count is
        // set in doInBackground.
        this.mSemaphore = new Semaphore(this.mNumToWait);
        this.mResult = new TaskResult();
    }

    public abstract int getNumToWait();

    @Override
    public Void doInBackground(Void... voids) {
        this.mNumToWait = getNumToWait();
        try {
            // Draining first makes the available count exactly getNumToWait(), whatever earlier
            // releases left behind.
            this.mSemaphore.drainPermits();
            this.mSemaphore.release(this.mNumToWait);
            doWork(voids);
            // Blocks until every pending request has given its permit back.
            this.mSemaphore.acquire(this.mNumToWait);
        } catch (InterruptedException e) {
            this.mSemaphore.release(this.mNumToWait);
        }
        return null;
    }

    public void doWork(Void... voids) throws InterruptedException {
    }

    @Override
    public void onPostExecute(Void arg0) {
        TaskCallback callback = this.mCallback;
        if (callback != null) {
            callback.onTaskFinished(getTaskTag(), this.mResult);
        }
    }

    @Override
    public void onRequestFailure(String str, Object obj) {
    }

    @Override
    public void onRequestSuccess(String str, Object obj) {
    }

    /**
     * Counts as one finished request by releasing a single permit, and only the literal "Network
     * Failure" response is mapped to the network-unavailable message.
     */
    public void handleError(TaskResult result, Object response) {
        this.mSemaphore.release();
        if (result != null && response != null && response.equals("Network Failure")) {
            result.setErrorMessageId(R.string.network_currently_unavailable);
        }
    }

    public void setTaskResult(TaskResult result) {
        this.mResult = result;
    }

    public String getTaskTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void cancelRequest() {
        cancel(true);
        this.mCallback = null;
    }
}
