/*
 * Converts sentiment between one-letter API codes, enum constants and UI labels, and copies a
 * sentiment change onto either of two document model types. Both update helpers follow the same
 * rules. They do nothing when the document or the new sentiment is null, and they keep the stored
 * original when none is passed.
 */
package com.obmebex.mobile.model.enumerators;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocModel;

import app.gui.GuiHelper;

public enum Sentiment {

	POSITIVE("p"),
	NEGATIVE("v"),
	NEUTRAL("n"),
	UNKNOWN_OR_UNRATED("u");

	private final String name;

	Sentiment(String name) {
		this.name = name;
	}

	/**
	 * Case-insensitive. Any other code, such as "N" or "x", becomes NEUTRAL, and null throws.
	 */
	public static Sentiment getFromValue(String value) {
		if (value.toLowerCase().equals("p")) return POSITIVE;
		if (value.toLowerCase().equals("u")) return UNKNOWN_OR_UNRATED;
		if (value.toLowerCase().equals("v")) return NEGATIVE;
		return NEUTRAL;
	}
	public static void updateDocModelSentiment(DocModel document, Sentiment sentiment, boolean isSentimentModified, Sentiment originalSentiment) {
		if (document == null || sentiment == null) return; // Nothing to update.
		document.sentiment = sentiment;
		if (originalSentiment != null) {
			// DocModel keeps the original as its API code, so NEGATIVE is stored as "v".
			document.originalSentiment = originalSentiment.toApiString();
		}
		document.sentimentModified = isSentimentModified;
	}
	public static void updateDocSentiment(Document document, Sentiment sentiment, boolean isSentimentModified,
	                                      Sentiment originalSentiment) {
		if (document == null || sentiment == null) return; // Nothing to update.
		document.setSentiment(sentiment);
		if (originalSentiment != null) {
			document.setOriginalSentiment(originalSentiment);
		}
		document.setIsSentimentModified(isSentimentModified);
	}





	public String toApiString() {
		return this.name;
	}
	public String toUiString() {
		// The label comes from GuiHelper, not from the stored code letter.
		return GuiHelper.getSentimentLabel(this);
	}

}
