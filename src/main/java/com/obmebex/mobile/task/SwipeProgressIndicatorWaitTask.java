/*
 * Clears a pull-to-refresh spinner once a set number of permits can be taken from a shared
 * semaphore. doInBackground blocks until mNum permits are available, then onPostExecute stops the
 * refresh on the main thread and hands one permit back. The layout is held weakly, so it may be
 * gone by then.
 */
package com.obmebex.mobile.task;

import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

public class SwipeProgressIndicatorWaitTask extends AsyncTask<Void, Void, Void> {
    public WeakReference<SwipeRefreshLayout> mSwipe;
    public Semaphore mSemaphore;
    public int mNum;

    public SwipeProgressIndicatorWaitTask(Semaphore semaphore, SwipeRefreshLayout swipe, int num) {
        mSwipe = new WeakReference<>(swipe);
        mSemaphore = semaphore;
        mNum = num;
    }

    @Override
    public Void doInBackground(Void... args) {
        try {
            mSemaphore.acquire(mNum);
        } catch (InterruptedException ignored) {
            mSemaphore.release();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void params) {
        try {
            if (mSwipe.get() != null) {
                mSwipe.get().setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSemaphore.release();
        }
    }

}
