/*
 * Describes a notification subscription as a NamedItem with a name, id, type, on/off flag and
 * duplicate setting. Only the on/off flag can change after construction. The new-document count is
 * fixed at zero, and setNewDocsKnown ignores its argument.
 */
package com.obmebex.mobile.model;

import com.obmebex.mobile.common.InfoType;

import app.sorting.NamedItem;

public class NotificationSubscription implements NamedItem{
    private String mName;
    private String mId;
    private InfoType mType;
    private boolean isNotificationOn;
    private String mDuplicateSetting;

    public NotificationSubscription(String name, String id, InfoType type, boolean isOn, String duplicateSetting) {
        mName = name;
        mId = id;
        mType = type;
        isNotificationOn = isOn;
        // A null duplicate setting defaults to "all", so getDuplicateSetting never returns null.
        mDuplicateSetting = duplicateSetting != null ? duplicateSetting : "all";
    }

    public String getDuplicateSetting() {
        return mDuplicateSetting;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public InfoType getType() {
        return mType;
    }

    public boolean isNotificationOn() {
        return isNotificationOn;
    }

    public void setNotificationOn(boolean isNotificationOn) {
        this.isNotificationOn = isNotificationOn;
    }

    @Override
    public int getNewDocsKnown() {
        return 0;
    }

    public void setNewDocsKnown(int docsKnown) { }
}
