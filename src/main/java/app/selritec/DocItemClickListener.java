/*
 * Handles taps on the DuplicateDocsActivity list. A tap on a document row dismisses any visible
 * snackbar and asks the presenter's router to open that document, along with its source and a
 * tagging flag. Long presses do nothing.
 */
package app.selritec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocSource;

import app.document.ListItemType;
import app.feed.GestureItemListener;
import app.list.DocumentRow;

public class DocItemClickListener implements GestureItemListener.OnItemGestureListener {
    public final DuplicateDocsActivity activity;

    public DocItemClickListener(final DuplicateDocsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final View v, final int position) {
        // Ignores taps while the adapter or its items are missing or empty, and taps on a position
        // RecyclerView reports as NO_POSITION.
        if (activity.adapter == null || activity.adapter.items == null
                || activity.adapter.items.isEmpty()) return;
        if (position == RecyclerView.NO_POSITION) return;

        final ListItemType itemType = activity.adapter.items.get(position);

        // 1 is a document row
        if (itemType.getType() == 1) {

            // Dismissing the snackbar runs any attached SnackbarDismissCallback, which commits the
            // duplicate removal it was waiting on.
            if (activity.snackbar != null) activity.snackbar.dismiss();

            final Document doc = ((DocumentRow) itemType).document;
            final SelriTecPresenter presenter = activity.presenter;
            // Without a presenter, router, document or non-blank source, nothing is opened.
            if (presenter == null || presenter.getRouter() == null || doc == null
                    || DocSource.isBlank(presenter.docSource)) {
                return;
            }
            // Tagging is offered only when both counters exceed 1. For example, pendingRemovals 2
            // and totalDups 3 give true, while pendingRemovals 1 gives false.
            final boolean showTagging = presenter.pendingRemovals > 1 && presenter.totalDups > 1;
            presenter.getRouter().openDocument(doc, presenter.docSource,
                    showTagging, "Duplicates List");
        }
    }

    @Override
    public void onItemLongPress(final View v, final int position) {
        // no-op
    }
}
