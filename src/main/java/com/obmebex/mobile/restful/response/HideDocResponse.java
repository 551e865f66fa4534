/*
 * Reads the modified-document count from the JSON key nrDocumentsModified and treats any positive
 * count as success.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

/**
 * 
 * Response holding the number of documents that were hidden.
 *
 */
public class HideDocResponse extends RestfulResponse {

	/**
	 * A primitive int, so an absent key leaves 0 and the reply reads as failure. For example, 3
	 * gives true and 0 gives false.
	 */
	@Expose
	@SerializedName("nrDocumentsModified")
	public int hiddenDocs;

	@Override
	public Boolean success() {
		return hiddenDocs > 0;
	}

	@Override
	public List<?> getResultsList() {
		return null;
	}

}
