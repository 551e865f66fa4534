/*
 * Turns picker events into a queue of tag edits, keyed by tag name and valued with tagStateOf
 * codes. onSelectionChanged records the host and starts the tag-by-user request. The two search
 * callbacks add, update or drop queue entries, comparing against the states captured when the tags
 * loaded. onRefresh closes the host and runs a bulk tagging task if anything is queued; onClear
 * cancels the request and empties the shared state.
 */
package tagging;

import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.TagByUserRequest;
import com.obmebex.mobile.task.BulkTaggingTask;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import app.categories.AppCache;
import app.fenvivia.search.OlmHost;
import app.fenvivia.search.FenviviaListener;
import app.fenvivia.search.FenviviaSearch;

/**
 * Links the FENVIVIA picker to MultiTagInteractor. Shared state is read and written through the
 * interactor's public fields.
 */
public class MultiTagFenviviaMethods implements FenviviaListener {

	public final MultiTagInteractor interactor;

	public MultiTagFenviviaMethods(MultiTagInteractor interactor) {
		this.interactor = interactor;
	}

	@Override
	public void onSelectionChanged(OlmHost host) {
		// The host is stored first so that the interactor's response handlers and onRefresh can
		// reach it.
		interactor.fenviviaView = host;

		// The host must be an FENVIVIAActivity, otherwise the cast throws.
		final FENVIVIAActivity view = (FENVIVIAActivity) host;
		view.progressBar.setVisibility(View.VISIBLE);

        final MWUser user = AppCache.user;
        // Without a logged-in user id no request is made and the progress bar stays visible.
        if(user != null && user.getId() != null) {
            interactor.tagByUserRequest = new TagByUserRequest(interactor, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1");
            interactor.tagByUserRequest.submitNoCache(user.getId());
        }
	}

	@Override
	public void onSearchRemoved(FenviviaSearch olmObject) {
		if (olmObject == null || interactor.olmItems == null) {
			Log.e("MultiTagFenvivia",
					"didCreate -> olmObject = null || olmItems == null");
			return;
		}
		// An item handled here is queued with state 1, meaning to be added, and the save button is
		// enabled.
		interactor.olmItems.add(olmObject);
		interactor.tagsToSave.put(olmObject.query, 1);
		interactor.updateSaveButton(true);
	}

	@Override
	public void onSearchAdded(FenviviaSearch olmObject) {
		if (olmObject == null) {
			Log.e("MultiTagFenvivia", "olmObject == null");
			return;
		}

		// A tag with no recorded original state is queued only when its state is now 1; any other
		// state drops it from the queue.
		if (!interactor.originalTagStates.containsKey(olmObject.query)) {
			if (interactor.tagStateOf(olmObject) == 1) {
				interactor.tagsToSave.put(olmObject.query, interactor.tagStateOf(olmObject));
				interactor.updateSaveButton(true);
			} else {
				interactor.tagsToSave.remove(olmObject.query);
			}
			return;
		}

		// the tag is back in the state it had when the tags were loaded
		final ArrayMap<String, Integer> originalStates = interactor.originalTagStates;
		final int state = interactor.tagStateOf(olmObject);
		boolean tagUnchanged = true;
		if (originalStates != null) {
			tagUnchanged = false;
			if (originalStates.containsKey(olmObject.query)) {
				final Integer originalState = originalStates.get(olmObject.query);
				tagUnchanged = originalState != null && originalState == state;
			}
		}

		// Example: a tag loaded as 0 and now marked new has state 1, which differs, so it is
		// queued as 1. Switching it back to 0 removes the entry.
		if (tagUnchanged) {
			interactor.tagsToSave.remove(olmObject.query);
		} else {
			interactor.tagsToSave.put(olmObject.query, interactor.tagStateOf(olmObject));
			interactor.updateSaveButton(true);
		}
	}

    @Override
    public void onRefresh() {
        // fenviviaView is only set in onSelectionChanged.
        if (interactor.fenviviaView == null) {
            return;
        }

        ((FENVIVIAActivity) interactor.fenviviaView).finish();

        if (interactor.tagsToSave.isEmpty()) {
            return;
        }

        // The interactor is passed in both callback roles, together with the queued changes and
        // the loaded documents.
        new BulkTaggingTask(interactor, interactor, interactor.tagsToSave, interactor.taggedDocuments).execute();
    }

    @Override
    public void onClear() {
        // Cancelling and nulling the request makes the interactor's null check ignore a late
        // response.
        if (interactor.tagByUserRequest != null) {
            interactor.tagByUserRequest.cancelRequest();
            interactor.tagByUserRequest = null;
        }

        interactor.olmItems = null;
        interactor.taggedDocuments = null;
        interactor.tagsToSave.clear();
        interactor.originalTagStates.clear();
    }
}
