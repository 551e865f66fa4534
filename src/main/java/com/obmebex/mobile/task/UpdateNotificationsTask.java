/*
 * Runs a two-step exchange with the mobile backend that removes subscriptions to searches or feeds
 * the cache no longer knows about. The exchange runs only while a notification token exists and is
 * not paused. doWork calls fixSearchSubscriptions, which takes one permit from mSemaphore and
 * submits a request listing the user's search subscriptions. The request callbacks,
 * onRequestSuccess and onRequestFailure, are responsible for returning that permit. When the list
 * arrives, updateMissingNotificationDuplicateValuesOrHiddenSearch rebuilds the cache's search-id
 * to subscription-id map and queues toggle-off items for unknown ids. If it submits them, the
 * permit is returned only after the save request's own callback.
 */
package com.obmebex.mobile.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.SearchSubscriptionItem;
import com.obmebex.mobile.model.SingleSearchSubscriptionItem;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.SaveToggleSubscriptionRequest;
import com.obmebex.mobile.restful.request.SearchSubscriptionRequest;
import com.obmebex.mobile.restful.response.SearchSubscriptionResponse;

import app.sorting.NamedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import app.categories.AppCache;
import app.categories.AppApplication;

import app.gui.NotificationTokenManager;
import app.gui.AuthPreferences;

import app.callback2.TaskCallback;

import app.auth.AuthUtils;

public class UpdateNotificationsTask extends BaseWorkAndWaitTask {
    /**
     * Reported to the base class through getNumToWait; it matches the single acquire made in
     * fixSearchSubscriptions.
     */
    private static final int NUM_TO_WAIT = 1;

    /**
     * Kept as fields because the callbacks read each response back from the request object that
     * submitted it, so each field is assigned before its submit.
     */
    private SearchSubscriptionRequest mSearchSubscriptionRequest = null;
    private SaveToggleSubscriptionRequest mSaveToggleSubscriptionRequest = null;

    public UpdateNotificationsTask(TaskCallback callback) {
        super(callback);
    }

    /**
     * With no app settings it records a failure result of -1 and returns before acquiring, so no
     * request is sent and no permit is outstanding.
     */
    private void fixSearchSubscriptions() throws InterruptedException {
        if (AppCache.appSettings == null) {
            setTaskResult(new TaskResult(-1));
            return;
        }

        //-- validate the ids for duplicate values and hidden subscriptions (and fix if needed)
        mSemaphore.acquire();
        // The request is given this task as its callback, so its outcome arrives in
        // onRequestSuccess or onRequestFailure, which must return the permit just acquired.
        mSearchSubscriptionRequest = new SearchSubscriptionRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");
        mSearchSubscriptionRequest.submit();
    }

    //-- Validate the ids for duplicate values or subscriptions; returns true only if a toggle request was submitted
    private boolean updateMissingNotificationDuplicateValuesOrHiddenSearch()
    {
        // A new save request is built on every call so items queued by an earlier run are not sent
        // again.
        mSaveToggleSubscriptionRequest =  new SaveToggleSubscriptionRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");


        boolean success = false;
        // Returning false here makes onRequestSuccess return the permit at once, and no task
        // result is set.
        if(!mSearchSubscriptionRequest.functionalSuccess())
            return success;
        success = true;

        ((HashMap) AppCache.stringStore).clear();
        ArrayList<SearchSubscriptionItem> response = ((SearchSubscriptionResponse) mSearchSubscriptionRequest.getDeserializedResponse()).getSearchList();
        try {
            for (SearchSubscriptionItem item : response) {
                NamedItem cacheItem = AppCache.getSourceById(item.getSearchId());
                // Ids the cache recognises keep their subscription and get their search-id to
                // subscription-id pair stored. All other ids go to the toggle-off path below.
                if (cacheItem != null) {
                    {
                        SingleSearchSubscriptionItem requestItem = new SingleSearchSubscriptionItem(cacheItem.getName());
                        requestItem.setSearchId(item.getSearchId());
                        if(cacheItem.getType() != null)
                            requestItem.setSearchType(cacheItem.getType().category);
                        requestItem.setSubscriptionId(item.getSubscriptionId());
                        AppCache.putStringValue(item.getSearchId(), item.getSubscriptionId());
                    }
                } else {
                    //-- Disable A Subscription To An Unknown Search or Feed
                    // Check both the snapshot of searches and rss feeds to eliminate any missing subscriptions
                    String id = item.getSearchId();
                    String name = null;
                    Search offendingSearch = null;
                    {
                        // Linear scan of the search snapshot by id; the first match wins.
                        Iterator<Search> snapshot = AppCache.searchSnapshot.iterator();
                        while (snapshot.hasNext()) {
                            Search current = snapshot.next();
                            if(current.getId().equals(id)) {
                                offendingSearch = current;
                                break;
                            }
                        }
                    }
                    if(offendingSearch != null)
                        name = offendingSearch.getName();
                    else {
                        // Feeds are searched only when no saved search had the id, so a search
                        // name takes precedence over a feed name for the same id.
                        RssFeed offendingRssFeed = null;
                        {
                            Iterator<RssFeed> snapshot = AppCache.rssFeedSnapshot.iterator();
                            while (snapshot.hasNext()) {
                                RssFeed current = snapshot.next();
                                if(current.getId().equals(id)) {
                                    offendingRssFeed = current;
                                    break;
                                }
                            }
                        }
                        if(offendingRssFeed != null)
                            name = offendingRssFeed.getName();
                    }
                    // With no name in either snapshot the item is only logged, so it is neither
                    // stored in the cache nor toggled off.
                    if (name == null) {
                        Log.e("MW", "SearchSubscriptionItem failed to find name to toggle off hidden id "+item.getSearchId());
                    }
                    else { // queue it for toggling off
                        item.getSearchId();
                        SingleSearchSubscriptionItem requestItem = new SingleSearchSubscriptionItem(name);
                        requestItem.setSearchId(item.getSearchId());
                        // Each queued item carries a false toggle so the backend turns that
                        // subscription off.
                        requestItem.setToggle(false);
                        if(cacheItem != null && cacheItem.getType() != null)
                            requestItem.setSearchType(cacheItem.getType().category);
                        mSaveToggleSubscriptionRequest.add(requestItem);
                    }
                }
            }

            {
                int size = mSaveToggleSubscriptionRequest.count();
                // Submitting only when at least one item was queued means a return of true always
                // implies a save callback is pending. For example, zero unknown ids gives size 0,
                // the method returns false, and the permit is released immediately.
                if(size > 0)
                {
                    try{
                        mSaveToggleSubscriptionRequest.submit();
                    }
                    catch(Exception e){
                        success = false;
                        Log.e("MW", "updateMissingNotificationDuplicateValuesOrHiddenSearch failed");
                    }
                }
                else {
                    success = false;
                }
            }

        } catch (Exception e) {
            success = false;
            Log.e("MW", "updateMissingNotificationDuplicateValuesOrHiddenSearch failed");
        }
        return success;
    }

