/*
 * Turns taps on rows of a search-results list into actions on the Fenvivia screen. Each
 * intercepted event goes to a GestureDetector built with TapConsumingGestureListener, and only a
 * finished single tap leads to a lookup of the tapped row through the callback's search dialog. A
 * header row adds its text as a new search with an undo snackbar, and a search row toggles that
 * search. After either, the dialog closes.
 */
package app.widgets;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fenvivia.FenviviaSession;
import app.fenvivia.search.HeaderListItem;
import app.fenvivia.search.FenviviaSearch;
import app.fenvivia.search.SearchComparator;
import app.fenvivia.search.SearchFactory;
import app.fenvivia.search.SearchListItem;
import app.fenvivia.search.SnackbarUndoCallback;
import app.fenvivia.search.UndoClickListener;
import app.fenvivia.search.FenviviaListener;

import com.google.android.material.snackbar.Snackbar;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;
import com.obmebex.ui.fenvivia.FenviviaBaseAdapter;
import com.obmebex.ui.fenvivia.FenviviaListAdapter;
import com.obmebex.ui.fenvivia.FenviviaSearchDialog;

import com.obmebex.mobile.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class FenviviaTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Receives tap results; while it is null, taps are ignored. The intercept code expects a
     * FenviviaSearchDialog.FenviviaPopupItemListener here.
     */
    public TouchCallback callback;
    /**
     * Returns true from onTouchEvent for the up event of a single tap, which is the trigger for
     * all handling below.
     */
    public GestureDetector gestureDetector;

    public interface TouchCallback {
    }

    /**
     * Ignores disallow requests; interception never returns true, so there is nothing to turn off.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public FenviviaTouchListener(Context context, TouchCallback touchCallback) {
        this.callback = touchCallback;
        this.gestureDetector = new GestureDetector(context, new TapConsumingGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Touches that land outside every child view skip all handling.
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null) {
            TouchCallback touchCallback = this.callback;
            if (touchCallback != null && this.gestureDetector.onTouchEvent(motionEvent)) {
                // getChildAdapterPosition gives -1, RecyclerView.NO_POSITION, when the view has no
                // adapter position; the check below then skips everything and leaves the dialog
                // open.
                int position = recyclerView.getChildAdapterPosition(childView);
                // The callback must be an FenviviaPopupItemListener, or this cast throws.
                FenviviaSearchDialog.FenviviaPopupItemListener fenviviaPopupItemListener = (FenviviaSearchDialog.FenviviaPopupItemListener) touchCallback;
                FenviviaBaseAdapter fenviviaBaseAdapter = fenviviaPopupItemListener.searchDialog.resultsAdapter;
                if (fenviviaBaseAdapter != null) {
                    List list = fenviviaBaseAdapter.items;
                    // Nothing happens, and the dialog stays open, when the results are empty, no
                    // listener is selected or the position is unknown.
                    if (list != null && !list.isEmpty() && fenviviaPopupItemListener.searchDialog.selectedItem != null && position != -1) {
                        int itemType = fenviviaPopupItemListener.searchDialog.resultsAdapter.items.get(position).getType();
                        if (itemType != SearchListItem.ITEM_TYPE) {
                            // Header row: add the tag as a new search and offer an undo snackbar
                            if (itemType == HeaderListItem.ITEM_TYPE) {
                                HeaderListItem headerListItem = (HeaderListItem) fenviviaPopupItemListener.searchDialog.resultsAdapter.items.get(position);
                                FenviviaSearchDialog.SearchDialogListener searchDialogListener = fenviviaPopupItemListener.searchDialog.selectedItem;
                                String headerText = headerListItem.text;
                                FenviviaSearch fenviviaSearch = new FenviviaSearch(headerText, true);
                                // The selected item listener must be an FENVIVIAActivity. Without a
                                // config or an adapter, no search is added and no snackbar is
                                // shown.
                                FENVIVIAActivity fenviViaActivity = (FENVIVIAActivity) searchDialogListener;
                                if (fenviViaActivity.config != null) {
                                    FenviviaListAdapter fenviviaListAdapter = fenviViaActivity.adapter;
                                    if (fenviviaListAdapter != null) {
                                        // The activity remembers the search being added even when
                                        // the factory step below does nothing.
                                        fenviViaActivity.pendingItem = fenviviaSearch;
                                        SearchFactory searchFactory = FenviviaSession.searchFactory;
                                        if (fenviviaListAdapter.items != null && searchFactory != null) {
                                            // The factory builds a separate object from the same
                                            // query and keeps it only as the adapter's
                                            // pendingItem. The list receives the original
                                            // fenviviaSearch, not this object.
                                            FenviviaSearch createdSearch = searchFactory.createSearch(fenviviaSearch.query);
                                            fenviviaListAdapter.pendingItem = createdSearch;
                                            if (createdSearch == null) {
                                                Log.e("FENVIVIAAdapter", "lastItemCreated == null ");
                                            } else {
                                                createdSearch.isNew = fenviviaSearch.isNew;
                                                fenviviaListAdapter.items.add(fenviviaSearch);
                                                // Sorting with SearchComparator moves the new search
                                                // to its sorted place instead of leaving it at the
                                                // end. setItems then hands the same sorted list back
                                                // to the adapter.
                                                Collections.sort(fenviviaListAdapter.items, new SearchComparator(fenviviaListAdapter));
                                                fenviviaListAdapter.setItems(fenviviaListAdapter.items);
                                            }
                                        }
                                        // The undo callback and the visible anchor are set up
                                        // whenever the adapter exists. This happens even if no
                                        // search was added because the factory or the item list
                                        // was missing, or the factory returned null.
                                        fenviViaActivity.snackbarCallback = new SnackbarUndoCallback(fenviViaActivity, fenviviaSearch);
                                        fenviViaActivity.snackbarAnchor.setVisibility(View.VISIBLE);
                                        String message = fenviViaActivity.config.messageTemplate;
                                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                                        linkedHashMap.put("\\{tag_name\\}", fenviviaSearch.query);
                                        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                                            // Each key is a regular expression, here matching the
                                            // literal {tag_name}. quoteReplacement keeps $ and \
                                            // in the query literal: for the template "Added
                                            // {tag_name}" and the query "a$b" the result is "Added
                                            // a$b", whereas an unquoted "$b" would make replaceAll
                                            // throw.
                                            message = message.replaceAll((String) entry.getKey(), Matcher.quoteReplacement(entry.getValue().toString()));
                                        }
                                        View anchor = fenviViaActivity.snackbarAnchor;
                                        String actionText = fenviViaActivity.config.actionText;
                                        UndoClickListener undoClickListener = new UndoClickListener(fenviViaActivity);
                                        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
                                        // Without action text no undo button appears, but the
                                        // callback added below still receives the snackbar's
                                        // events.
                                        if (actionText != null && !actionText.isEmpty()) {
                                            snackbar.setAction(actionText, undoClickListener);
                                        }
                                        TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                        if (textView != null) {
                                            textView.setMaxLines(3);
                                        }
                                        // The activity keeps only the latest snackbar, replacing
                                        // any earlier one. The callback is attached before show,
                                        // so it is registered before the snackbar appears.
                                        fenviViaActivity.snackbar = snackbar;
                                        snackbar.addCallback(fenviViaActivity.snackbarCallback);
                                        fenviViaActivity.snackbar.show();
                                    }
                                }
                            }
                        } else {
                            // Search row: toggle the search in the list and update the selected count
                            SearchListItem searchListItem = (SearchListItem) fenviviaPopupItemListener.searchDialog.resultsAdapter.items.get(position);
                            FenviviaSearchDialog.SearchDialogListener searchDialogListener2 = fenviviaPopupItemListener.searchDialog.selectedItem;
                            FenviviaSearch fenviviaSearch2 = searchListItem.search;
                            FENVIVIAActivity fenviViaActivity2 = (FENVIVIAActivity) searchDialogListener2;
                            // Listener and factory are read from FenviviaSession's static fields.
                            // Together with the adapter, all three must be non-null, or the tap
                            // only closes the dialog.
                            FenviviaListener fenviviaListener = FenviviaSession.fenviviaListener;
                            SearchFactory searchFactory2 = FenviviaSession.searchFactory;
                            FenviviaListAdapter fenviviaListAdapter2 = fenviViaActivity2.adapter;
                            if (fenviviaListAdapter2 != null && fenviviaListener != null && searchFactory2 != null) {
                                // Toggling acts on the search object held by the tapped row; the
                                // loop below copies its resulting flags into the matching list
                                // entry.
                                fenviviaListAdapter2.toggleSelection(fenviviaSearch2);
                                List<FenviviaSearch> list2 = fenviviaListAdapter2.items;
                                if (list2 != null && list2.size() != 0) {
                                    // Matching is by query text, and break stops at the first
                                    // entry with that query, so later duplicates keep their old
                                    // flags and the count moves only once.
                                    for (FenviviaSearch search : fenviviaListAdapter2.items) {
                                        if (!search.query.equals(fenviviaSearch2.query)) {
                                            continue;
                                        }
                                        search.isSelected = fenviviaSearch2.isSelected;
                                        search.isNew = fenviviaSearch2.isNew;
                                        search.query = fenviviaSearch2.query;
                                        search.isSelected = fenviviaSearch2.isSelected;
                                        // The count moves by one per tap: if the row's search is
                                        // now new or selected, a count of 2 becomes 3; otherwise 2
                                        // becomes 1.
                                        if (fenviviaSearch2.isNew || fenviviaSearch2.isSelected) {
                                            fenviviaListAdapter2.selectedCount++;
                                        } else {
                                            fenviviaListAdapter2.selectedCount--;
                                        }
                                        fenviviaListAdapter2.selectedCount = fenviviaListAdapter2.selectedCount;
                                        break;
                                    }
                                    fenviviaListAdapter2.notifyDataSetChanged();
                                }
                                fenviviaListener.onSearchAdded(fenviviaSearch2);
                            }
                        }
                        fenviviaPopupItemListener.searchDialog.dialog.dismiss();
                    }
                }
            }
        }
        // Always false, so the RecyclerView never takes the touch from its rows, and onTouchEvent
        // below is not called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
