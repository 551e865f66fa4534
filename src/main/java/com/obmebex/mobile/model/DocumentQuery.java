/*
 * Carries the paging, sorting, grouping and date settings of a document query as strings, plus a
 * flag for returning all documents.
 */
package com.obmebex.mobile.model;

public class DocumentQuery {
	private String groupOption;
	private String page;
	private String pageSize;
	private String sortField;
	private String sortOder;
	private String dateStart;
	private String dateEnd;
	private boolean shouldReturnAllDocuments;

	/**
	 * Defaults are no grouping, page "0" and descending order by date. The page size and both
	 * dates stay null until set.
	 */
	public DocumentQuery() {
		setGroupOption("none");
		setPage("0");
		setSortField("date");
		setSortOder("DESC");
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public String getDateStart() {
		return dateStart;
	}

	public String getGroupOption() {
		return groupOption;
	}

	public String getPage() {
		return page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getSortField() {
		return sortField;
	}

	public String getSortOder() {
		return sortOder;
	}

	/**
	 * Reads the flag set by setShouldReturnAllDocuments, which is false by default.
	 */
	public boolean returnAllDocuments() {
		return shouldReturnAllDocuments;
	}

	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	public void setGroupOption(String groupOption) {
		this.groupOption = groupOption;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setShouldReturnAllDocuments(boolean shouldReturnAllDocuments) {
		this.shouldReturnAllDocuments = shouldReturnAllDocuments;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public void setSortOder(String sortOder) {
		this.sortOder = sortOder;
	}
}
