/*
 * Long-press handler that branches on presenter.showLoading. If it is true, the router shares the
 * holder's document with the presenter's title. Otherwise the presenter's view is told to hide
 * progress.
 */
package app.doclist;

import android.view.View;

import com.obmebex.mobile.monitor.common.DocModel;

public class DocLongClickListener implements View.OnLongClickListener {

    public final DocViewActivity holder;

    public DocLongClickListener(DocViewActivity holder) {

        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        final DocViewPresenter presenter = holder.presenter;
        final DocModel document = holder.doc;
        if (presenter.showLoading) {
            if (presenter.getRouter() != null) {
                presenter.getRouter().routeToSharing(document, presenter.docTitle, true);
            }
        } else {
            if (presenter.getView() != null) {
                presenter.getView().hideProgress();
            }
        }
        // Returning false leaves the long click unconsumed, so the framework may still handle it
        // after this.
        return false;
    }
}
