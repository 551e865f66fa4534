/*
 * Connects the picker to a TagPresenter for tagging a single document. onSelectionChanged starts
 * loading the document's tags. Picker events then save, create or remove tags one at a time while
 * recording names in the presenter's savedTags. onClear ends the session: it compares the
 * document's tags with savedTags and tracks and persists changes. When the listener is still
 * reachable, it also sends it a FilterOptions and resets the presenter's session fields.
 */
package tagging;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.RemoveTagFromDocumentRequest;
import com.obmebex.mobile.task.GetTagsAndDocumentByIdTask;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import app.callback2.DocumentsListener;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.document.ExpiringDocument;
import app.document.FilterOptions;
import app.gui.DocumentTagHelper;
import app.gui.HttpUtils;
import app.fenvivia.search.OlmHost;
import app.fenvivia.search.FenviviaListener;
import app.fenvivia.search.FenviviaSearch;
import app.store.ContentStreamDatabase;

public class TagFenviviaMethods implements FenviviaListener {

	public final TagPresenter interactor;
	public final String documentId;
	public final DocSource docSource;

	public TagFenviviaMethods(TagPresenter interactor, String documentId, DocSource docSource) {
		this.interactor = interactor;
		this.documentId = documentId;
		this.docSource = docSource;
	}

	@Override
	public void onSearchAdded(FenviviaSearch olmObject) {

		if (olmObject == null) {
			Log.e("TagFenvivia", "olmObject == null");
			return;
		}

		// A new item is saved right away; any other item is handled as a removal.
		if (olmObject.isNew) {
			TagPresenter.saveTag(interactor, olmObject, "Save Tag");
		} else {
			// The local removal and unchecking happen before the network and null checks, so they
			// hold even when no request is sent.
			interactor.savedTags.remove(olmObject.query);

			interactor.setTagChecked(olmObject.query, false);

			if (!(HttpUtils.isNetworkAvailable())) {
				interactor.showNetworkUnavailable();
				return;
			}

			if (AppCache.company == null || interactor.document == null) {
				return;
			}

            final String tagName = olmObject.query;

            final List<Tag> tags = ContentStreamDatabase.getInstance().getAllTags();

            String tagId = null;

            // The tag id is taken from the first visible stored tag whose name equals the query;
            // if none matches, tagId is still null when the request is built.
            for (Tag tag : tags) {
                if (!tag.isPersonalizedHidden() && tag.getName().equals(tagName)) {
                    tagId = tag.getId();
                    break;
                }
            }

            new RemoveTagFromDocumentRequest(interactor, ConstantsHelper.DOMAIN_MOBILE_BFF,
                    "mobile-bff/tagservice/v1", interactor.document.getDocumentId(), tagId)
                    .submit(olmObject.query);
		}
	}

	@Override
	public void onSearchRemoved(FenviviaSearch olmObject) {
		// The item is added and created only while the presenter holds a tag list; a null item is
		// only logged.
		if (olmObject != null) {
			if (interactor.tagList != null) {
				interactor.tagList.add(olmObject);
				TagPresenter.saveTag(interactor, olmObject, "Create Tag");
			}
		} else {
			Log.e("TagFenvivia", "didCreate -> olmObject = null");
		}
	}

	@Override
	public void onSelectionChanged(OlmHost host) {
		interactor.view = host;

		ExpiringDocument pd = AppCache.pendingTask;
		boolean pending = false;
		// The pending flag is true only for an unexpired pending task whose document has this
		// document's id.
		if (pd != null && !pd.isExpired() && pd.document != null
				&& documentId.equals(pd.document.getDocumentId())) {
			pending = true;
		}

		final String id = documentId;
		final FENVIVIAActivity activity = (FENVIVIAActivity) host;
		activity.progressBar.setVisibility(View.VISIBLE);
		// The task is stored on the presenter so onClear can cancel it. The thread-pool executor
		// lets it run alongside other AsyncTasks instead of queuing behind them.
		interactor.task = new GetTagsAndDocumentByIdTask(interactor, interactor, id, pending);
		interactor.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

    @Override
    public void onRefresh() {
        // nothing
    }

    @Override
	public void onClear() {
		final OlmHost ctrl = interactor.view;
		// With no host there is nothing to close, so an error toast is shown instead.
		if (ctrl == null) {
			Log.e("TagFenvivia", "deInit() -> fenviviaMethods is null");
			Toast.makeText(AppApplication.instance, R.string.server_error,
					Toast.LENGTH_SHORT).show();
			return;
		}

		final List<FenviviaSearch> olmItems;
		final FENVIVIAActivity activity = (FENVIVIAActivity) ctrl;
		if (activity.adapter != null && activity.adapter.items != null) {
			olmItems = new ArrayList<>();
			for (FenviviaSearch olmItem : activity.adapter.items) {
				if (olmItem.isNew)
					olmItems.add(olmItem);
			}
		} else
			olmItems = null;

		if (olmItems != null) {
			int items = olmItems.size();
		}

		// The host is dropped before the document check, so it is cleared even when the method
		// ends early.
		interactor.view = null;

		Document document = interactor.document;
		if (document == null) {
			Toast.makeText(AppApplication.instance, R.string.server_error,
					Toast.LENGTH_SHORT).show();
			Log.e("TagFenvivia", "deInit() -> documents is null");
			return;
		}

		// Compares the document's current tags with the tags saved during this session; strict, so
		// a removed tag counts as a change too.
		final boolean changed = DocumentTagHelper.tagsChanged(document.getTags(),
				interactor.savedTags, true);

		SoftReference<DocumentsListener> ref = interactor.cache;
		// Example: a document with a match sentence but no tag change still sends enabled options.
		// On this path tracking runs whether or not anything changed.
		if (ref != null && ref.get() != null) {
			boolean expandMatchSentence = false;
            final FilterOptions val = new FilterOptions();
			val.values = DocumentTagHelper.sortedTagNames(interactor.savedTags);
            val.label = documentId;//doc id

			final String matchSentence = interactor.document.getMatchSentence();
			if (matchSentence != null && !matchSentence.isEmpty()) {
				expandMatchSentence = true;
			}
			val.enabled = expandMatchSentence || changed;

			TagPresenter.trackNewTags(interactor, docSource);

			// Only a change stamps lastSuccessTime and persists the document.
			if (changed) {
                interactor.lastSuccessTime = System.currentTimeMillis();
                TagPresenter.persistDocument(interactor);
            }

			ref = interactor.cache;
			ref.get().showDocument(val);

			// Session fields are reset after the listener has been called, and the running task is
			// cancelled.
			interactor.cache = null;
			interactor.savedTags = null;
			interactor.tagList = null;
			interactor.analyticsContext = null;
			interactor.requestToken = null;
			if (interactor.task != null) {
				interactor.task.cancelRequest();
			}
		} else if (interactor.document != null) {
            if (changed) {
                TagPresenter.trackNewTags(interactor, docSource);
                TagPresenter.persistDocument(interactor);
            }
		}
	}
}