    @Override
    public void doWork(Void... arg0) throws InterruptedException {
        // If the token is missing or paused nothing is submitted and no permit is taken, so no
        // callback follows.
        if (NotificationTokenManager.getInstance().token != null && !NotificationTokenManager.getInstance().token.isPaused()) {
            fixSearchSubscriptions();
        }
    }

    /**
     * Every failure yields result -1, and the message is chosen from the request name. The network
     * message is used only when the name matches neither request. For example, "Save Search
     * Subscription" with "Network Failure" still gets setting_change_failure.
     */
    @Override
    public void onRequestFailure(final String requestName, final Object additionalData) {
        TaskResult taskResult = new TaskResult(-1);

        if ("Search Subscriptions".equals(requestName)) {
            taskResult.setErrorMessageId(R.string.server_error);
        } else if ("Save Search Subscription".equals(requestName)) {
            taskResult.setErrorMessageId(R.string.setting_change_failure);
        } else if (additionalData != null && additionalData.equals("Network Failure")) {
            taskResult.setErrorMessageId(R.string.network_currently_unavailable);
        }

        setTaskResult(taskResult);
        // Returns the permit taken in fixSearchSubscriptions; this path is also reached from
        // onRequestSuccess when a save is not a functional success.
        mSemaphore.release();
    }

    @Override
    public void onRequestSuccess(final String requestName, Object additionalData) {
        // The permit is released here only when no save request is pending. Otherwise the save
        // callback releases it, so exactly one release follows the one acquire.
        if ("Search Subscriptions".equals(requestName)) {
            //-- Validate the ids for duplicate values and hidden subscriptions (and fix if needed)
            // When a toggle request was submitted, the semaphore is released once it completes
           if(!updateMissingNotificationDuplicateValuesOrHiddenSearch())
            {
                mSemaphore.release();
            }
        } else if ("Save Search Subscription".equals(requestName)) {
            // A save that did not functionally succeed is handled by onRequestFailure, which also
            // releases, so this branch must not release again.
            if(mSaveToggleSubscriptionRequest.functionalSuccess()) {
                boolean updated = false;
                {
                    // Walks the items that were sent and records the pair for each one whose
                    // toggle flag is set.
                    for(SingleSearchSubscriptionItem requestSubscription : mSaveToggleSubscriptionRequest.getRequestSubscriptions()){
                        if(requestSubscription.isToggled()){
                            AppCache.putStringValue(requestSubscription.getSearchId(), requestSubscription.getSubscriptionId());
                            updated = true;
                        }
                    }
                }
                // The flag is written to the private preferences file only when at least one pair
                // was stored; apply writes it in the background.
                if(updated) {
                    Context context = AppApplication.appContext;
                    Pattern pattern = AuthUtils.EMAIL_PATTERN;
                    Gson gson = AuthPreferences.gson;
                    SharedPreferences.Editor editor = context.getSharedPreferences("AuthenticationMediatorActivity", 0).edit();
                    editor.putBoolean("notification_duplicate_values_updated", true);
                    editor.apply();
                }
                mSemaphore.release();
            }
            else{
                onRequestFailure(requestName,additionalData);
            }
        } else {
            // An unrecognised request name is logged and the permit is still returned.
            Log.e("MW", "UpdateNotificationsTask::onRequestSuccess invalid request name" + (requestName == null ? "null" : requestName));
            mSemaphore.release();
        }
    }

    @Override
    public int getNumToWait() {
        return NUM_TO_WAIT;
    }
}
