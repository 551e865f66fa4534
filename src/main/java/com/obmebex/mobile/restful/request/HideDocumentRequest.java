/*
 * Builds and posts a request that hides a document together with its duplicate and cluster
 * documents within one search. Callers fill the id list through setDupDocIds, set the main
 * document id and the search id, then submit. serializeRequestPayload turns these values into a
 * HideDocModel JSON body, and deserializeResponsePayload takes functional success from the parsed
 * HideDocResponse.
 */
package com.obmebex.mobile.restful.request;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponse;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.HideDocResponse;

import java.util.ArrayList;
import java.util.List;

public class HideDocumentRequest extends RestfulRequest<HideDocResponse>
{

    private final String TAG = "HideDocumentRequest";
    /**
     * Accumulates ids across calls to setDupDocIds and is never cleared here, so repeated calls
     * keep adding ids.
     */
    private List<String> dupDocIds = new ArrayList<String>();
    private String mainHiddenDocId;
    private String searchId;

    public static final int ASK_HIDE_DUPS = 0;
    public static final int HIDE_DOC = 1;

    public HideDocumentRequest(RestfulResponseConsumer requestCallbackObj)
    {
        super(requestCallbackObj, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
    }

    /**
     * Shape of the JSON body: the list of document ids and the search id, written under the names
     * documentIds and searchId.
     */
    public static class HideDocModel {

        @Expose
        @SerializedName("documentIds")
        public List<String> documentIds;

        @Expose
        @SerializedName("searchId")
        public String searchId;

        /**
         * The private constructor means only this request class builds the body in code.
         */
        private HideDocModel() {}

        public String getSearchId() {
            return searchId;
        }

        public void setDocumentIds(List<String> documentIds) {
            this.documentIds = documentIds;
        }

        public void setSearchId(String searchId) {
            this.searchId = searchId;
        }
    }

    @Override
    public String serializeRequestPayload()
    {
        String payload = null;
        // Both searchId and mainHiddenDocId must be non-null and non-empty; otherwise an error is
        // logged and the method returns null.
        if(searchId != null && !searchId.isEmpty() && mainHiddenDocId != null && !mainHiddenDocId.isEmpty()) {
            // The main id is appended to dupDocIds itself, after any duplicate and cluster ids,
            // and the model receives that same list; for example, duplicates [a, b] and main id m
            // give documentIds [a, b, m].
            dupDocIds.add(mainHiddenDocId);
            HideDocModel docData = new HideDocModel();
            docData.setDocumentIds(dupDocIds);
            docData.setSearchId(searchId);
            // A separate plain Gson instance writes the body, so the configuration of the shared
            // mGson does not apply to it.
            payload = new GsonBuilder().create().toJson(docData);
        }else{
            //Hide Documents requested with null or empty searchId or mainHiddenDocId
            Log.e(TAG, "null values");
        }
        return payload;
    }

    @Override
    public void deserializeResponsePayload()
    {
        RestfulResponse response = mGson.fromJson(mResponseJsonString, HideDocResponse.class);
        mDeserializedResponse = (HideDocResponse) response;
        // An empty body leaves mDeserializedResponse null and the functional success flag
        // unchanged.
        if(response!=null){
            mRequestFunctionalSuccess = ((HideDocResponse) response).success();
        }
    }

    @Override
    public REQUEST_TYPE getRequestType()
    {
        return REQUEST_TYPE.POST;
    }

    @Override
    public void parameters(String... params)
    {

    }

    public void setDupDocIds(List<String> ids, List<String> clusterIds) {
        // Null or empty lists are skipped, and ids appearing in both lists are not merged; for
        // example, ids [a] and clusterIds [a, c] give [a, a, c].
        if(ids != null && ids.size()>0 )
            dupDocIds.addAll(ids);
        if(clusterIds != null && clusterIds.size()>0)
            dupDocIds.addAll(clusterIds);
    }

    public void setMainHiddenDocId(String id) {
        mainHiddenDocId = id;
    }

    public void setSearchId(String id) {
        searchId = id;
    }

    @Override
    public void submit(Object... extraInfo)
    {
        doSubmitRequest();
    }

    @Override
    public String getObjectType()
    {
        return "documents";
    }

    @Override
    public String getObjectAction()
    {
        return "hide";
    }

    @Override
    public String getRequestName()
    {
        return "Hide Doc";
    }
}
