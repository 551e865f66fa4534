/*
 * Mutable holder of four on/off flags, one for each notification category: the notifications
 * center, signals, top news and top tweets. The no-argument constructor turns on only the
 * notifications center.
 */
package com.obmebex.mobile.top_notifications.common;

public class NotificationPermissions {
    private boolean notificationsCenterEnabled = true;
    private boolean signalsEnabled = false;
    private boolean topNewsEnabled = false;
    private boolean topTweetsEnabled = false;

    public static final int MIN_ENABLED_COUNT = 0;

    public NotificationPermissions() {
        super();
    }

    public boolean isNotificationsCenterEnabled() { return notificationsCenterEnabled; }

    public boolean isSignalsEnabled() { return signalsEnabled; }

    public boolean isTopNewsEnabled() { return topNewsEnabled; }

    public boolean isTopTweetsEnabled() { return topTweetsEnabled; }

    public void setNotificationsCenterEnabled(boolean enabled) { notificationsCenterEnabled = enabled; }

    public void setSignalsEnabled(boolean enabled) { signalsEnabled = enabled; }

    public void setTopNewsEnabled(boolean enabled) { topNewsEnabled = enabled; }

    public void setTopTweetsEnabled(boolean enabled) { topTweetsEnabled = enabled; }

    /**
     * The parameter order differs from the field order: top tweets comes second and signals third,
     * so positional callers must follow this order rather than the field order.
     */
    public NotificationPermissions(boolean notificationsCenterEnabled, boolean topTweetsEnabled, boolean signalsEnabled, boolean topNewsEnabled) {
        this.notificationsCenterEnabled = notificationsCenterEnabled;
        this.signalsEnabled = signalsEnabled;
        this.topNewsEnabled = topNewsEnabled;
        this.topTweetsEnabled = topTweetsEnabled;
    }
}
