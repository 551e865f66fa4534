/*
 * Binds the context and document objects of a context-URL reply through Gson. Success requires
 * both objects, and there is no result list.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class ContextURLResponse extends RestfulResponse {

    @SerializedName("context")
    @Expose
    private ContextURL context;

    @SerializedName("document")
    @Expose
    private Document document;

    public ContextURL getContextURL() {
        return context;
    }

    public Document getPartialDocument() {
        return document;
    }

    @Override
    public Boolean success() {
        // Both objects must be present. A reply with a context but no document counts as failure.
        return (getPartialDocument()!=null && getContextURL() != null);
    }

    @Override
    public List<?> getResultsList() {
        return null;
    }

}
