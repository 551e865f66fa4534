package document;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;

import app.categories.AppApplication;
import app.feed.card.DocumentCard;
import app.gui.GuiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DocumentUtils {
	
	/**
	 * Only BROADCAST and SOCIAL have their own plural resource; null and every other type fall
	 * back to the article plural. Quantity picks the plural form, so 1 and 10 may give different
	 * words.
	 */
	public static String getTypeLabel(InformationType informationType, int quantity) {
		if (informationType == null || informationType != InformationType.BROADCAST && informationType != InformationType.SOCIAL) {
			return AppApplication.getAppQuantityString(R.plurals.article, quantity);
		}
		if (informationType == InformationType.BROADCAST) {
			return AppApplication.getAppQuantityString(R.plurals.media, quantity);
		}
		if (informationType == InformationType.SOCIAL) {
			return AppApplication.getAppQuantityString(R.plurals.post, quantity);
		}
		return "";
	}

	/**
	 * Returns null, not an empty map, for null or empty input. The anonymous TypeToken keeps the
	 * generic type, so values come back as Long in a LinkedHashMap that keeps the JSON key order.
	 */
	public static LinkedHashMap<String, Long> parseScores(String raw) {
		LinkedHashMap<String, Long> result = null;
		if (raw != null && !raw.isEmpty()) {
			result = new Gson().fromJson(raw, new TypeToken<LinkedHashMap<String, Long>>() {}.getType());
		}
		return result;
	}

	/**
	 * Null and empty maps give an empty string rather than null, so a caller storing the result
	 * never gets null. A map with key a and value 3 gives {"a":3}.
	 */
	public static String serializeScores(LinkedHashMap<String, Long> socialScores) {
		String result = null;
		if (socialScores != null && !socialScores.isEmpty()) {
			result = new Gson().toJson(socialScores);
			if (result == null || result.isEmpty()) {
				result = "";
			}
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * A null document gives a null model. Duplicate data (priority, wordCount, keywords, hashtags
	 * and title) is filled only when the document allows dupe text for this source. Keywords and
	 * hashtags are filled only when the duplicate content size is also positive, and keywords
	 * collects the non-empty ids of the getSelriTec documents in order.
	 */
	public static DocModel toDocModel(DocSource source, Document document) {
		DocModel docModel = null;
		if (document != null) {
			docModel = new DocModel();
			docModel.excerpt = document.getDocumentId();
			docModel.byline = document.getProvider();
			docModel.tags = document.getTags();
			docModel.sentiment = document.getSentiment();
			docModel.originalSentiment = document.getOriginalSentimentStr();
			docModel.language = document.getStatUrl();
			docModel.starred = document.allowPremiumBanner();
			docModel.saved = document.isPremium();
			// shareable is true unless both sharing and internal sharing are disabled.
			docModel.shareable = !(document.isSharingDisabled() && document.isInternalSharingDisabled());
			docModel.flagged = document.allowTranslate();
			docModel.informationType = document.getInformationType();
			if (document.allowDupeText(source)) {
				docModel.priority = document.getDupCount();
				docModel.wordCount = document.getDupDocContentSize();
				if (document.getDupDocContentSize() > 0) {
					ArrayList<String> keywords = new ArrayList<String>();
					if (document.getSelriTec() != null) {
						for (Document item : document.getSelriTec()) {
							if (item.getDocumentId() != null && !item.getDocumentId().isEmpty()) {
								keywords.add(item.getDocumentId());
							}
						}
					}
					docModel.keywords = keywords;
					docModel.hashtags = document.getRemainingSelriTecIds();
				}
			}
			docModel.source = source;
			docModel.body = document.getMatchSentence();
			docModel.mediaUrl = document.getLanguage();
			if (document.allowDupeText(source)) {
				docModel.title = Integer.toString(document.getDupCount());
			}
			// author holds the score JSON, which is empty when there are no scores. summary is the
			// reach formatted by GuiHelper, and reach is the sentiment's index from DocumentCard.
			docModel.author = DocumentUtils.serializeScores(document.getSocialScores());
			docModel.timestamp = document.getReach();
			docModel.summary = GuiHelper.formatCountIfPositive(document.getReach());
			docModel.sentiment = document.getSentiment();
			docModel.sentimentModified = document.isSentimentModified();
			docModel.reach = DocumentCard.sentimentToIndex(document.getSentiment());
		}
		return docModel;
	}

}
