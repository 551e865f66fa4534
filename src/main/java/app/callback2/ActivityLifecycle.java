/*
 * Contract for a linked hook that attaches to an Activity and exposes the next link.
 */
package app.callback2;

import android.app.Activity;

public interface ActivityLifecycle {
    ActivityLifecycle getNext();

    void attach(Activity activity);
}
