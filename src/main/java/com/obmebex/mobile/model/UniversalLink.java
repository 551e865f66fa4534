/*
 * Gson-exposed payload describing a link to a document, along with the user, company, search and
 * tag context and the operation and source that produced it.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;

public class UniversalLink {
	@Expose private String url;
	@Expose private String documentId;
	@Expose private String operation;
	@Expose private String source;
	@Expose private String searchId;
	@Expose private String searchType;
	@Expose private String tagName;
	@Expose private String userId;
	@Expose private String companyId;
	@Expose private String searchName;

	public UniversalLink(Document doc, String docId, String userId, String companyId, String searchId, String tagName, String source, String operation, String searchName, String searchType) {
		// Uses the paywall URL when it is non-empty and otherwise the source URL, even if that is
		// null. doc must not be null. The docId argument is stored as given and is not read from
		// doc.
		if (doc.getPaywallUrl() != null && !doc.getPaywallUrl().isEmpty())
			this.url = doc.getPaywallUrl();
		else
			this.url = doc.getSourceUrl();
		this.documentId = docId;
		this.userId = userId;
		this.companyId = companyId;
		this.searchId = searchId;
		this.searchName = searchName;
		this.searchType = searchType;
		this.tagName = tagName;
		this.source = source;
		this.operation = operation;
	}

	/**
	 * @return the documentId
	 */
	public String getDocumentId() {
		return documentId;
	}
}
