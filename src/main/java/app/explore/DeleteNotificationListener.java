package app.explore;

import android.content.DialogInterface;

import com.obmebex.mobile.restful.response.explore.Notification;

import app.explore3.ExploreDocStreamInteractor;
import app.explore3.ExploreFragment;

/**
 * Positive button of the delete confirmation. It closes the dialog and asks the interactor to
 * delete the subscription by id. adapter.listener must be an
 * ExploreFragment.NotificationDeleteHandler; a null interactor means only the dialog closes.
 */
public class DeleteNotificationListener implements DialogInterface.OnClickListener {
    public final NotificationsAdapter adapter;
    public final Notification notification;

    public DeleteNotificationListener(NotificationsAdapter adapter, Notification notification) {
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        ExploreFragment.NotificationDeleteHandler notificationListener = (ExploreFragment.NotificationDeleteHandler) adapter.listener;
        ExploreDocStreamInteractor interactor = notificationListener.outer.presenter.getInteractorInput();
        if (interactor != null) {
            interactor.deleteKeyword(notification.getSubscriptionId());
        }
    }
}
