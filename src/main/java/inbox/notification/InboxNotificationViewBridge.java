/*
 * Sits between a notification presenter and the real screen, implementing the same view interface
 * so that each callback is passed on to the attached view.
 */
package inbox.notification;

import app.document.MvpPresenter;

import java.util.List;

import app.sorting.NamedItem;

public class InboxNotificationViewBridge extends MvpPresenter<InboxNotificationView, ActivityCloser, InboxNotificationContract>
        implements InboxNotificationView {
    @Override
    public void updateToggle(String id, boolean isEnabled) {
        // Skipping the call when no view is attached lets late request results arrive after the
        // screen is gone without failing.
        if (getView() != null) {
            getView().updateToggle(id, isEnabled);
        }
    }

    @Override
    public void showSubscriptions(List<NamedItem> items) {
        if (getView() != null) {
            getView().showSubscriptions(items);
        }
    }

    @Override
    public void onRequestFailure(String requestName, Object result) {
        if (getView() != null) {
            getView().onRequestFailure(requestName, result);
        }
    }
}
