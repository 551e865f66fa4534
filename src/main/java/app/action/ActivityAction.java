/*
 * Base of one deep-link step. It holds the deep link, the activity it works on and the following
 * step, so the steps form a singly linked chain that finishAction walks one link at a time.
 */
package app.action;

import android.app.Activity;

import app.callback2.ActivityLifecycle;
import app.deeplink.DeepLink;

/**
 * One step of a deep-link chain. A step does its work in attach and then hands the activity on to
 * the next step with finishAction.
 */
public abstract class ActivityAction implements ActivityLifecycle {
    public DeepLink deepLink;
    public Activity activity;
    public ActivityLifecycle next;

    @Override
    public ActivityLifecycle getNext() {
        return next;
    }

    /**
     * Runs the next step with this step's activity; the last step ends the chain.
     */
    public void finishAction() {
        // A null next ends the chain without any further call.
        if (next != null) {
            next.attach(activity);
        }
    }
}
