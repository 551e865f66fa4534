/*
 * Gson model for one page of documents from a search. Alongside the documents it carries paging
 * and sorting fields: page, page size, total pages and documents, group count, and sort field and
 * order. getDocuments never returns null. The boolean overload can also standardize each document
 * in place, while getResultsList hands out the list without standardizing. success gives no
 * verdict and returns null.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;
import java.util.List;

public class DocumentBySearchResponse extends RestfulResponse {

    @Expose
    private Integer totalPages;
    @Expose
    private String sortField;
    @Expose
    private String sortOrder;
    @Expose
    private Integer pageSize;
    @Expose
    private Integer totalDocuments;
    /**
     * The empty-list default is replaced by whatever the setter or parsing assigns, and that may
     * be null.
     */
    @Expose
    private List<Document> documents = new ArrayList<Document>();
    @Expose
    private Integer page;
    @Expose
    private Integer totalGroups;

    public DocumentBySearchResponse(String aJsonString) {
        super(aJsonString);
    }

    /**
     * 
     * @return
     *     The totalPages
     */
    public Integer getTotalPages() {
        return totalPages;
    }

    /**
     * 
     * @param totalPages
     *     The totalPages
     */
    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * 
     * @return
     *     The sortField
     */
    public String getSortField() {
        return sortField;
    }

    /**
     * 
     * @param sortField
     *     The sortField
     */
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    /**
     * 
     * @return
     *     The sortOrder
     */
    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * 
     * @param sortOrder
     *     The sortOrder
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * 
     * @return
     *     The pageSize
     */
    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * 
     * @param pageSize
     *     The pageSize
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 
     * @return
     *     The totalDocuments
     */
    public Integer getTotalDocuments() {
        return totalDocuments;
    }

    /**
     * 
     * @param totalDocuments
     *     The totalDocuments
     */
    public void setTotalDocuments(Integer totalDocuments) {
        this.totalDocuments = totalDocuments;
    }

    /**
     * 
     * @return
     *     The documents
     */
    public List<Document> getDocuments() {
        // A null field yields a fresh empty list that is not stored. Items added to it are
        // therefore lost, and each call returns a new list.
        return (documents!=null?documents:new ArrayList<Document>());
    }

    /**
     * With standardize true, every document in the list is changed in place. Calling it twice
     * standardizes the same objects again, and the getter then returns the changed documents.
     */
    public List<Document> getDocuments(boolean standardize) {
        List<Document> ret = getDocuments();
        if (standardize) {
            for (Document document : ret) {
                document.standardize();
            }
        }
        return ret;
    }

    /**
     * 
     * @param documents
     *     The documents
     */
    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    /**
     * 
     * @return
     *     The page
     */
    public Integer getPage() {
        return page;
    }

    /**
     * 
     * @param page
     *     The page
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * 
     * @return
     *     The totalGroups
     */
    public Integer getTotalGroups() {
        return totalGroups;
    }

    /**
     * 
     * @param totalGroups
     *     The totalGroups
     */
    public void setTotalGroups(Integer totalGroups) {
        this.totalGroups = totalGroups;
    }

    @Override
    public List<Document> getResultsList() {
        // Passes false, so result-list callers get documents as parsed.
        return getDocuments(false);
    }

    @Override
    public Boolean success() {
        // Returns null, so this response offers no success verdict of its own.
        return null;
    }

}
