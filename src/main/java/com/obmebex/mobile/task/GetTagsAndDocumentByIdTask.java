/*
 * Loads the user's tags and, unless the document comes from the cache, a document by id, then
 * hands both back to a weakly held response callback. The constructor checks the user and the
 * document id and sets how many permits to wait for: one when the document is cached, two
 * otherwise. doWork takes a permit before each request. This task receives both requests'
 * callbacks itself, tells them apart by tag, and releases a permit in each. onPostExecute pushes
 * the tags into AppCache, sorts the visible tags by last use, settles the document and its status,
 * and ranks the document's tags.
 */
package com.obmebex.mobile.task;

import app.document.ExpiringDocument;

import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.DocumentGetByIdRequest;
import com.obmebex.mobile.restful.request.TagByUserRequest;
import com.obmebex.mobile.restful.response.TagByUserResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callback2.TaskCallback;
import app.categories.AppCache;
import app.fenvivia.search.FenviviaSearch;
import app.gui.DocumentTagHelper;

public class GetTagsAndDocumentByIdTask extends BaseWorkAndWaitTask {

    //Mediatory interface for sending back response to the actual activity.
    public interface TagsDocumentTaskResponse {
        /**
         * Receives the document, which may be null, with SUCCESS, ERROR or CANCEL.
         */
        void setDocumentResponse(Document response, int status);

        /**
         * Receives the document's top tags in ranked order; it is called only when a document is
         * present.
         */
        void onGotRecentlyUsedTags(List<FenviviaSearch> rankedTags);
    }

    //Returned status code of the task in callback
    public static final int CANCEL = 1;
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;

    /**
     * Held weakly so the task does not keep the receiver alive; the callbacks are skipped once it
     * has been collected.
     */
    private WeakReference<TagsDocumentTaskResponse> documentCallBack;
    private String userId;
    private String docId;

    //TAGS REQUEST FIELDS
    private TagByUserRequest mTagRestfulRequest;
    private final ArrayList<Tag> mVisibleTags = new ArrayList<Tag>();
    private final ArrayList<Tag> tags = new ArrayList<Tag>();
    private final ArrayList<Tag> hiddenTags = new ArrayList<Tag>();
    //DOCUMENT REQUEST FIELDS
    private DocumentGetByIdRequest documentGetByIdRequest;
    private boolean getDocFromCache;
    /**
     * Stays 0 when the constructor exits early on a missing user or document id.
     */
    private int semaphoresToWait = 0;
    /**
     * Starts as ERROR, so any run that never gets a usable document reports an error.
     */
    private int docRequestStatus = ERROR;
    private Document document;

    public GetTagsAndDocumentByIdTask(
            TaskCallback callback,
            TagsDocumentTaskResponse responseCallbacks,
            String docId,
            boolean fromCache) {
        super(callback);
        this.documentCallBack = new WeakReference<TagsDocumentTaskResponse>(responseCallbacks);
        this.getDocFromCache = fromCache;
        this.docId = docId;
        MWUser mUser = AppCache.user;
        if (mUser != null && mUser.getId() != null) {
            if (docId == null || docId.isEmpty()) {
                // The failure is recorded and the constructor returns without cancelling, so
                // doWork still runs.
                onRequestFailure("Get Document By DocId", null);
                return;
            }
            // A cached document needs no document request, so only the tags request is awaited
            if (getDocFromCache) {
                semaphoresToWait = 1;
            } else {
                semaphoresToWait = 2;
            }

            userId = mUser.getId();
        } else {
            // With no user id, the failure is tagged as the tags request and the task is
            // cancelled, so doWork skips both requests.
            onRequestFailure("Tag by User", null);
            cancel(true);
        }
    }


    private void runTagsApiCall() throws InterruptedException {
        // One permit is taken just before each request is submitted; this task is the consumer, so
        // its own callbacks release it.
        mSemaphore.acquire();
        mTagRestfulRequest = new TagByUserRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1");
        mTagRestfulRequest.submitNoCache(userId);
    }

    @Override
    public void doWork(Void... params) throws InterruptedException {
        if (!isCancelled()) {
            runTagsApiCall();
        }

        if (!isCancelled()) {
            // The cached path sends no document request; onPostExecute takes the document from
            // AppCache.pendingTask instead.
            if (!getDocFromCache) {
                mSemaphore.acquire();
                documentGetByIdRequest = new DocumentGetByIdRequest(this, docId);
                documentGetByIdRequest.submit();
            }
        }
    }

