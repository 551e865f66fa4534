/*
 * Base AsyncTask that keeps its view only through a weak reference: callers attach a view and read
 * it back with getViewRef, which yields null once the view is detached or collected, and
 * cancellation detaches it. doInBackground returns null unless a subclass overrides it.
 */
package com.obmebex.mobile.task;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class BaseDownloadTask<V, T, D> extends AsyncTask<Void, T, D> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }
    }

    public V getViewRef() {
        return this.viewRef == null ? null : this.viewRef.get();
    }

    public boolean isViewRefAttached() {
        return this.viewRef != null && this.viewRef.get() != null;
    }

    @Override
    public D doInBackground(Void... params) {
        return null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        detachView();
    }

    @Override
    public void onPostExecute(D resultId) {
        super.onPostExecute(resultId);
    }
}
