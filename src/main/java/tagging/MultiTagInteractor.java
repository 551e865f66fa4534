/*
 * Fetching the user's tags builds one picker item per visible tag and marks which tags the
 * selected documents already carry. It also records each item's starting state so later edits can
 * be compared against it. The tag-by-user response arrives in onRequestSuccess, which also
 * refreshes the cached tag lists and shows a short list of top tags. Bulk tagging results come
 * back through onTaskFinished and onGotUpdatedTags, and tagStateOf encodes item state as -1, 1 or
 * 0.
 */
package tagging;

import android.util.ArrayMap;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.TagByUserRequest;
import com.obmebex.mobile.restful.response.TagByUserResponse;
import com.obmebex.mobile.task.BulkTaggingTask;
import com.obmebex.mobile.task.TaskResult;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.callback2.DocumentsListener;
import app.callback2.TaskCallback;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.gui.DocumentTagHelper;
import app.gui.GuiHelper;
import app.gui.HttpUtils;
import app.fenvivia.search.OlmHost;
import app.fenvivia.search.FenviviaSearch;
import app.fenvivia.search.SearchFactory;

/**
 * Loads the user's tags for several documents and applies bulk tag changes. The FENVIVIA host, items
 * and queued changes live in public fields shared with MultiTagFenviviaMethods.
 */
