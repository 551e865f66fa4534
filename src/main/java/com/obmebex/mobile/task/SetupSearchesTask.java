/*
 * Loads a user's searches, tags and RSS feeds, plus optional What's New settings, on a background
 * thread, and writes them into AppCache when done. The constructor checks the cached company and
 * user and counts how many responses the caller must wait for. doWork then submits either one
 * combined request or one request per selected kind, taking a permit from the shared semaphore
 * before each. Every success or failure callback releases one permit, so the next submission or an
 * outside waiter can proceed. onRequestSuccess sorts each result into all, hidden and visible
 * lists, and onPostExecute copies the lists of each kind that succeeded into AppCache.
 */
package com.obmebex.mobile.task;

import android.content.Context;

import com.google.gson.Gson;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.GetRssTagSearchRequest;
import com.obmebex.mobile.restful.request.GetWhatsNewSettingsRequest;
import com.obmebex.mobile.restful.request.RssByCompanyRequest;
import com.obmebex.mobile.restful.request.SearchByUserRequest;
import com.obmebex.mobile.restful.request.TagByUserRequest;
import com.obmebex.mobile.restful.response.GetRssTagSearchResponse;
import com.obmebex.mobile.restful.response.RssByCompanyResponse;
import com.obmebex.mobile.restful.response.SearchByUserResponse;
import com.obmebex.mobile.restful.response.TagByUserResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.callback2.TaskCallback;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.gui.AuthPreferences;
import app.auth.AuthUtils;

public class SetupSearchesTask extends BaseWorkAndWaitTask {
    /**
     * Set only when RSS is fetched by its own request, and passed to the RSS-by-company call.
     */
    private String companyId;
    /**
     * Id of the cached user, sent with the search, tag and combined requests; it stays null if the
     * constructor returned early.
     */
    private String userId;

    /**
     * Created only when searches, tags and RSS are all selected; onPostExecute checks whether it
     * is non-null to choose the combined path.
     */
    private GetRssTagSearchRequest mGetRssTagSearchRequest;

    private SearchByUserRequest mRestfulRequest;

    private RssByCompanyRequest mRssRestfulRequest;

    private TagByUserRequest mTagRestfulRequest;

    private GetWhatsNewSettingsRequest mGetWhatsNewSettingsRequest;

    /**
     * Every search received, hidden or not; mHiddenSearches and mVisibleSearches split the same
     * items by isPersonalizedHidden.
     */
    private final ArrayList<Search> mSearches = new ArrayList<>();
    private final ArrayList<Search> mHiddenSearches = new ArrayList<>();

    private final ArrayList<Tag> tags = new ArrayList<>();
    private final ArrayList<Tag> hiddenTags = new ArrayList<>();

    private final ArrayList<RssFeed> rssFeeds = new ArrayList<>();
    private final ArrayList<RssFeed> hiddenRssFeeds = new ArrayList<>();

    /**
     * Each visible list also serves as the lock for its kind: the callbacks fill the all, hidden
     * and visible lists of a kind while holding its visible list.
     */
    private final ArrayList<Search> mVisibleSearches = new ArrayList<>();
    private final ArrayList<RssFeed> mVisibleRssFeeds = new ArrayList<>();
    private final ArrayList<Tag> mVisibleTags = new ArrayList<>();

    /**
     * Number of permit releases the caller should wait for, set in the constructor and read
     * through getNumToWait; it stays 0 when the constructor fails early.
     */
    private int mNumToWait = 0;

    private Params mParams;

