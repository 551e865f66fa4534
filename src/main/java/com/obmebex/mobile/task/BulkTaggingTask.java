/*
 * Applies one set of tag changes to several documents at once. The constructor turns a
 * name-to-state map into tag ids to add, tag ids to remove and names of new tags, resolving names
 * against the subscribed tags. It also counts how many bulk requests are needed: one for adding,
 * one for removing. onPreExecute updates the documents' tags and hands them to the weakly held
 * listener before any request is sent. doWork then submits the requests, and failures only change
 * the TaskResult passed to the TaskCallback.
 */
package com.obmebex.mobile.task;

import android.util.ArrayMap;
import android.util.Log;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.restful.request.UpdateBulkTaggingRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.categories.AppCache;

import app.callback2.TaskCallback;

public class BulkTaggingTask extends BaseWorkAndWaitTask {
    private UpdateBulkTaggingRequest addTagsRequest;
    private List<String> addedTagIds = null;
    private List<String> addedTagNames = null;
    private List<String> createdTags = null;
    private List<String> docIds;
    private boolean isAddingOperation;
    private boolean isRemovingOperation;
    private ArrayMap<String, TaggedDocument> multiTaggedMap;
    private List<String> removedTagIds = null;
    private List<String> removedTagNames = null;
    private UpdateBulkTaggingRequest removeTagsRequest;
    /**
     * Number of bulk requests to wait for, from 0 to 2; it becomes the permit count used by the
     * base class.
     */
    private int semaphoresToWait = 0;
    private WeakReference<BulkTaggingTaskResponse> taskCallBack;
    private final String TAG_LOG = "BulkTag";
    private ArrayMap<String, TaggedDocument> updatedTaggingMap;

    public interface BulkTaggingTaskResponse {
        void onGotUpdatedTags(ArrayMap<String, TaggedDocument> arrayMap);
    }

    /**
     * currentTaggingMap maps tag names to 1 (add) or 0 (remove), and multiTaggedMap maps document
     * ids to their tagged documents. Null or empty input cancels the task and leaves every list
     * null.
     */
    public BulkTaggingTask(TaskCallback callback, BulkTaggingTaskResponse taskCallBack, ArrayMap<String, Integer> currentTaggingMap, ArrayMap<String, TaggedDocument> multiTaggedMap) {
        super(callback);
        if (currentTaggingMap == null || currentTaggingMap.isEmpty() || multiTaggedMap == null || multiTaggedMap.isEmpty()) {
            cancelTask();
            return;
        }
        List<Tag> subscribedTags = AppCache.getSubscribedTags();
        this.multiTaggedMap = multiTaggedMap;
        // Request ids start with the map's keys; initDupIds then appends each document's duplicate
        // ids, so the requests cover duplicates too.
        this.docIds = new ArrayList(this.multiTaggedMap.keySet());
        if (this.docIds.isEmpty()) {
            cancelTask();
            return;
        }
        initDupIds(this.multiTaggedMap);
        initTagIds(currentTaggingMap, subscribedTags);
        this.taskCallBack = new WeakReference(taskCallBack);
        // Example: states {a:1, b:0, c:1} with subscribed tags a and b give one id to add, one to
        // remove and one created name, so two requests are awaited. With nothing to add or remove
        // the count stays 0 and the task is cancelled.
        if (isAddingOperation()) {
            this.semaphoresToWait++;
        }
        if (this.removedTagIds != null && this.removedTagIds.size() > 0) {
            this.semaphoresToWait++;
        }
        this.isAddingOperation = isAddingOperation();
        this.isRemovingOperation = this.removedTagIds != null && this.removedTagIds.size() > 0;
        if (this.semaphoresToWait == 0) {
            cancel(true);
        }
    }

    private void cancelTask() {
        cancel(true);
    }

