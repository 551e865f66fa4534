/*
 * Menu click handler where action 0 asks the presenter's router to go back. Any other action
 * passes the holder's document to the presenter's onItemRemoved. Both branches read the presenter
 * and the document from the shared DocViewActivity holder.
 */
package app.doclist;

import android.view.View;

import com.obmebex.mobile.monitor.common.DocModel;

public final class DocMenuClickListener implements View.OnClickListener {
    // 0 navigates back, any other value updates the shown document
    public final int action;
    public final DocViewActivity holder;

    public DocMenuClickListener(DocViewActivity holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                final DocViewPresenter presenter = this.holder.presenter;
                // With no router, action 0 is a no-op.
                if (presenter.getRouter() != null) {
                    presenter.getRouter().goBack();
                }
                return;
            }
            default: {
                final DocModel document = this.holder.doc;
                // Removal is skipped when no document is held or its enabled flag is false.
                if (document != null && document.enabled) {
                    final DocModel storedDoc = document;
                    this.holder.presenter.onItemRemoved(storedDoc);
                }
                return;
            }
        }
    }
}
