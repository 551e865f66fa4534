/*
 * Handles a click on a document screen, with the action field choosing one of two behaviours.
 * Action 0 opens a SentimentDialog for the holder's document, using a DuplicateDocCallback to
 * receive the result. Any other action reloads the screen and disables the refresh button. It can
 * also ask the presenter's interactor to retry the document request.
 */
package app.doclist;

import android.view.View;

import app.feed.SentimentDialog;

import com.obmebex.mobile.monitor.common.DocModel;

public final class DocActionClickListener implements View.OnClickListener {
    // 0 opens the sentiment dialog, any other value reloads
    public final int action;
    public final DocViewActivity holder;

    public DocActionClickListener(DocViewActivity holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                final DocModel document = holder.doc;
                // With no document held, the click does nothing.
                if (document != null) {
                    int adapterPosition = holder.mPositionInDocList;
                    new SentimentDialog(holder, document, new DuplicateDocCallback(holder), adapterPosition).show();
                }
                return;
            }
            default: {
                holder.reload(holder.showDefaultTitle);
                holder.refreshButton.setImageDrawable(holder.refreshDrawableLight);
                holder.refreshButton.setClickable(false);
                final DocViewPresenter presenter = holder.presenter;
                boolean forceReload = holder.showDefaultTitle;
                // The retry runs only with an interactor, a set showDefaultTitle flag and
                // presenter.showLoading true; otherwise only the UI reload happens.
                if (presenter.getInteractorInput() != null && forceReload && presenter.showLoading) {
                    presenter.getInteractorInput().retryDocumentRequest();
                }
                return;
            }
        }
    }
}
