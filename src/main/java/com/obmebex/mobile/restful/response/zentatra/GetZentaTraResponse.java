/*
 * Carries a status result string plus a notifications list, which is supplied at construction or
 * replaced later. getResultsList returns that list as given, and success reports whether it is
 * non-null.
 */
package com.obmebex.mobile.restful.response.zentatra;

import com.obmebex.mobile.restful.RestfulResponse;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.List;

/**
 * Response object holding a list of top notifications with their documents.
 */
public class GetZentaTraResponse extends RestfulResponse {

    private List<TopNotificationWithDocument>                     mNotifications;

    public GetZentaTraResponse(String result, List<TopNotificationWithDocument> notifications) {
        super(result);
        // The list reference is stored directly, so changes the caller makes to it show through
        // getResultsList.
        mNotifications = notifications;
    }

    @Override
    public List<TopNotificationWithDocument> getResultsList() {
        return mNotifications;
    }

    /**
     * Passing null here makes success report false.
     */
    public void setNotifications(List<TopNotificationWithDocument> notifications) {
        mNotifications = notifications;
    }

    //@formatter:off
    @Override
    public Boolean success(){ return mNotifications != null; }
    //@formatter:on
}
