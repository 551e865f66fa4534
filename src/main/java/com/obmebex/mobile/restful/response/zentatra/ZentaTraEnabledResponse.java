/*
 * Holds four notification feature flags for notification center, top tweets, signals and top news,
 * each marked with @Expose for Gson, plus plain getters and setters. getNotificationPermissions
 * packs the current values into a new NotificationPermissions on every call. Since the flags are
 * primitives passed by value, a later setter call does not change an object that was already
 * returned.
 */
package com.obmebex.mobile.restful.response.zentatra;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

public class ZentaTraEnabledResponse extends HttpStatusCodeSimpleResponse {

    /**
     * Each flag defaults to false when never set.
     */
    @Expose private boolean notificationsCenterEnabled;
    @Expose private boolean topTweetsEnabled;
    @Expose private boolean signalsEnabled;
    @Expose private boolean topNewsEnabled;

    public ZentaTraEnabledResponse(String status) {
        super(status);
    }

    public NotificationPermissions getNotificationPermissions() {
        // Arguments go in the order center, tweets, signals, news, which differs from the getter
        // order below; reordering them would swap permissions silently because all four are
        // booleans.
        return new NotificationPermissions(notificationsCenterEnabled, topTweetsEnabled, signalsEnabled, topNewsEnabled);
    }

    public boolean isNotificationsCenterEnabled() {
        return notificationsCenterEnabled;
    }

    public boolean isSignalsEnabled() {
        return signalsEnabled;
    }

    public boolean isTopNewsEnabled() {
        return topNewsEnabled;
    }

    public boolean isTopTweetsEnabled() {
        return topTweetsEnabled;
    }

    public void setNotificationsCenterEnabled(boolean notificationsCenterEnabled) {
        this.notificationsCenterEnabled = notificationsCenterEnabled;
    }

    public void setSignalsEnabled(boolean signalsEnabled) {
        this.signalsEnabled = signalsEnabled;
    }

    public void setTopNewsEnabled(boolean topNewsEnabled) {
        this.topNewsEnabled = topNewsEnabled;
    }

    public void setTopTweetsEnabled(boolean topTweetsEnabled) {
        this.topTweetsEnabled = topTweetsEnabled;
    }
}
