/*
 * Wraps a list of TagSubscriptionItem objects set from outside through setTagSubscriptionItems,
 * and reports success by whether that list has been set.
 */
package com.obmebex.mobile.restful.response.tagnotifications;

import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;
import java.util.List;

public class TagSubscriptionResponse extends RestfulResponse {

    private ArrayList<TagSubscriptionItem> tagSubscriptionItems;

    private boolean success;

    public TagSubscriptionResponse(String responseString) {
        super(responseString);
    }

    @Override
    public List<? extends Object> getResultsList() {
        return tagSubscriptionItems;
    }

    /**
     * True for any non-null list, so an empty list still counts as success; false before the
     * setter runs or after it is given null.
     */
    @Override
    public Boolean success() {
        return tagSubscriptionItems != null;
    }

    public ArrayList<TagSubscriptionItem> getTagSubscriptionItems() {
        return tagSubscriptionItems;
    }

    public void setTagSubscriptionItems(ArrayList<TagSubscriptionItem> tagSubscriptionItems) {
        this.tagSubscriptionItems = tagSubscriptionItems;
    }
}
