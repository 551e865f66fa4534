/*
 * Loads the explore languages and the news, social and broadcast source lists into the shared
 * AppCache, skipping each request when its cache already holds data. doWork takes two permits from
 * the inherited semaphore and then starts both requests. Each request's success or cancel callback
 * hands one permit back, as does the cache-hit branch. Results land in languageResult and
 * sourceResult. onPostExecute reports a language failure first, then the source result, and
 * otherwise a plain success.
 */
package com.obmebex.mobile.task;

import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.explore.entity.Language;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.explore.LanguageRequest;
import com.obmebex.mobile.restful.request.explore.SourceRequest;
import com.obmebex.mobile.restful.response.explore.LanguageResponse;
import com.obmebex.mobile.restful.response.explore.SourceResponse;

import java.util.Collections;
import java.util.List;

import app.callback2.TaskCallback;
import app.categories.AppCache;
import app.explore3.ExploreDocStreamCallbacks.ExploreSourcesListener;

import explore.ExploreSourceCache;

public class GetExploreSources extends BaseWorkAndWaitTask {
    public static final String TAG = "GetExploreSources";
    //Requests
    private LanguageRequest languageRequest;
    private SourceRequest sourceRequest;

    /**
     * Stays null when cached languages are used, so onPostExecute treats a cache hit as success.
     */
    private TaskResult languageResult;
    private TaskResult sourceResult;

    public GetExploreSources(TaskCallback callback) {
        super(callback);
    }

    private void requestLanguages() throws InterruptedException {

        List<Language> cachedLanguages = AppCache.languages;
        // A null or empty cached list triggers the request; otherwise one permit is returned at
        // once, so the count of two still balances.
        if (cachedLanguages == null || cachedLanguages.isEmpty()) {
            languageRequest = new LanguageRequest(new RestfulResponseConsumer() {
                @Override
                public void onRequestSuccess(String tag, Object data) {
                    // The permit is handed back as soon as the callback starts, before the
                    // response is processed.
                    mSemaphore.release();
                    LanguageResponse languageResponse = languageRequest.getDeserializedResponse();

                    if (languageResponse != null) {
                        List<Language> languages = languageResponse.getLanguages();

                        // Sorting runs before the user's language is moved, so that language leads
                        // and the rest stay in ascending order; for example, sorted [de, en, fr]
                        // with user language fr becomes [fr, de, en].
                        Collections.sort(languages, new Language.AscendingComparator());

                        //Put user language at top
                        String userLanguage = AppCache.user.getLanguage();
                        for (int i = 0; i < languages.size(); i++) {
                            if (languages.get(i).getCode().equals(userLanguage)) {
                                // remove(i) shifts the later items left and add(0) puts the match
                                // at the front; break stops at the first match, and if no code
                                // matches the order is left as sorted.
                                languages.add(0, languages.remove(i));
                                break;
                            }
                        }

                        // Clearing and refilling keeps the same list instance that other holders
                        // of AppCache.languages already reference.
                        final List<Language> list = AppCache.languages;
                        list.clear();
                        list.addAll(languages);
                        // Status 0 means success and -1 means failure, matching the check in
                        // onPostExecute.
                        languageResult = new TaskResult(0);

                    } else {
                        languageResult = new TaskResult(-1);
                    }
                }

                @Override
                public void onRequestFailure(String tag, Object error) {
                    languageResult = new TaskResult(-1);
                    handleError(languageResult, error);
                }

                @Override
                public void cancelRequest() {
                    mSemaphore.release();
                }
            });
            languageRequest.submit();
        } else {
            mSemaphore.release();
        }
    }

    private void requestSources() throws InterruptedException {
        ExploreSourceCache listPool = AppCache.listPool;
        if (listPool == null || listPool.isEmpty()) {
            sourceRequest = new SourceRequest(new RestfulResponseConsumer() {
                @Override
                public void onRequestSuccess(String tag, Object data) {
                    mSemaphore.release();
                    SourceResponse response = sourceRequest.getDeserializedResponse();

                    if (response != null) {
                        List<ExploreSocialBroadcastSource> broadcastSourceList = response.getBroadcastSources();

                        // An empty broadcast list is stored as null, so readers see null for both
                        // absent and empty; the news and social lists are stored as received.
                        if (broadcastSourceList != null && broadcastSourceList.isEmpty()) {
                            broadcastSourceList = null;
                        }

                        List<ExploreNewsSource> newsSourceList = response.getNewsSources();
                        List<ExploreSocialBroadcastSource> socialSourceList = response.getSocialSources();

                        //Save all the news sources
                        ExploreSourceCache listPool = AppCache.listPool;
                        listPool.newsSources = newsSourceList;

                        //Save all the social sources
                        listPool.socialSources = socialSourceList;

                        //Save all the broadcast sources
                        listPool.broadcastSources = broadcastSourceList;
                        // The marker is cast to ExploreSourcesListener, so whatever is registered
                        // there must implement it; onFinished tells it the source lists were just
                        // replaced.
                        AppCache.Marker updateListener = AppCache.marker;
                        if(updateListener != null) {
                            ((ExploreSourcesListener) updateListener).onFinished();
                        }
                        sourceResult = new TaskResult(0);
                    } else {
                        sourceResult = new TaskResult(-1);
                    }
                }

                @Override
                public void onRequestFailure(String tag, Object error) {
                    sourceResult = new TaskResult(-1);
                    handleError(sourceResult, error);
                }

                @Override
                public void cancelRequest() {
                    mSemaphore.release();
                }
            });
            sourceRequest.submit();
        } else {
            mSemaphore.release();
        }
    }

    private void work() throws InterruptedException {
        requestLanguages();
        requestSources();
    }

    @Override
    public void doWork(Void... params) throws InterruptedException {
        // All permits are taken before any request starts, so each of the two request paths must
        // release exactly one.
        mSemaphore.acquire(getNumToWait());
        work();
    }

    @Override
    public void onPostExecute(Void status) {
        if (mCallback != null) {
            // A language failure outranks the source result; with no language failure and a null
            // sourceResult (cached sources), success 0 is reported.
            if (languageResult != null && languageResult.getStatus() == -1) {
                mCallback.onTaskFinished(TAG, languageResult);
            } else if (sourceResult != null) {
                mCallback.onTaskFinished(TAG, sourceResult);
            } else {
                mCallback.onTaskFinished(TAG, new TaskResult(0));
            }
        }
    }

    @Override
    public int getNumToWait() {
        // One permit for the language path and one for the source path.
        return 2;
    }
}
