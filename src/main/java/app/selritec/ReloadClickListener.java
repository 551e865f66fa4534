package app.selritec;

import android.view.View;

import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;

/**
 * Undo action that restores the removed row and the counts taken off when it was removed.
 */
public class ReloadClickListener implements View.OnClickListener {
    public final DuplicateDocsActivity activity;

    public ReloadClickListener(final DuplicateDocsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Requires a live snackbar, or this throws NullPointerException.
        activity.snackbar.g(activity.snackbarCallback);
        activity.undoContainer.setVisibility(View.GONE);
        activity.adapter.undoRemove();
        activity.pendingRemoval = null;
        // Pre-increment, so the view receives the restored count.
        activity.updateCounts(++activity.shownCount, activity.totalCount);
        final SelriTecPresenter presenter = activity.presenter;
        presenter.totalDups++;
        // The summary is rebuilt only when a current document exists.
        if(presenter.currentDoc != null) {
            presenter.selriTec.add(presenter.currentDoc);
            presenter.updateSummary(presenter.selriTec);
        }
    }
}
