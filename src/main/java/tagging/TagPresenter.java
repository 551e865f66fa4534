/*
 * Runs a tag-picking screen for one document. onTaskFinished builds tagList from the cached
 * subscribed tags, setDocumentResponse marks the document's existing tags as checked and records
 * them in savedTags, and saveTag checks a tag, records it and sends a save request. When a request
 * fails, onRequestFailure undoes the change it made in savedTags and tagList and redraws the view.
 * The static trackNewTags and persistDocument then compare savedTags with the document's tags,
 * report added tags to analytics, and write the sorted tags back to the document before caching
 * it.
 */
package tagging;

import app.analytics2.AnalyticsSettings;
import app.analytics2.AnalyticsTracker;
import app.callback2.DocumentsListener;
import app.callback2.TaskCallback;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.document.ExpiringDocument;
import app.gui.DocumentTagHelper;
import app.gui.GuiHelper;
import app.gui.HttpUtils;
import app.fenvivia.search.OlmHost;
import app.fenvivia.search.FenviviaSearch;
import app.fenvivia.search.SearchFactory;

import android.util.Log;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.SaveTagRequest;
import com.obmebex.mobile.task.GetTagsAndDocumentByIdTask;
import com.obmebex.mobile.task.TaskResult;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TagPresenter implements RestfulResponseConsumer, TaskCallback, GetTagsAndDocumentByIdTask.TagsDocumentTaskResponse, SearchFactory
{
    /**
     * Null-checked before each use, and each use casts it to FENVIVIAActivity.
     */
    public OlmHost view;
    public GetTagsAndDocumentByIdTask task;
    public Document document;
    /**
     * Built by onTaskFinished. Each entry's isNew flag serves as its checked state in the list.
     */
    public List<FenviviaSearch> tagList;
    /**
     * Starts as null; IntentHelper.launchTagging assigns it before the picker opens, since
     * setDocumentResponse and saveTag add to it without a null check.
     */
    public HashSet<String> savedTags = null;
    public SoftReference<DocumentsListener> cache = null;
    /**
     * Updated on each successful request and stamped onto the cached document by persistDocument.
     */
    public long lastSuccessTime;
    public AnalyticsSettings analyticsContext;
    /**
     * Passed to each SaveTagRequest that saveTag creates.
     */
    public String requestToken = null;

    public static TagPresenter instance;

    /**
     * Status 0 stores the document and marks its tags, -1 hides progress and shows a server error,
     * and any other status only hides progress.
     */
    @Override
    public void setDocumentResponse(Document document, int status)
    {
        if (status == 0)
        {
            this.document = document;

            List<String> tags = document.getTags();

            // When tagList is still null, savedTags is not filled and nothing is redrawn, so the
            // tag list has to exist before this response arrives.
            if (tags != null && !tags.isEmpty() && tagList != null)
            {
                // mark the existing tags of this document as checked in the tag list
                for (String tagFromDoc : tags)
                {
                    // A tag that passes hasTag goes into savedTags even when no tagList entry has
                    // that query.
                    if (DocumentTagHelper.hasTag(tagFromDoc))
                    {
                        savedTags.add(tagFromDoc);
                        for (FenviviaSearch tag : tagList)
                        {
                            if (tagFromDoc.equals(tag.query))
                            {
                                tag.isNew = true;
                                // Stops at the first entry with this query, so a duplicate later
                                // in the list stays unchecked.
                                break;
                            }
                        }
                    }
                }
            }

            // show the updated tag list
            if (view != null && tagList != null)
            {
                ((FENVIVIAActivity)view).showSearchResults(tagList);
                ((FENVIVIAActivity)view).hideProgress();
            }
        }
        else if (status == -1)
        {
            if (view != null)
            {
                ((FENVIVIAActivity)view).hideProgress();
                ((FENVIVIAActivity)view).showToast(AppApplication.getAppString(R.string.server_error));
            }
        }
        else
        {
            if (view != null)
            {
                ((FENVIVIAActivity)view).hideProgress();
            }
        }
    }


    public void cancelRequest() {}

    /**
     * Only records the time, because the local tag state was already changed before the request
     * went out.
     */
    public void onRequestSuccess(String requestName, Object result)
    {
        lastSuccessTime = System.currentTimeMillis();
    }

    /**
     * Rolls back the local change made by a failed request, chosen by requestName, and requestData
     * is cast to String as the tag name. With no network, only the network message is shown and
     * savedTags and tagList keep the change.
     */
    public void onRequestFailure(String requestName, Object requestData)
    {
        if (!HttpUtils.isNetworkAvailable())
        {
            showNetworkUnavailable();
        }
        else
        {
            String tagName = (String) requestData;

            // saveTag names its request with its tagName argument, so this rollback runs only when
            // that argument was "Save Tag".
            if ("Save Tag".equals(requestName))
            {
                // Remove the saved tag:
                if (savedTags != null)
                {
                    savedTags.remove(tagName);
                }
                updateTagState(tagName, false);
            }
            else if ("Create Tag".equals(requestName))
            {
                // Removes every tagList entry whose query equals the tag name, not only the first,
                // and then redraws.
                if (tagName != null && !tagName.isEmpty() && view != null && tagList != null)
                {
                    for (Iterator<FenviviaSearch> iterator = tagList.iterator(); iterator.hasNext(); )
                    {
                        FenviviaSearch tag = iterator.next();
                        if (tagName.equals(tag.query))
                        {
                            iterator.remove();
                        }
                    }
                    ((FENVIVIAActivity)view).showSearchResults(tagList);
                }
            }
            else if ("Remove Tag".equals(requestName))
            {
                // Add the tag back:
                if (savedTags != null)
                {
                    savedTags.add(tagName);
                }
                updateTagState(tagName, true);
            }

            // The failure toast shows for every request name, including names that no branch
            // matched.
            GuiHelper.showToast(R.string.error_tagging_failed);
        }
    }

    public final boolean showNetworkUnavailable()
    {
        return ((GuiHelper.showErrorForCode(R.string.network_currently_unavailable, AppApplication.instance, null)));
    }

    /**
     * Has the same guards as setTagChecked plus a view check, so the redraw happens only when a
     * view is attached.
     */
    public final void updateTagState(String tagName, boolean checkState)
    {
        if (tagName != null && !tagName.isEmpty() && view != null && tagList != null)
        {
            setTagChecked(tagName, checkState);
            ((FENVIVIAActivity)view).showSearchResults(tagList);
        }
    }

    public final void setTagChecked(String tagName, boolean checkState)
    {
        if (tagName != null && !tagName.isEmpty() && tagList != null)
        {
            for (FenviviaSearch tag : tagList)
            {
                if (tag.query.equals(tagName))
                {
                    tag.isNew = checkState;
                    break;
                }
            }
        }
    }

    @Override
    public void onTaskFinished(String taskId, TaskResult result)
    {
        // A null result counts as success. Only status -1 is a failure, which is then split into
        // the network case and a logged error.
        if (result == null || result.getStatus() != -1)
        {
            List<Tag> tagsFromCache = AppCache.getSubscribedTags();
            // Replaces the list with new entries, so check marks set on the previous list are not
            // carried over.
            tagList = new ArrayList<FenviviaSearch>();

            for(Tag tag : tagsFromCache)
            {
                tagList.add(new FenviviaSearch(tag.getName()));
            }

            if (view != null)
            {
                ((FENVIVIAActivity)view).showSearchResults(tagList);
            }
        }
        else if (result.getErrorMessageId() == R.string.network_currently_unavailable)
        {
            showNetworkUnavailable();
        }
        else
        {
            Log.e("TagFenvivia", "Failed to get new tags");
        }
    }

    /**
     * Works optimistically: savedTags and the check mark change first and stay set even when there
     * is no network, no company or no document, in which case no request is sent.
     */
    public static void saveTag(TagPresenter presenter, FenviviaSearch tag, String tagName)
    {
        // Save the tag in the document and persist it:
        presenter.savedTags.add(tag.query);
        presenter.setTagChecked(tag.query, true);
        if (!HttpUtils.isNetworkAvailable())
        {
            presenter.showNetworkUnavailable();
        }
        else if (AppCache.company != null && presenter.document != null)
        {
            SaveTagRequest task = new SaveTagRequest(presenter, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/tagservice/v1", presenter.document.getDocumentId(), presenter.requestToken);
            task.setRequestName(tagName);
            task.submit(AppCache.company.getId(), tag.query);
        }

        // The tag's last-used time is updated locally whether or not a request went out.
        Tag tagEntity = AppCache.getTagsByName().get(tag.query);
        if (tagEntity != null)
        {
            tagEntity.setLastUsed(System.currentTimeMillis());
        }
    }

    /**
     * Reports only when analyticsContext is set and tagsChanged finds a change. Added tags are
     * savedTags minus the document's tags: for example, document tags [a, b] and savedTags {a, b,
     * c} give addedTags [c] and one "tag" event.
     */
    public static void trackNewTags(TagPresenter presenter, DocSource source)
    {
        if (presenter.analyticsContext != null)
        {
            // Check if user has tagged the document in some way:
            boolean hasPositiveChange = presenter.document != null && DocumentTagHelper.tagsChanged(presenter.document.getTags(), presenter.savedTags, true);

            if (hasPositiveChange)
            {
                // Check if user has added any tags:
                List<String> documentTags = presenter.document.getTags();
                ArrayList<String> addedTags = null;
                if (documentTags != null && presenter.savedTags != null)
                {
                    HashSet<String> documentTagSet = new HashSet<>(documentTags);
                    HashSet<String> addedTagSet = new HashSet<>(presenter.savedTags);
                    addedTagSet.removeAll(documentTagSet);
                    if (addedTagSet.size() > 0)
                    {
                        addedTags = new ArrayList<>(addedTagSet);
                    }
                }

                if (addedTags != null && source != null)
                {
                    InfoType infoType = source.infoType;
                    String documentUrl = source.url;
                    String channelName = source.name;

                    // Update document with the saved tags:
                    presenter.document.setTags(DocumentTagHelper.sortedTagNames(presenter.savedTags));

                    for (String addedTag : addedTags)
                    {
                        Document currentDocument = presenter.document;
                        String screenName = presenter.analyticsContext.defaultValue;
                        // An empty category is sent as null.
                        String infoTypeName = infoType != null && !infoType.category.isEmpty() ? infoType.category : null;
                        if (currentDocument != null)
                        {
                            AnalyticsTracker.sendDocumentEvent(true, AnalyticsTracker.buildDocumentProperties("tag", currentDocument, screenName, null, documentUrl, channelName, addedTag, infoTypeName));
                        }
                        else
                        {
                            Log.e("ANALYTICS", "Invalid current document");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onGotRecentlyUsedTags(List<FenviviaSearch> tags)
    {
        // A null or empty list leaves the view untouched.
        if(tags == null || tags.size() == 0)
        {

        }
        else if(view != null)
        {
            ((FENVIVIAActivity)view).showItems(tags);
        }
    }

    /**
     * Needs document and savedTags to be set. It replaces the document's tags with the sorted
     * savedTags and queues the document in AppCache.pendingTask, stamped with lastSuccessTime.
     */
    public static void persistDocument(TagPresenter presenter)
    {
        presenter.document.setTags(DocumentTagHelper.sortedTagNames(presenter.savedTags));
        AppCache.pendingTask = new ExpiringDocument(presenter.lastSuccessTime, presenter.document);
    }

    @Override
    public FenviviaSearch createSearch(String item) {
        return new FenviviaSearch(item);
    }
}