    private void initDupIds(ArrayMap<String, TaggedDocument> multiTaggedMap) {
        for (Map.Entry<String, TaggedDocument> entry : multiTaggedMap.entrySet()) {
            List<String> dupIds = ((TaggedDocument) entry.getValue()).getDupIds();
            if (dupIds != null && !dupIds.isEmpty()) {
                this.docIds.addAll(dupIds);
            }
        }
    }

    private void initTagIds(ArrayMap<String, Integer> currentTaggingMap, List<Tag> subscribedTags) {
        ArrayMap<String, Integer> currentTagsCopy = new ArrayMap(currentTaggingMap);
        // With no subscribed tags every name marked 1 is treated as a new tag, and names marked 0
        // are dropped because there is no id to remove.
        if (subscribedTags.isEmpty()) {
            for (Map.Entry<String, Integer> entry : currentTagsCopy.entrySet()) {
                if (((Integer) entry.getValue()).intValue() == 1) {
                    if (this.createdTags == null) {
                        this.createdTags = new ArrayList();
                    }
                    this.createdTags.add((String) entry.getKey());
                }
            }
            return;
        }
        // Each name matched to a subscribed tag is taken out of the copy, so only unmatched names
        // reach the created-tag pass below; the caller's map is left untouched.
        for (Tag tag : subscribedTags) {
            if (currentTagsCopy.containsKey(tag.getName())) {
                Integer taggedState = (Integer) currentTagsCopy.get(tag.getName());
                if (taggedState != null) {
                    String tagId = tag.getId();
                    if (taggedState.intValue() == 1) {
                        if (this.addedTagIds == null) {
                            this.addedTagIds = new ArrayList();
                        }
                        this.addedTagIds.add(tagId);
                        if (this.addedTagNames == null) {
                            this.addedTagNames = new ArrayList();
                        }
                        this.addedTagNames.add(tag.getName());
                        currentTagsCopy.remove(tag.getName());
                    } else if (taggedState.intValue() == 0) {
                        if (this.removedTagIds == null) {
                            this.removedTagIds = new ArrayList();
                        }
                        if (this.removedTagNames == null) {
                            this.removedTagNames = new ArrayList();
                        }
                        this.removedTagIds.add(tagId);
                        this.removedTagNames.add(tag.getName());
                        currentTagsCopy.remove(tag.getName());
                    }
                } else {
                    // A matched name whose state is null ends parsing here, skipping the remaining
                    // tags and the created-tag pass.
                    return;
                }
            }
        }
        // Names left over match no subscribed tag, so they are new tags.
        for (Map.Entry<String, Integer> entry : currentTagsCopy.entrySet()) {
            // Only state 1 counts; a leftover name marked 0 has no id to remove and is ignored.
            if (Integer.valueOf(1).equals(entry.getValue())) {
                if (this.createdTags == null) {
                    this.createdTags = new ArrayList();
                }
                this.createdTags.add((String) entry.getKey());
            }
        }
    }

    /**
     * True when there are existing tag ids to add or new names to create, since both go into the
     * single add request.
     */
    private boolean isAddingOperation() {
        boolean addingOperation = true;
        if (this.addedTagIds != null && !this.addedTagIds.isEmpty()) {
            return true;
        }
        if (this.createdTags == null || this.createdTags.isEmpty()) {
            addingOperation = false;
        }
        return addingOperation;
    }

    private void runAddTagsApiCall() throws InterruptedException {
        if (this.docIds == null || this.docIds.isEmpty() || (this.addedTagIds == null && this.createdTags == null)) {
            Log.e(TAG_LOG, "runAddTagsApiCall()");
            return;
        }
        // Takes one of the permits released in doInBackground; onRequestSuccess or
        // onRequestFailure gives it back, so the base class's final wait lasts until this request
        // answers.
        this.mSemaphore.acquire();
        this.addTagsRequest = new UpdateBulkTaggingRequest(this, this.docIds);
        this.addTagsRequest.setAddedTagIds(this.addedTagIds);
        this.addTagsRequest.setCreatedTags(this.createdTags);
        this.addTagsRequest.submit();
    }

