/*
 * Undoes a pending search removal. It clears the activity's pending item and snackbar callback,
 * and takes the adapter's pending search out of its list by query. It then reopens the search
 * dialog prefilled with that query.
 */
package app.fenvivia.search;

import android.view.View;
import android.widget.TextView;

import com.obmebex.ui.fenvivia.FENVIVIAActivity;
import com.obmebex.ui.fenvivia.FenviviaListAdapter;
import com.obmebex.ui.fenvivia.FenviviaSearchDialog;

import java.util.Iterator;
import java.util.List;

public class UndoClickListener implements View.OnClickListener {



    public final FENVIVIAActivity activity;

    public UndoClickListener (FENVIVIAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

            activity.pendingItem = null;
            // Once it is removed, the callback is no longer invoked when this snackbar is
            // dismissed.
            activity.snackbar.removeCallback(activity.snackbarCallback);
            activity.snackbarAnchor.setVisibility(View.GONE);

        FenviviaListAdapter adapter = activity.adapter;


        if (adapter == null) {
            return;
        }

            FenviviaSearch delete = null;
            if (adapter.pendingItem != null) {
                List<FenviviaSearch> items = adapter.items;
                // If the adapter has no pending item, or its list is null or empty, delete stays
                // null and the dialog is not opened.
                if (items != null && items.size() != 0) {

                    Iterator<FenviviaSearch> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        FenviviaSearch el = iterator.next();

                        // Only the first element with an equal query is removed; later duplicates
                        // stay in the list.
                        if (el.query.equals(adapter.pendingItem.query)) {

                            iterator.remove();
                            break;
                        }
                    }

                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();

                    // A copy is taken before the adapter's pending reference is cleared.
                    FenviviaSearch item = adapter.pendingItem;
                    delete = new FenviviaSearch(item.query, item.isNew);
                    adapter.pendingItem = null;


                }
            }


            if (delete != null) {

                FenviviaSearchDialog dlg = activity.searchDialog;
                if (dlg != null) {
                    dlg.show();
                    String query = delete.query;
                    // The dialog is shown even when the query is null or empty; only filling in
                    // the text is skipped.
                    if (dlg.searchEditText != null && query != null && !query.isEmpty()) {

                        dlg.searchEditText.setText(query, TextView.BufferType.EDITABLE);

                    }
                }
            }
    }
    }
