/*
 * Holds one tag subscription change (company, tag, name and an on/off toggle) for Gson to
 * serialize; every field, including the private companyId, carries @Expose, so all four are kept
 * by an expose-only Gson.
 */
package com.obmebex.mobile.restful.request.tagnotifications;

import com.google.gson.annotations.Expose;

public class ChangeTagSubscriptionItem {

    @Expose
    private String companyId;
    @Expose
    public String tagId;
    @Expose
    public String name;
    @Expose
    public boolean toggle;

    /**
     * Leaves every field at its default: null strings and a false toggle.
     */
    public ChangeTagSubscriptionItem(){}

    public ChangeTagSubscriptionItem(String companyId, String tagId, String name, boolean toggle){
        this.companyId = companyId;
        this.tagId = tagId;
        this.name = name;
        this.toggle = toggle;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getTagId() {
        return tagId;
    }

    public boolean isToggle() {
        return toggle;
    }
}