    private void addUpdatedTags(TaggedDocument taggedDocument) {
        TaggedDocument updatedDoc = (TaggedDocument) this.updatedTaggingMap.get(taggedDocument.getDocId());
        if (updatedDoc != null) {
            if (!(this.addedTagNames == null || this.addedTagNames.isEmpty())) {
                updatedDoc.getTags().addAll(this.addedTagNames);
            }
            if (this.createdTags != null && !this.createdTags.isEmpty()) {
                updatedDoc.getTags().addAll(this.createdTags);
            }
        }
    }

    private void runDeleteTagsApiCall() throws InterruptedException {
        if (this.docIds == null || this.docIds.isEmpty() || this.removedTagIds == null || this.removedTagIds.isEmpty()) {
            Log.e(TAG_LOG, "runDeleteTagsApiCall()");
            return;
        }
        this.mSemaphore.acquire();
        // The removal request is a second UpdateBulkTaggingRequest in "remove" mode and reports to
        // the same callbacks as the add request.
        this.removeTagsRequest = new UpdateBulkTaggingRequest(this, this.docIds, "remove");
        this.removeTagsRequest.setRemovedTagIds(this.removedTagIds);
        this.removeTagsRequest.submit();
    }

    private void removeUpdatedTags(TaggedDocument taggedDocument) {
        TaggedDocument updatedDoc = (TaggedDocument) this.updatedTaggingMap.get(taggedDocument.getDocId());
        if (updatedDoc != null && this.removedTagNames != null && !this.removedTagNames.isEmpty()) {
            updatedDoc.getTags().removeAll(this.removedTagNames);
        }
    }

    private void updateCards() {
        if (this.multiTaggedMap != null) {
            // Works on a copy of the map, so the listener gets updatedTaggingMap rather than
            // multiTaggedMap itself; for each document, additions are applied before removals.
            this.updatedTaggingMap = new ArrayMap(this.multiTaggedMap);
            for (Map.Entry<String, TaggedDocument> entry : this.multiTaggedMap.entrySet()) {
                TaggedDocument taggedDocument = (TaggedDocument) entry.getValue();
                if (this.isAddingOperation) {
                    addUpdatedTags(taggedDocument);
                }
                if (this.isRemovingOperation) {
                    removeUpdatedTags(taggedDocument);
                }
            }
        }
        // The listener is held weakly and skipped if it has been collected. This runs from
        // onPreExecute, so it reflects the intended change before either request is sent.
        if (this.taskCallBack != null && this.taskCallBack.get() != null) {
            ((BulkTaggingTaskResponse) this.taskCallBack.get()).onGotUpdatedTags(this.updatedTaggingMap);
        }
    }

    @Override
    public void doWork(Void... voids) throws InterruptedException {
        // Permit example with both requests: the base leaves 2 permits, and the add and remove
        // calls take one each, leaving 0. Each answer releases one, and once both are back at 2
        // the base's final acquire returns.
        if (!isCancelled()) {
            if (this.addedTagIds != null && this.addedTagIds.size() > 0) {
                runAddTagsApiCall();
            } else if (this.createdTags != null && this.createdTags.size() > 0) {
                runAddTagsApiCall();
            }
        }
        if (!(isCancelled() || this.removedTagIds == null || this.removedTagIds.size() <= 0)) {
            runDeleteTagsApiCall();
        }
    }

    @Override
    public int getNumToWait() {
        return this.semaphoresToWait;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        updateCards();
    }

    @Override
    public void onRequestFailure(String tag, Object response) {
        // Either request failing replaces mResult with status -1 and a network or server message;
        // a later success does not reset it.
        TaskResult result = new TaskResult(-1);
        if (response != null && response.equals("Network Failure")) {
            result.setErrorMessageId(R.string.network_currently_unavailable);
        } else {
            result.setErrorMessageId(R.string.server_error);
        }
        setTaskResult(result);
        this.mSemaphore.release();
    }

    @Override
    public void onRequestSuccess(String tag, Object response) {
        this.mSemaphore.release();
    }
}
