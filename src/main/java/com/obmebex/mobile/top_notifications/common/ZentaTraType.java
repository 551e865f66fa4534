package com.obmebex.mobile.top_notifications.common;

/**
 * Derived from alertType by TopNotification.getZentaTraType.
 */
public enum ZentaTraType {
    TOP_TWEET, TOP_NEWS, SIGNALS
}