    @Override
    public int getNumToWait() {
        return semaphoresToWait;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Marks the document status CANCEL, so later readers see a cancel rather than an error.
        docRequestStatus = CANCEL;
    }

    @Override
    public void onRequestFailure(String tag, Object error) {
        TaskResult result = new TaskResult(ERROR);
        // A network failure gets the network message, a tags failure gets no message id, and other
        // failures get the server error message; every path records an ERROR result and releases
        // one permit.
        if (error != null && error.equals("Network Failure")) {
            result.setErrorMessageId(R.string.network_currently_unavailable);
        } else if ("Tag by User".equals(tag)) {
            docRequestStatus = ERROR;
        } else {
            result.setErrorMessageId(R.string.server_error);
        }
        setTaskResult(result);
        mSemaphore.release();
    }

    @Override
    public void onRequestSuccess(String tag, Object data) {
        // Hidden tags go to hiddenTags and the others to mVisibleTags, and every tag also goes to
        // tags; for example, A (hidden) and B give hidden [A], visible [B] and all [A, B].
        if ("Tag by User".equals(tag) && mTagRestfulRequest != null) {
            if (mTagRestfulRequest.functionalSuccess()) {
                TagByUserResponse response = mTagRestfulRequest.getDeserializedResponse();
                List<Tag> receivedTags = response.getTagList();

                for (Tag tag1 : receivedTags) {
                    if (tag1.isPersonalizedHidden()) {
                        hiddenTags.add(tag1);
                    } else {
                        mVisibleTags.add(tag1);
                    }
                    tags.add(tag1);
                }
            }
        } else if ("Get Document By DocId".equals(tag)) {
            // Only this branch sets SUCCESS, after the document is standardized; a non-functional
            // reply leaves the status as it was.
            if (documentGetByIdRequest != null && documentGetByIdRequest.functionalSuccess()) {
                document = documentGetByIdRequest.getDocumentFromResponse();
                document.standardize();
                docRequestStatus = SUCCESS;
            }
        }
        // A permit is released for every reply, including ones with an unrecognised tag.
        mSemaphore.release();
    }

    @Override
    public void onPostExecute(Void status) {
        // AppCache is updated only when the tags request succeeded functionally.
        if (mTagRestfulRequest != null && mTagRestfulRequest.functionalSuccess()) {
            AppCache.updateTags(mVisibleTags);
            AppCache.setSubscribedTags(tags);
            AppCache.setTagSnapshot(hiddenTags);
        }

        // Visible tags are put in last-used order before pickTopTags ranks the document's tags
        // against them.
        Collections.sort(mVisibleTags, new Tag.LastUsedComparator());

        super.onPostExecute(status);

        //It is time to hand back the responses.
        if (documentCallBack != null && documentCallBack.get() != null) {
            // For the cached path, a missing pending task or a missing document gives ERROR;
            // otherwise the cached document is used with SUCCESS.
            if (getDocFromCache) {
                ExpiringDocument pendingTask = AppCache.pendingTask;
                if (pendingTask != null) {
                    Document cachedDocument = pendingTask.document;
                    if (cachedDocument != null) {
                        docRequestStatus = SUCCESS;
                        document = cachedDocument;
                    } else{
                        docRequestStatus = ERROR;
                    }
                } else {
                    docRequestStatus = ERROR;
                }
            }
            documentCallBack.get().setDocumentResponse(document, docRequestStatus);
            if (document != null) {
                List<String> docTags = document.getTags();
                // Duplicate document tags collapse into a set before ranking, and a null topTags
                // still sends an empty ranked list.
                Set<String> uniqueTags = new HashSet<>(docTags);
                List<String> topTags = DocumentTagHelper.pickTopTags(mVisibleTags, uniqueTags);
                List<FenviviaSearch> rankedTags = new ArrayList<>();
                if (null != topTags) {
                    for (String topTag : topTags) {
                        rankedTags.add(new FenviviaSearch(topTag));
                    }
                }
                documentCallBack.get().onGotRecentlyUsedTags(rankedTags);
            }
        }
    }
}
