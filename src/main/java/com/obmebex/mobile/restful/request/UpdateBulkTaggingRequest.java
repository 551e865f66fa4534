/*
 * Adds or removes tags on a batch of documents by posting to "tags/documents" on the mobile BFF
 * tag service. The constructor chosen fixes the mode. The two-argument one names the request "add
 * bulk tagging" with no action, and the three-argument one names it "remove bulk tagging" with the
 * given action. Callers fill the tag lists through the setters before submit, and
 * serializeRequestPayload builds a BulkTaggingData body from the lists that match the mode.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;

import java.util.List;

import okhttp3.Request;

import app.categories.AppCache;

public class UpdateBulkTaggingRequest extends DocumentRequest{
    private List<String> docIds;
    private List<String> addedTagIds;
    private List<String> removedTagIds;
    private List<String> createdTags;
    private String action = null;
    private String requestName;

    public UpdateBulkTaggingRequest(RestfulResponseConsumer responseReceiver, List<String> tagIds) {
        super(responseReceiver, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/tagservice/v1");
        // The list passed as tagIds is stored as docIds and sent under "documentIds".
        this.docIds = tagIds;
        this.requestName = "add bulk tagging";
    }

    public UpdateBulkTaggingRequest(RestfulResponseConsumer responseReceiver, List<String> tagIds, String action) {
        super(responseReceiver, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/tagservice/v1");
        this.action = action;
        this.docIds = tagIds;
        this.requestName = "remove bulk tagging";
    }

    @Override
    public void addHeaders(Request.Builder requestBuilder) {
        // Sent from AppCache.authToken when there is one.
        if (AppCache.authToken != null)
            requestBuilder.addHeader("Authorization",  AppCache.authToken);
        requestBuilder.addHeader("Accept","application/json, text/html; charset=utf-8");
    }

    @Override
    public String getObjectType() {
        return "tags/documents";
    }

    @Override
    public String getObjectAction() {
        // Null for the add constructor, the caller-supplied string for remove.
        return action;
    }

    @Override
    public String getRequestName() {
        return requestName;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public void submit(Object... requestState) {
        // The submit arguments are ignored; everything the body needs comes from the fields.
        doSubmitRequest(null);
    }

    @Override
    public String serializeRequestPayload() {
        BulkTaggingData bulkTaggingData = new BulkTaggingData();
        // The mode is read back from requestName, so the name strings set in the constructors also
        // act as the switch. Changing one string without the other would send the wrong lists.
        if(requestName.equals("add bulk tagging")) {
            // Null or empty lists leave the matching BulkTaggingData field null instead of set.
            // For example, adding with createdTags ["urgent"] and no addedTagIds fills tagNames
            // and documentIds while tagIds stays null.
            if(createdTags != null && !createdTags.isEmpty()) {
                bulkTaggingData.setCreatedTags(createdTags);
            }
            if(addedTagIds != null && !addedTagIds.isEmpty()) {
                bulkTaggingData.setTagIds(addedTagIds);
            }
        } else {
            if(removedTagIds != null && !removedTagIds.isEmpty()) {
                // On removal only removedTagIds is used, under the same "tagIds" key as added ids,
                // and created tags are never sent.
                bulkTaggingData.setTagIds(removedTagIds);
            }
        }
        bulkTaggingData.setDocIds(docIds);
        return mGson.toJson(bulkTaggingData);
    }

    public void setAddedTagIds(List<String> tagIds) {
        this.addedTagIds = tagIds;
    }

    public void setRemovedTagIds(List<String> tagIds){
        this.removedTagIds = tagIds;
    }

    public void setCreatedTags(List<String> createdTags){
        this.createdTags = createdTags;
    }
    
    public static class BulkTaggingData {
        
    	@SerializedName("tagIds")
        @Expose
        private List<String> tagIds;
    	@SerializedName("tagNames")
        @Expose
        private List<String> createdTags;
        @SerializedName("documentIds")
        @Expose
        private List<String> docIds;
        
        public List<String> getTagIds() {
            return tagIds;
        }
        
        public void setTagIds(List<String> tagIds) {
            this.tagIds = tagIds;
        }
        
        public List<String> getCreatedTags() {
            return createdTags;
        }
        
        public void setCreatedTags(List<String> createdTags) {
            this.createdTags = createdTags;
        }
        
        public List<String> getDocIds() {
            return docIds;
        }
        
        public void setDocIds(List<String> docIds) {
            this.docIds = docIds;
        }
    }
}
