/*
 * Pairs a search phrase with its position. sortAndAddStrings uses AscendingComparator to order the
 * pills by ascending orderIndex, then appends their phrases in that order to the caller's string
 * list.
 */
package com.obmebex.mobile.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchPill {
	private String phrase;
	private int orderIndex;
	
	public SearchPill(String phrase, int orderIndex) {
		this.phrase = phrase;
		this.orderIndex = orderIndex;
	}
	
	public static class AscendingComparator implements Comparator<SearchPill> {
		@Override
		public int compare(SearchPill sp1, SearchPill sp2) {
			// Compares the boxed Integers from getOrderIndex. Pills with equal indexes keep their
			// earlier relative order because Collections.sort is stable.
			return sp1.getOrderIndex().compareTo(sp2.getOrderIndex());
		}
	}
	
	public static void sortAndAddStrings(List<SearchPill> searchPills,
			List<String> searchStrings) {
		// Null for either list makes the call a silent no-op. Otherwise the caller's pill list is
		// sorted in place.
		if (searchPills == null || searchStrings == null) {
			return;
		}
		
		Collections.sort(searchPills, new AscendingComparator());
		for (SearchPill searchPill : searchPills) {
			searchStrings.add(searchPill.getPhrase());
		}
	}
	
	/**
	 * @return the orderIndex
	 */
	public Integer getOrderIndex() {
		return orderIndex;
	}

	/**
	 * @return the phrase
	 */
	public String getPhrase() {
		return phrase;
	}

}
