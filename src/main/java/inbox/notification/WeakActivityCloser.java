/*
 * Closes the inbox notification screen through a weak reference, so holding the closer does not
 * keep the activity alive.
 */
package inbox.notification;

import com.obmebex.mobile.settings.inbox.InboxNotificationActivity;

import java.lang.ref.WeakReference;

public class WeakActivityCloser implements ActivityCloser {
    public WeakReference<InboxNotificationActivity> activity;

    public WeakActivityCloser(InboxNotificationActivity activity) {
        this.activity = new WeakReference<InboxNotificationActivity>(activity);
    }

    @Override
    public void close() {
        // Does nothing once the activity has been collected or was never set.
        if(activity != null && activity.get() != null) {
            activity.get().finish();
        }

    }
}
