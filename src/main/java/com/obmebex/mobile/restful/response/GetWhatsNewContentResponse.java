/*
 * Gson model for what's-new content: a timestamp, a type string and a list of full search models.
 * getSearches, which also backs getResultsList, never returns null. success returns null, leaving
 * no verdict.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;
import java.util.List;

public class GetWhatsNewContentResponse extends RestfulResponse {

    /**
     * A Long wrapper, so an absent key leaves null rather than zero.
     */
    @Expose
    private Long timestamp;
    @Expose
    private String type;
    @Expose
    private List<WhatsNewFullSearchModel> searches = new ArrayList<WhatsNewFullSearchModel>();

    public GetWhatsNewContentResponse(String aJsonString) {
        super(aJsonString);
    }

    @Override
    public List<WhatsNewFullSearchModel> getResultsList() {
        return getSearches();
    }

    public List<WhatsNewFullSearchModel> getSearches() {
        // A null field yields a fresh empty list that is not stored, so additions to it are lost.
        return (searches!=null?searches:new ArrayList<WhatsNewFullSearchModel>());
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setSearches(List<WhatsNewFullSearchModel> searches) {
        this.searches = searches;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Boolean success() {
        // Returns null; callers must not unbox it without a check.
        return null;
    }
}