    public SetupSearchesTask(TaskCallback callback, Params params) {
        super(callback);

        mParams = params;

        // The company id is read whenever rss is fetched by its own request. Without a company the
        // task is cancelled and reports an rss failure before the user is checked.
        if (params.mGetRss && !(params.mGetSearches && params.mGetTags)) {
            final MWCompany company = AppCache.company;

            if (company == null || company.getId() == null) {
                // The task is cancelled before the failure is reported, and the return leaves
                // mNumToWait at 0 and skips the user check entirely.
                cancel(true);

                onRequestFailure("Rss by Company", null);

                return;
            }

            companyId = company.getId();
        }

        final MWUser aMWUser = AppCache.user;

        if (aMWUser == null || aMWUser.getId() == null) {
            // When all three kinds are selected, the failure is reported once under the combined
            // request's name, which also marks personalization as failed. Otherwise one failure is
            // reported for each selected search or tag kind, and RSS gets no report here.
            if (params.mGetSearches && params.mGetTags && params.mGetRss) {
                onRequestFailure("rssTagSearch", null);
            } else {
                if (params.mGetSearches) {
                    onRequestFailure("Search by User", null);
                }

                if (params.mGetTags) {
                    onRequestFailure("Tag by User", null);
                }
            }

            cancel(true);

            return;
        }

        userId = aMWUser.getId();

        // The combined request answers for all three kinds at once, so it counts as one response;
        // otherwise each selected kind adds one, e.g. RSS plus tags gives 2.
        if (params.mGetSearches && params.mGetTags && params.mGetRss) {
            mNumToWait = 1;
        } else {
            if (params.mGetRss) {
                mNumToWait++;
            }

            if (params.mGetSearches) {
                mNumToWait++;
            }

            if (params.mGetTags) {
                mNumToWait++;
            }
        }

        // What's New settings add one more response, but only when RSS or searches are selected,
        // the same condition doWork uses. With every flag from initAllTrue this gives 1 + 1 = 2.
        if (params.mGetWhatsNewSettings && (params.mGetRss || params.mGetSearches))
            mNumToWait++;
    }

    @Override
    public void doWork(Void... args) throws InterruptedException {
        // Each request is submitted only after taking one permit, and the permit is returned by
        // that request's success or failure callback, so the semaphore's permit count limits how
        // many requests are outstanding at once.
        if (mParams.mGetSearches && mParams.mGetTags && mParams.mGetRss) {
            // A single request fetches rss feeds, tags and searches together.
            mSemaphore.acquire();

            // Checked after acquire because the wait may end after the task was cancelled.
            if (isCancelled()) {
                return;
            }

            mGetRssTagSearchRequest = new GetRssTagSearchRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1");
            mGetRssTagSearchRequest.submit(userId);
        } else {
            // Searches, tags and RSS are submitted in that order, and each one first stops if the
            // task has been cancelled.
            if (mParams.mGetSearches) {
                if (isCancelled()) {
                    return;
                }

                runSearchesApiCall();
            }

            if (mParams.mGetTags) {
                if (isCancelled()) {
                    return;
                }

                runTagsApiCall();
            }

            if (mParams.mGetRss) {
                if (isCancelled()) {
                    return;
                }

                runRssApiCall();
            }
        }

        if (mParams.mGetWhatsNewSettings && (mParams.mGetRss || mParams.mGetSearches)) {
            if (isCancelled()) {
                return;
            }

            runGetWhatsNewSettingsRequest();
        }

    }

    /**
     * Tells the caller how many permit releases to wait for; it is meaningful only after the
     * constructor has run.
     */
    public int getNumToWait() {
        return mNumToWait;
    }

    @Override
    public void onRequestFailure(String requestName, Object tag) {
        // Any failure marks the whole task as an error; the message depends on the cause.
        TaskResult taskResult = new TaskResult(TaskResult.ERROR);

        // A network failure is recognised by the tag and takes precedence over the request name.
        if (tag != null && tag.equals("Network Failure")) {
            taskResult.setErrorMessageId(R.string.network_currently_unavailable);
        } else if ("rssTagSearch".equals(requestName)) {
            // Only the combined request records a personalization failure in AppCache.
            AppCache.personalizationResult = ConstantsHelper.PersonalizationResult.PERSONALIZATION_FAILED;
            taskResult.setErrorMessageId(R.string.personalization_error);
        } else {
            taskResult.setErrorMessageId(R.string.server_error);
        }

        setTaskResult(taskResult);

        // As on success, the permit is returned so that waiting code is not blocked by a failed
        // request.
        mSemaphore.release();
    }

