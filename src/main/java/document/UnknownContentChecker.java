package document;

import android.util.Log;

import com.obmebex.mobile.widgets.entity.VolumeDataPoint;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.volume.ConsolidatedDataRequest;
import com.obmebex.mobile.restful.response.volume.ConsolidatedDataResponse;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;

import app.zentatra.ZentaTraView;
import app.zentatra.ZentaTraPresenterInput;

import app.sorting.NamedItem;
import app.store.ContentStreamDatabase;
import app.categories.AppCache;
import app.gui.DateHelper;

import encoding.IdEncoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Checks the queued searches for unknown content (docs), one search at a time,
 * and persists the result.
 * <p>
 * A check asks for the past 2 weeks of data, or, when the search already has
 * a last document date, for the data from one second after that date.
 */
public class UnknownContentChecker implements RestfulResponseConsumer {

    public Callback2 listener;

    public ConsolidatedDataRequest request;

    /**
     * Null until set by the owner, and null again after cancel. enqueueIds needs it non-null.
     */
    public LinkedList<String> pendingIds;

    /**
     * True while a check is under way. Cleared when the queue is empty or on cancel.
     */
    public boolean busy;

    /**
     * Exit sign set by explicit cancel action
     */
    public boolean cancelled;

    public UnknownContentChecker() {
        this.pendingIds = null;
        this.busy = false;
        this.cancelled = false;
    }

    /**
     * Receives the results of the checks.
     */
    public interface Callback2 {
    }

    /**
     * Check for unknown docs for the search at the head of the queue,
     * removing it from the queue.
     */
    public final void checkNext() {
        // Each response calls this again, so searches are checked one at a time until the queue
        // empties.
        if (cancelled || pendingIds == null || pendingIds.size() == 0) {
            busy = false;
            return;
        }
        busy = true;
        ContentStreamDatabase db = ContentStreamDatabase.getInstance();
        String searchId = IdEncoder.encode(pendingIds.removeFirst());
        Date startDate = DateHelper.minusDays(new Date(), 14);
        Search search = db.getSearch(searchId);
        // Starts one second after the last known document so that document is not counted again: a
        // last document at 10:00:00 gives a start of 10:00:01. With no search or no date, the
        // 14-day window stays.
        if (search != null && search.getLastDocDate() > 0) {
            Date lastDocDate = new Date(search.getLastDocDate());
            Calendar c = Calendar.getInstance();
            c.setTime(lastDocDate);
            c.add(Calendar.SECOND, 1);
            Date nextDocDate = c.getTime();
            startDate = nextDocDate;
        }
        Date endDate = new Date();
        request = null;
        request = new ConsolidatedDataRequest(this);
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(searchId);
        request.initMembers(ids, null, null, DateHelper.formatIsoUtc(startDate), DateHelper.formatIsoUtc(endDate), null);
        // onRequestSuccess casts its payload to the search id.
        request.submit(searchId);
    }

    /**
     * Null or empty ids are skipped, and an id already queued is queued again. Adding ids does not
     * start a check.
     */
    public final void enqueueIds(List<? extends NamedItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        for (NamedItem item : items) {
            if (item.getId() != null && !item.getId().isEmpty()) {
                pendingIds.add(item.getId());
            }
        }
    }

    public void cancel() {
        this.cancelled = true;
        this.busy = false;
        // Nothing here clears cancelled, so after this checkNext always stops at once.
        if (request != null) {
            request.cancelRequest();
            request = null;
        }
        if (pendingIds != null) {
            pendingIds = null;
        }
    }

    @Override
    public void onRequestSuccess(String prefix, Object payload) {
        try {
            // A failed functional result stores nothing but still moves on to the next search.
            if (request != null && request.functionalSuccess()) {
                String searchId = (String) payload;
                ConsolidatedDataResponse response = (ConsolidatedDataResponse) request.getDeserializedResponse();
                List<VolumeDataResponse.Agent<VolumeDataPoint>> responses = response.getResultsList();
                List<VolumeDataPoint> consolidatedDataPoints;
                if (responses != null && responses.size() > 0 && (consolidatedDataPoints = responses.get(0).getPointSet()) != null && consolidatedDataPoints.size() > 0 && consolidatedDataPoints.get(0) != null) {
                    // Only the first point of the first result counts: 1 when its volume is
                    // positive, -1 when it is zero or less.
                    int dataFound = consolidatedDataPoints.get(0).getVolume() > 0 ? 1 : -1;
                    // Persist the data in the app
                    AppCache.updateNewDocsKnown(searchId, dataFound);
                    // If a listener is attached, also let its presenter
                    // show the message for this search.
                    if (this.listener != null) {
                        ZentaTraView.UnknownContentListener unknownContentManager = (ZentaTraView.UnknownContentListener) this.listener;
                        if (unknownContentManager.owner.getPresenter() != null) {
                            ((ZentaTraPresenterInput) unknownContentManager.owner.getPresenter()).showMessage(searchId, dataFound);
                        }
                    }
                }
            }
            // Trigger the next check on the list
            checkNext();
        } catch (Exception exception) {
            // An exception thrown before checkNext ends the chain, and the remaining ids stay
            // queued.
            exception.printStackTrace();
        }
    }

    @Override
    public void onRequestFailure(String message, Object payload) {
        try {
            // A failure also moves on, and the failed search is not retried.
            Log.e("CheckForUnknownContent", (message == null || message.isEmpty() ? "onRequestFailure" : message));
            // Trigger the next check on the list
            checkNext();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void cancelRequest() {
    }
}
