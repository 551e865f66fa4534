/*
 * Undoes a pending duplicate removal. It detaches the snackbar's dismiss callback so the removal
 * is never committed, reinserts the hidden document, and restores the counts and the sentiment
 * summary.
 */
package app.selritec;

import android.view.View;

import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;

public class ReloadClickListener implements View.OnClickListener {
    public final DuplicateDocsActivity activity;

    public ReloadClickListener(final DuplicateDocsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Has to come first. Otherwise a later dismissal of the snackbar would still call
        // removeDuplicate for the restored document.
        activity.snackbar.removeCallback(activity.snackbarCallback);
        activity.snackbarAnchor.setVisibility(View.GONE);
        activity.adapter.insertPendingDoc();
        activity.hiddenDocId = null;
        // The activity's own count and the presenter's totalDups are each raised by one, which
        // keeps them in step.
        activity.showDupCount(++activity.dupCount, activity.infoType);
        final SelriTecPresenter presenter = activity.presenter;
        presenter.totalDups++;
        if(presenter.currentDoc != null) {
            // Adds the restored document back to the presenter's list and recomputes the summary
            // over the whole list, parent included.
            presenter.selriTec.add(presenter.currentDoc);
            presenter.updateSummary(presenter.selriTec);
        }
    }
}