    @Override
    public void onRequestSuccess(String requestName, Object tag) {
        // Requests are told apart by name. A functional failure still releases the permit but adds
        // nothing to the lists, so onPostExecute leaves that kind alone.
        if ("Search by User".equals(requestName)) {
            if (mRestfulRequest.functionalSuccess()) {
                SearchByUserResponse searchByUserResponse = (SearchByUserResponse) mRestfulRequest.getDeserializedResponse();
                ArrayList<Search> searchList;

                synchronized (mVisibleSearches) {
                    searchList = searchByUserResponse.getSearchList();

                    // Each search goes into mSearches and into exactly one of the hidden or
                    // visible lists; three searches with one hidden give 3, 1 and 2 items.
                    for (Search search : searchList) {
                        mSearches.add(search);
                        if (search.isPersonalizedHidden()) {
                            mHiddenSearches.add(search);
                        } else {
                            mVisibleSearches.add(search);
                        }
                    }
                }
            }

            mSemaphore.release();
        } else if ("Rss by Company".equals(requestName)) {
            if (mRssRestfulRequest.functionalSuccess()) {
                ArrayList<RssFeed> rssList;
                RssByCompanyResponse rssByCompanyResponse = (RssByCompanyResponse) mRssRestfulRequest.getDeserializedResponse();

                synchronized (mVisibleRssFeeds) {
                    rssList = rssByCompanyResponse.getRssList();

                    for (RssFeed rssFeed : rssList) {
                        if (rssFeed.isPersonalizedHidden()) {
                            hiddenRssFeeds.add(rssFeed);
                        } else {
                            mVisibleRssFeeds.add(rssFeed);
                        }

                        rssFeeds.add(rssFeed);
                    }
                }
            }

            mSemaphore.release();
        } else if ("Tag by User".equals(requestName)) {
            if (mTagRestfulRequest.functionalSuccess()) {
                TagByUserResponse tagByUserResponse = (TagByUserResponse) mTagRestfulRequest.getDeserializedResponse();
                ArrayList<Tag> tagList;

                synchronized (mVisibleTags) {
                    tagList = tagByUserResponse.getTagList();

                    for (Tag tag1 : tagList) {
                        if (tag1.isPersonalizedHidden()) {
                            hiddenTags.add(tag1);
                        } else {
                            mVisibleTags.add(tag1);
                        }

                        tags.add(tag1);
                    }
                }
            }

            mSemaphore.release();
        } else if ("rssTagSearch".equals(requestName)) {
            if (mGetRssTagSearchRequest.functionalSuccess()) {
                // Filters in AppCache are cleared before the combined lists are filled.
                AppCache.filters.clear();

                synchronized (mVisibleRssFeeds) {
                    GetRssTagSearchResponse crudAllResponse = (GetRssTagSearchResponse) mGetRssTagSearchRequest.getDeserializedResponse();
                    ArrayList<RssFeed> rssList = crudAllResponse.getRssList();

                    for (RssFeed rssFeed : rssList) {
                        if (rssFeed.isPersonalizedHidden()) {
                            hiddenRssFeeds.add(rssFeed);
                        } else {
                            mVisibleRssFeeds.add(rssFeed);
                        }

                        rssFeeds.add(rssFeed);
                    }
                }

                synchronized (mVisibleSearches) {
                    GetRssTagSearchResponse crudAllResponse = (GetRssTagSearchResponse) mGetRssTagSearchRequest.getDeserializedResponse();
                    ArrayList<Search> searchList = crudAllResponse.getSearchList();

                    for (Search search : searchList) {
                        mSearches.add(search);
                        if (search.isPersonalizedHidden()) {
                            mHiddenSearches.add(search);
                        } else {
                            mVisibleSearches.add(search);
                        }
                    }
                }

                synchronized (mVisibleTags) {
                    GetRssTagSearchResponse crudAllResponse = (GetRssTagSearchResponse) mGetRssTagSearchRequest.getDeserializedResponse();
                    ArrayList<Tag> tagList = crudAllResponse.getTagList();

                    for (Tag tag1 : tagList) {
                        if (tag1.isPersonalizedHidden()) {
                            hiddenTags.add(tag1);
                        } else {
                            mVisibleTags.add(tag1);
                        }

                        tags.add(tag1);
                    }
                }

            }

            mSemaphore.release();
        } else if ("Get Whats New Settings".equals(requestName)) {
            // Unlike the other branches, there is no functionalSuccess check here; the settings
            // are stored straight from the response.
            AppCache.setWhatsNewSettings(mGetWhatsNewSettingsRequest.getDeserializedResponse().getSettings());
            mSemaphore.release();
        }
    }

    public void runGetWhatsNewSettingsRequest() throws InterruptedException {
        // Each run method takes the permit itself before creating and submitting its request; the
        // matching release is in the callbacks.
        mSemaphore.acquire();

        mGetWhatsNewSettingsRequest = new GetWhatsNewSettingsRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/whatsnew/v1");
        mGetWhatsNewSettingsRequest.submit();
    }

    public void runRssApiCall() throws InterruptedException {
        mSemaphore.acquire();

        mRssRestfulRequest = new RssByCompanyRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1");
        mRssRestfulRequest.submit(companyId);
    }

