/*
 * Plain Gson model for the context object of a context-URL reply. Ten String fields are each bound
 * to the JSON key of the same name, marked for exposure, and given a getter and setter. Nothing
 * validates or normalizes values: a key missing from the JSON leaves its field null, and every
 * setter accepts null. toString prints all ten fields for logging, in its own order rather than
 * declaration order.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContextURL {

    @SerializedName("documentId")
    @Expose
    private String documentId;
    @SerializedName("companyId")
    @Expose
    private String companyId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("searchId")
    @Expose
    private String searchId;
    @SerializedName("operation")
    @Expose
    private String operation;
    @SerializedName("tagName")
    @Expose
    private String tagName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("searchType")
    @Expose
    private String searchType;
    /**
     * searchName is bound and printed like the other fields, and no code here checks its value.
     */
    @SerializedName("searchName")
    @Expose
    private String searchName;

    /**
     * 
     * @return
     *     The documentId
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * 
     * @param documentId
     *     The documentId
     */
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * 
     * @return
     *     The companyId
     */
    public String getCompanyId() {
        return companyId;
    }

    /**
     * 
     * @param companyId
     *     The companyId
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @return
     *     The source
     */
    public String getSource() {
        return source;
    }

    /**
     * 
     * @param source
     *     The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 
     * @return
     *     The searchId
     */
    public String getSearchId() {
        return searchId;
    }

    /**
     * 
     * @param searchId
     *     The searchId
     */
    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    /**
     * 
     * @return
     *     The operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     * 
     * @param operation
     *     The operation
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * 
     * @return
     *     The tagName
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * 
     * @param tagName
     *     The tagName
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return
     *     The searchType
     */
    public String getSearchType() {
        return searchType;
    }

    /**
     * 
     * @param searchType
     *     The searchType
     */
    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * These two accessors lack javadoc but behave like the rest, a plain read and write of the
     * field.
     */
    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    @Override
    public String toString() {
        // String concatenation renders a null field as the text null, so a missing key shows as,
        // for example, url='null' rather than being dropped.
        return "ContextURL{" +
                "url='" + url + '\'' +
                ", userId='" + userId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", searchId='" + searchId + '\'' +
                ", source='" + source + '\'' +
                ", tagName='" + tagName + '\'' +
                ", operation='" + operation + '\'' +
                ", documentId='" + documentId + '\'' +
                ", searchName='" + searchName + '\'' +
                ", searchType='" + searchType + '\'' +
                '}';
    }
}
