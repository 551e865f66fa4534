/*
 * Read state of a notification, carried as lower-case strings. Gson maps the JSON values through
 * SerializedName, getFromValue maps them by hand, and toString returns the same string.
 */
package com.obmebex.mobile.top_notifications.common;

import com.google.gson.annotations.SerializedName;

public enum ZentaTraStatus {
    @SerializedName("new")
    NEW_UNSEEN("new"),
    @SerializedName("seen")
    SEEN("seen"),
    @SerializedName("read")
    READ("read"),
    @SerializedName("unread")
    UNREAD("unread");

    private final String name;

    ZentaTraStatus(final String s) {
        name = s;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Any unrecognised string falls back to NEW_UNSEEN; for example "archived" gives NEW_UNSEEN. A
     * null name throws NullPointerException in the string switch.
     */
    public static ZentaTraStatus getFromValue(String name) {
        switch (name) {
            case "seen" :
                return SEEN;
            case "read" :
                return READ;
            case "unread" :
                return UNREAD;
            case "new" :
                return NEW_UNSEEN;
        }
        return NEW_UNSEEN; // default
    }

}
