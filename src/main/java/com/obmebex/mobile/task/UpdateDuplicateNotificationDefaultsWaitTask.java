/*
 * Fills in default duplicate settings for search subscriptions that have none and saves them in
 * one batch. doInBackground first waits for mNum permits from an optional semaphore. It then
 * queues a new single subscription item on the shared save request for each item that lacks a
 * duplicates value and whose source is found in AppCache, and it caches every subscription id by
 * search id. onPostExecute notifies the optional listener, submits the request only if something
 * was queued, and returns the mNum permits.
 */
package com.obmebex.mobile.task;

import android.os.AsyncTask;

import com.obmebex.mobile.model.SearchSubscriptionItem;
import com.obmebex.mobile.model.SingleSearchSubscriptionItem;
import com.obmebex.mobile.restful.request.SaveToggleSubscriptionRequest;

import app.categories.AppCache;
import app.sorting.NamedItem;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class UpdateDuplicateNotificationDefaultsWaitTask extends AsyncTask<Void, Void, Void> {
    public ArrayList<SearchSubscriptionItem> mSearchSubscriptionItems;
    public SaveToggleSubscriptionRequest mSaveToggleSubscriptionRequest;
    /**
     * Optional; when it is null, no one is told that notification data changed.
     */
    public NotificationDataListener mNotificationDataListener = null;
    public Semaphore mSemaphore;
    public int mNum;

    public UpdateDuplicateNotificationDefaultsWaitTask(Semaphore semaphore, SaveToggleSubscriptionRequest saveToggleSubscriptionRequest, ArrayList<SearchSubscriptionItem> searchSubscriptionItems, int num) {
        mSearchSubscriptionItems = searchSubscriptionItems;
        mSaveToggleSubscriptionRequest = saveToggleSubscriptionRequest;
        mSemaphore = semaphore;
        mNum = num;
    }

    public void setNotificationDataListener(NotificationDataListener notificationDataListener) {
        mNotificationDataListener = notificationDataListener;
    }

    @Override
    public Void doInBackground(Void... args) {
        try {
            // A null semaphore means no waiting; otherwise mNum permits must be free before the
            // items are read.
            if (mSemaphore != null) {
                mSemaphore.acquire(mNum);
            }

            for (SearchSubscriptionItem searchSubscriptionItem : mSearchSubscriptionItems) {
                // Only items with no duplicates value get defaults; items that already have one
                // are left out of the request.
                if (searchSubscriptionItem.getDuplicates() == null) {
                    NamedItem item = AppCache.getSourceById(searchSubscriptionItem.getSearchId());

                    // Items whose search id is unknown to AppCache get no default.
                    if (item != null) {
                        SingleSearchSubscriptionItem singleSearchSubscriptionItem = new SingleSearchSubscriptionItem(item.getName());

                        singleSearchSubscriptionItem.setSearchId(searchSubscriptionItem.getSearchId());

                        // Broadcast and news sources default to "none"; every other category gets
                        // "all".
                        switch (item.getType().category) {
                            case "broadcast":
                            case "news":
                                singleSearchSubscriptionItem.setDuplicates("none");
                                break;
                            default:
                                singleSearchSubscriptionItem.setDuplicates("all");
                                break;
                        }

                        singleSearchSubscriptionItem.setSearchType(item.getType().category);
                        singleSearchSubscriptionItem.setSubscriptionId(searchSubscriptionItem.getSubscriptionId());
                        // Queued items are always switched on.
                        singleSearchSubscriptionItem.setToggle(true);

                        mSaveToggleSubscriptionRequest.add(singleSearchSubscriptionItem);
                    }
                }

                // Store the subscriptionId in the AppCache
                AppCache.putStringValue(searchSubscriptionItem.getSearchId(), searchSubscriptionItem.getSubscriptionId());
            }
        } catch (InterruptedException ignored) {
            // An interrupted wait releases mNum permits and skips every remaining item.
            if (mSemaphore != null) {
                mSemaphore.release(mNum);
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void params) {
        try {
            if (mNotificationDataListener != null) {
                mNotificationDataListener.notificationDataChanged();
            }

            // An empty request is never submitted, e.g. when every item already had a duplicates
            // value.
            if (mSaveToggleSubscriptionRequest.count() > 0) {
                mSaveToggleSubscriptionRequest.submit();
            }

        } catch (Exception ignored) {

        } finally {
            // The permits are given back whatever the listener or submit did, since exceptions are
            // swallowed above.
            if (mSemaphore != null) {
                mSemaphore.release(mNum);
            }
        }
    }

    /**
     * Implemented by callers that want to hear when the subscription data has been processed,
     * which happens before any save is submitted.
     */
    public interface NotificationDataListener {
        void notificationDataChanged();
    }
}
