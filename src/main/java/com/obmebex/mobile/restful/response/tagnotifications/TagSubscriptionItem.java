/*
 * Adds the owning user's id to the fields inherited from ChangeTagSubscriptionItem.
 */
package com.obmebex.mobile.restful.response.tagnotifications;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.restful.request.tagnotifications.ChangeTagSubscriptionItem;

public class TagSubscriptionItem extends ChangeTagSubscriptionItem {

    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }
}
