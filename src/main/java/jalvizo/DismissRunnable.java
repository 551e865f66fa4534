/*
 * When run, clears the given activity's E flag and then calls its c0 with 1, in that order.
 */
package jalvizo;

import com.jalvizo.JalviZoActivity;

public class DismissRunnable implements Runnable {
    public final JalviZoActivity activity;

    public DismissRunnable(JalviZoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.E = false;
        activity.c0(1);
    }
}