public class MultiTagInteractor implements RestfulResponseConsumer,
		TaskCallback, SearchFactory, BulkTaggingTask.BulkTaggingTaskResponse {

	/**
	 * Listener for updated tags; it is used at most once and then dropped.
	 */
	public SoftReference<DocumentsListener> presenterRef = null;
	public static MultiTagInteractor instance;

	@Override
	public void cancelRequest() {
	}

	public List<FenviviaSearch> olmItems;
	public OlmHost fenviviaView;
	public TagByUserRequest tagByUserRequest;
	/**
	 * Pending edits by tag name, valued with tagStateOf codes.
	 */
	public ArrayMap<String, Integer> tagsToSave = new ArrayMap<>();
	public ArrayMap<String, TaggedDocument> taggedDocuments;

	/**
	 * State of each tag item when the tags were loaded, keyed by tag name; filled only for names
	 * that DocumentTagHelper.hasTag accepts.
	 */
	public ArrayMap<String, Integer> originalTagStates = new ArrayMap<>();

	/**
	 * isSelected wins over isNew: a selected item gives -1, otherwise a new one gives 1, otherwise
	 * 0.
	 */
	public int tagStateOf(FenviviaSearch olmObject) {
		return olmObject.isSelected ? -1 : olmObject.isNew ? 1 : 0;
	}

	@Override
	public void onTaskFinished(String taskName, TaskResult result) {
		// Only status -1 is reported, as a server-error toast on the host; other statuses are
		// ignored.
		if (result.getStatus() == -1) {
			if (fenviviaView != null) {
				final String message = AppApplication
						.getAppString(R.string.server_error);
				((FENVIVIAActivity) fenviviaView).showToast(message);
			}

		}
	}

	@Override
	public void onGotUpdatedTags(ArrayMap<String, TaggedDocument> documents) {
		// Delivers the documents once, then clears the reference so later results go nowhere.
		if (presenterRef != null && presenterRef.get() != null) {
			presenterRef.get().onDocumentsLoaded(documents);
			presenterRef.clear();
		}
		presenterRef = null;
	}

	@Override
	public void onRequestFailure(String cacheKey, Object errorData) {
		// Only a tag-by-user failure hides the progress bar; every failure shows either a network
		// error or a tagging error.
		if ("Tag by User".equals(cacheKey) && fenviviaView != null) {
			((FENVIVIAActivity) fenviviaView).hideProgress();
		}
		if (!HttpUtils.isNetworkAvailable()) {
			GuiHelper
					.showErrorForCode(R.string.network_currently_unavailable,
							AppApplication.instance, null);
		} else {
			GuiHelper.showToast(R.string.error_tagging_failed);
		}
	}

	@Override
	public void onRequestSuccess(String cacheKey, Object errorData) {
		if (!"Tag by User".equals(cacheKey)) {
			return;
		}

		// Skips responses after onClear dropped the request. A functional failure from the
		// server only hides the progress.
		if (tagByUserRequest == null) return;
		if (!tagByUserRequest.functionalSuccess()) {
			if (fenviviaView != null) {
				((FENVIVIAActivity) fenviviaView).hideProgress();
			}
			return;
		}

		final List<Tag> tagList = ((TagByUserResponse) tagByUserRequest.getDeserializedResponse())
				.getTagList();

		// Without a host nothing is cached or shown.
		if (fenviviaView == null) {
			return;
		}

		olmItems = new ArrayList<>();

		((FENVIVIAActivity) fenviviaView).hideProgress();

		if (tagList == null || tagList.isEmpty()) {
			((FENVIVIAActivity) fenviviaView).showSearchResults(olmItems);
			return;
		}

		final ArrayList<Tag> displayedTags = new ArrayList<>();
		final ArrayList<Tag> tagsToPersist = new ArrayList<>();
		final ArrayList<Tag> hiddenTags = new ArrayList<>();

		// Every tag is persisted as subscribed; hidden ones go only to the snapshot and the rest
		// are displayed.
		for (Tag tag : tagList) {
			if (tag.isPersonalizedHidden()) {
				hiddenTags.add(tag);
			} else {
				displayedTags.add(tag);
			}
			tagsToPersist.add(tag);
		}

		AppCache.updateTags(displayedTags);
		AppCache.setSubscribedTags(tagsToPersist);
		AppCache.setTagSnapshot(hiddenTags);

		// Displayed tags are ordered by last use, which also sets the item order below.
		Collections.sort(displayedTags, new Tag.LastUsedComparator());

		if (displayedTags.isEmpty()) {
			return;
		}

		for (Tag tag : displayedTags) {
			FenviviaSearch search = new FenviviaSearch(tag.getName());
			olmItems.add(search);
		}

		if (taggedDocuments == null || taggedDocuments.isEmpty()
				|| olmItems == null || olmItems.isEmpty()) {
			return;
		}

		// Keeps one tag set per document in the map's iteration order, null sets included, so
		// neighbours stay aligned. An item is marked new when any document carries its tag.
		final LinkedList<HashSet<String>> tags = new LinkedList<>();
		for (Map.Entry<String, TaggedDocument> doc : taggedDocuments.entrySet()) {
			final TaggedDocument taggedDocument = doc.getValue();
			final HashSet<String> currentTags = taggedDocument.getTags();
			tags.add(currentTags);
			if (currentTags == null || currentTags.isEmpty()) {
				continue;
			}

			for (FenviviaSearch item : olmItems) {
				if (DocumentTagHelper.hasTag(item.query)
						&& !currentTags.isEmpty()
						&& currentTags.contains(item.query)) {
					item.isNew = true;
				}
			}
		}

		HashSet<String> intersectedTagsSet = null;

		if (!(tags.isEmpty())) {
			// number of set-of-tags >= 2
			if (!(tags.isEmpty()) && tags.size() != 1) {
				// Example: documents tagged {a,b}, {b,c} and {b} give {a,c} from the first pair
				// and {c} from the second, so the set is {a,c}. With a single document the set
				// stays null.
				intersectedTagsSet = new HashSet<>();

				// collect the tags that differ between neighbouring documents
				int i = 0;
				while (i < tags.size()) {
					HashSet<String> tmp1 = (HashSet<String>) tags.get(i);
					++i;
					if (i >= tags.size()) {
						break;
					}
					HashSet<String> tmp2 = (HashSet<String>) tags.get(i);
					if (tmp1 != null && !tmp1.isEmpty()) {
						if (tmp2 != null && !tmp2.isEmpty()) {
							HashSet<String> hm1 = new HashSet<>(tmp1);
							HashSet<String> hm2 = new HashSet<>(tmp2);
							hm1.removeAll(tmp2);
							hm2.removeAll(tmp1);
							if (!hm2.isEmpty()) {
								hm1.addAll(hm2);
							}
							if (!hm1.isEmpty()) {
								intersectedTagsSet.addAll(hm1);
							}
						} else {
							intersectedTagsSet.addAll(tmp1);
						}
					} else {
						if (tmp2 != null && !tmp2.isEmpty()) {
							intersectedTagsSet.addAll(tmp2);
						}
					}
				}

			}

		}

		// Items in the collected set become selected and not new (state -1), like a and c above. A
		// tag on every document, like b, stays new (state 1).
		for (FenviviaSearch item : olmItems) {
			if (DocumentTagHelper.hasTag(item.query)) {
				if (intersectedTagsSet != null
						&& !intersectedTagsSet.isEmpty()) {
					if (intersectedTagsSet.contains(item.query)) {
						item.isSelected = true;
						item.isNew = false;
					}
				}
				originalTagStates.put(item.query, tagStateOf(item));
			}
		}

		if (fenviviaView != null) {
			((FENVIVIAActivity) fenviviaView).showSearchResults(olmItems);
			updateSaveButton(!olmItems.isEmpty());
		}

		// Tags whose starting state is not 0 count as selected when the top tags are picked from
		// the displayed list.
		if (!originalTagStates.isEmpty() && olmItems != null
				&& olmItems.size() > 0) {
			final HashSet<String> selectedTags = new HashSet<>();

			for (Map.Entry<String, Integer> states : originalTagStates.entrySet()) {
				if (states.getValue() != 0) {
					selectedTags.add(states.getKey());
				}
			}

			final List<String> topTags = DocumentTagHelper.pickTopTags(displayedTags, selectedTags);
			if (topTags == null || topTags.isEmpty() || fenviviaView == null) {
				return;
			}

			final ArrayList<FenviviaSearch> topItems = new ArrayList<>();
			for (String tag : topTags) {
				topItems.add(new FenviviaSearch(tag));
			}

			((FENVIVIAActivity) fenviviaView).showItems(topItems);
		}
	}

	/**
	 * Does nothing without a host or a tick view; otherwise the tick's enabled state and
	 * background follow the flag.
	 */
	public final void updateSaveButton(boolean enabled) {
		if (fenviviaView != null) {
			final FENVIVIAActivity activity = (FENVIVIAActivity) fenviviaView;

			if (activity.multiSelectorTick != null) {
				activity.multiSelectorTick.setEnabled(enabled);
				activity.multiSelectorTick
						.setBackgroundResource(enabled ? R.drawable.active_tick
								: R.drawable.inactive_tick);
			}
		}

	}

	@Override
	public FenviviaSearch createSearch(String query) {
		return new FenviviaSearch(query);
	}
}
