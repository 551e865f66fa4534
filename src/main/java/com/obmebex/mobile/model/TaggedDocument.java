/*
 * Holds a document id together with its match sentence, its position in a list, a tag set and a
 * list of duplicate ids. getTags and getDupIds create empty collections on first call and return
 * the stored object, so anything a caller adds to them stays on this document.
 */
package com.obmebex.mobile.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TaggedDocument {

	private String docId;
	private HashSet<String> tags;
	private String matchSentence;
	private List<String> dupIds;
	/**
	 * Stays 0 until setPositionInList is called.
	 */
	private int positionInList;

	public TaggedDocument(String docId, String matchSentence) {
		this.matchSentence = matchSentence;
		this.docId = docId;

	}

	/**
	 * Leaves matchSentence null.
	 */
	public TaggedDocument(String docId) {
		this.docId = docId;

	}

	/**
	 * @return the docId
	 */
	public String getDocId() {
		return docId;
	}

	/**
	 * @return the dupIds
	 */
	public List<String> getDupIds() {
		if (dupIds == null) {
			dupIds = new ArrayList<String>();
		}
		return dupIds;
	}

	/**
	 * @return the matchSentence
	 */
	public String getMatchSentence() {
		return matchSentence;
	}

	/**
	 * @return the positionInList
	 */
	public int getPositionInList() {
		return positionInList;
	}

	/**
	 * @return the tags
	 */
	public HashSet<String> getTags() {

		if (tags == null) {
			tags = new HashSet<String>();

		}

		return tags;

	}

	/**
	 * @param positionInList
	 *            the positionInList to set
	 */
	public void setPositionInList(int positionInList) {
		this.positionInList = positionInList;
	}
}
