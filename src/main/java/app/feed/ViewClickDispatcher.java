package app.feed;

import android.view.View;


/**
 * One click listener shared by several rows. type picks the target: 0 is an event row, 1 a
 * notification row, 2 a checkbox row; other values do nothing.
 * first and second must have the matching types, or the casts throw.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object first;
    public final Object second;
    public ViewClickDispatcher(final Object first, final Object second, final int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void onClick(final View view) {
        final int type = this.type;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    // Types 3 and above named Intercom internals that no served version has.
                }
                else {
                    final CheckboxSectionAdapter checkboxSectionAdapter = (CheckboxSectionAdapter)this.first;
                    final CheckboxSectionAdapter.CheckboxViewHolder checkboxViewHolder = (CheckboxSectionAdapter.CheckboxViewHolder)this.second;
                    // A row tap forwards to the checkbox's own click, so row and checkbox share
                    // one toggle path. It does nothing when there is no listener.
                    if (checkboxSectionAdapter.isNotNull(checkboxSectionAdapter.listener)) {
                        checkboxViewHolder.checkBox.callOnClick();
                    }
                }
            }
            else {
                final NotificationAdapter notificationAdapter = (NotificationAdapter)this.first;
                final NotificationAdapter.NotificationViewHolder notificationViewHolder = (NotificationAdapter.NotificationViewHolder)this.second;
                if (notificationAdapter.isPresent(notificationAdapter.listener)) {
                    // Forwards to the switch's click only when the adapter has a listener.
                    notificationViewHolder.notificationSwitch.callOnClick();
                }
            }
        }
        else {
            final EventNotificationAdapter eventNotificationAdapter = (EventNotificationAdapter)this.first;
            final EventNotificationAdapter.EventViewHolder eventViewHolder = (EventNotificationAdapter.EventViewHolder)this.second;
            if (eventNotificationAdapter.isPresent(eventNotificationAdapter.listener)) {
                eventViewHolder.enabledSwitch.callOnClick();
            }
        }
    }
}