    public void runSearchesApiCall() throws InterruptedException {
        mSemaphore.acquire();

        mRestfulRequest = new SearchByUserRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1");

        // mUseSearchCache chooses between the cached and the uncached submit.
        if (mParams.mUseSearchCache) {
            mRestfulRequest.submit(userId);
        } else {
            mRestfulRequest.submitNoCache(userId);
        }
    }

    public void runTagsApiCall() throws InterruptedException {
        mSemaphore.acquire();

        mTagRestfulRequest = new TagByUserRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1");

        if (mParams.mUseTagCache) {
            mTagRestfulRequest.submit(userId);
        } else {
            mTagRestfulRequest.submitNoCache(userId);
        }
    }

    @Override
    public void onPostExecute(Void params) {
        // A successful combined request takes priority, and its errors list can still exclude
        // single kinds. For example, errors of ["tags"] stores searches and RSS but leaves cached
        // tags unchanged, while a null list stores all three.
        if (mGetRssTagSearchRequest != null && mGetRssTagSearchRequest.functionalSuccess()) {
            ArrayList<String> errors = ((GetRssTagSearchResponse) mGetRssTagSearchRequest.getDeserializedResponse()).getErrors();

            if (errors == null || !errors.contains("searches")) {
                // The scroll-position flag is passed inverted, so mSkipHandleSavedScrollPos set to
                // true passes false here.
                AppCache.updateSearches(mVisibleSearches, !mParams.mSkipHandleSavedScrollPos);
                AppCache.setAllSearches(mSearches);
                AppCache.setSearchSnapshot(mHiddenSearches);
            }

            if (errors == null || !errors.contains("tags")) {
                AppCache.updateTags(mVisibleTags);
                AppCache.setSubscribedTags(tags);
                AppCache.setTagSnapshot(hiddenTags);
            }

            if (errors == null || !errors.contains("rss")) {
                AppCache.updateRssFeeds(mVisibleRssFeeds);
                AppCache.setAllRssFeeds(rssFeeds);
                AppCache.setRssFeedSnapshot(hiddenRssFeeds);
            }
        } else {
            // Without a combined success, each separate request is applied only if it was created
            // and succeeded, so unselected kinds keep their cached values.
            if (mRestfulRequest != null && mRestfulRequest.functionalSuccess()) {
                AppCache.updateSearches(mVisibleSearches, !mParams.mSkipHandleSavedScrollPos);
                AppCache.setAllSearches(mSearches);
                AppCache.setSearchSnapshot(mHiddenSearches);
            }

            if (mRssRestfulRequest != null && mRssRestfulRequest.functionalSuccess()) {
                AppCache.updateRssFeeds(mVisibleRssFeeds);
                AppCache.setAllRssFeeds(rssFeeds);
                AppCache.setRssFeedSnapshot(hiddenRssFeeds);
            }

            if (mTagRestfulRequest != null && mTagRestfulRequest.functionalSuccess()) {
                AppCache.updateTags(mVisibleTags);
                AppCache.setSubscribedTags(tags);
                AppCache.setTagSnapshot(hiddenTags);
            }
        }

        if (mResult.getStatus() == TaskResult.SUCCESS) {
            Context context = AppApplication.context;
            Pattern pattern = AuthUtils.EMAIL_PATTERN;
            Gson gson = AuthPreferences.gson;
            context.getSharedPreferences("AuthenticationMediatorActivity", 0).edit().apply();
        }

        // Called last, after AppCache already holds the new lists.
        super.onPostExecute(params);
    }

    /**
     * Selects what the task fetches and how; the constructor, doWork and onPostExecute read these
     * flags and never change them.
     */
    public static class Params {
        public boolean mGetSearches;
        public boolean mGetTags;
        public boolean mGetRss;
        public boolean mUseSearchCache;
        public boolean mUseTagCache;
        public boolean mGetWhatsNewSettings;
        public boolean mSkipHandleSavedScrollPos;

        /**
         * Sets all seven flags to true, which selects the combined request plus What's New
         * settings and skips saved scroll handling.
         */
        public void initAllTrue() {
            mGetSearches = true;
            mGetTags = true;
            mGetRss = true;
            mGetWhatsNewSettings = true;
            mUseSearchCache = true;
            mUseTagCache = true;
            mSkipHandleSavedScrollPos = true;
        }
    }
}
