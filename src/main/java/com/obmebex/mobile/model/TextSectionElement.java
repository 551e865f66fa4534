package com.obmebex.mobile.model;

import com.obmebex.mobile.common.InfoType;

/**
 * A {@link SectionElement} with a text string.
 */
public class TextSectionElement extends SectionElement{
	/**
	 * Extra display text. The section title still comes from the parent's getCapitalizedHeader.
	 */
	private String mText;

	/**
	 * Constructor
	 * 
	 * @param headerType the type of this section
	 * @param searchId the search ID of this section
	 * @param text the text String to display
	 */
	public TextSectionElement (InfoType headerType, String searchId, String text) {
		// The header type must have a non-null category for getCapitalizedHeader to work.
		super(headerType, searchId);
		mText = text;
	}

	/**
	 * Get the text String of this section.
	 * 
	 * @return the text String
	 */
	public String getText() {
		return mText;
	}
}
