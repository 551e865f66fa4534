package com.obmebex.mobile.top_notifications.common.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.top_notifications.common.ZentaTraType;

import java.util.List;

import app.categories.AppApplication;

import app.gui.GuiHelper;

public class TopNotificationWithDocument extends TopNotification {

    /**
     * Arguments: bold source or author, reach count, reach label, verbiage, and the bold search
     * name used when there are no keywords.
     */
    private static final String top_notification_card_text = "<b>%1$s</b> (%2$s %3$s) %4$s <b>%5$s</b>";
    /**
     * Used without a reach count: bold source or author, verbiage, then bold keywords or search
     * name.
     */
    private static final String TOP_NOTIFICATION_CARD_TEXT_NO_REACH = "<b>%1$s</b> %2$s <b>%3$s</b>";
    /**
     * Leaves the fifth argument unbolded because getKeywordsString already adds its own markup.
     */
    private static final String TOP_NOTIFICATION_CARD_TEXT_KEYWORDS = "<b>%1$s</b> (%2$s %3$s) %4$s %5$s";

    @Expose
    private Document document;

    public TopNotificationWithDocument() {
    }

    /**
     * Copies the fields through the setters; the Document reference is shared with the source
     * object, not duplicated.
     */
    public TopNotificationWithDocument(TopNotificationWithDocument topNotificationWithDocument) {
        super();

        document = topNotificationWithDocument.document;

        setId(topNotificationWithDocument.getId());
        setAlertType(topNotificationWithDocument.getAlertType());
        setCreatedDate(topNotificationWithDocument.getCreatedDate());
        setDetails(topNotificationWithDocument.getDetails());
        setStatus(topNotificationWithDocument.getStatus());
    }

    // (Note): This will only apply to signals
    private String docSourceNameFromSignal() {
        // Returns null after logging when document or details are missing.
        if(document == null || getDetails() == null) {
            Log.e("MW", "Invalid Signal Notification data structure.");
        }
        else {
            String name = document.getSourceNameString();
            // Fallback order is source name, then source URL, then the signal title text, which
            // may itself be null.
            if(name.isEmpty()) { // (Note): If the Source Name is missing for any reason, fall over to the source url
                name = document.getSourceUrl();
                if(name.isEmpty()) { // (Note): If both the name and url are missing for some reason, fall back to the title text
                    name = getContentTitleText();
                }
            }
            return name;
        }
        return null;
    }

    /**
     * Formats up to three keywords fully; beyond three it shows the first two plus a count of the
     * rest. For example, five keywords pass k0, k1 and 3. A null list or zero keywords gives an
     * empty string, which callers treat as no keywords.
     */
    private String getKeywordsString () {
        List<String> keywords = document.getKeywords();
        String keywordsString = "";
        if (keywords != null) {
            int keywordsSize = keywords.size();

            switch (keywordsSize) {
                case 0:
                    keywordsString = "";
                    break;

                case 1:
                    keywordsString = "<b>" + keywords.get(0) + "</b>";
                    break;

                case 2:
                    keywordsString = AppApplication.getAppFormattedString(R.string.two_words_combined, keywords.get(0), keywords.get(1));
                    break;

                case 3:
                    keywordsString = AppApplication.getAppFormattedString(R.string.three_words_combined, keywords.get(0), keywords.get(1), keywords.get(2));
                    break;

                default:
                    keywordsString = AppApplication.getAppFormattedString(R.string.more_than_3_words_combined, keywords.get(0), keywords.get(1), keywordsSize - 2);
                    break;
            }
        }
        return keywordsString;
    }
    private String getSourceOrAuthor() {
        // Tweets are credited to the first author handle, other types to the source name.
        return getZentaTraType() == ZentaTraType.TOP_TWEET ? document.getFirstAuthorHandleString() : document.getSourceNameString();
    }

    /**
     * Wraps every occurrence of each entity in bold tags; for example, "price of gold rose" with
     * entity "gold" becomes "price of <b>gold</b> rose". Missing details or event text give an
     * empty string.
     */
    private String getSignalMainText() {

        String returnText = "";

        if(getDetails() != null && getDetails().getEventText() != null) {

            returnText = getDetails().getEventText();


            if (getDetails().getEntities() != null) {
                for (String anEntity : getDetails().getEntities()) {
                    returnText = returnText.replace(anEntity, "<b>" + anEntity + "</b>");
                }
            }
        }

        return returnText;
    }

    private String makeContentMainTextNoReach() {
        String keywordsString;
        String verbiageText;

        keywordsString = getKeywordsString();

        // With no keywords the no-keywords verbiage is used and the search name fills the last
        // slot, or an empty string if there is none.
        if (keywordsString.isEmpty()) {
            verbiageText = AppApplication.getAppString(R.string.top_notifications_card_text_no_keywords_verbiage);
            keywordsString = (getDetails() != null && getDetails().getSearchName() != null) ? getDetails().getSearchName() : "";
        } else {
            verbiageText = AppApplication.getAppString(R.string.top_notifications_card_text_with_keywords_verbiage);
        }

        return String.format(TOP_NOTIFICATION_CARD_TEXT_NO_REACH, getSourceOrAuthor(), verbiageText, keywordsString);
    }

    private String makeContentMainTextWithReach(String reachString) {
        String keywordsString;
        String numberText;
        String verbiageText;
        String templateText;

        keywordsString = getKeywordsString();

        // The keywords case switches to the template with an unbolded last slot; the other case
        // keeps the bold-search-name template.
        if (keywordsString.isEmpty()) {
            verbiageText = AppApplication.getAppString(R.string.top_notifications_card_text_no_keywords_verbiage);
            keywordsString = (getDetails() != null && getDetails().getSearchName() != null) ? getDetails().getSearchName() : "";
            templateText = top_notification_card_text;
        } else {
            verbiageText =  AppApplication.getAppString(R.string.top_notifications_card_text_with_keywords_verbiage);
            templateText = TOP_NOTIFICATION_CARD_TEXT_KEYWORDS;
        }

        // The reach label reads as followers for tweets and as news reach for every other type.
        numberText = AppApplication.getAppString(getZentaTraType() == ZentaTraType.TOP_TWEET ? R.string.top_notifications_social_followers : R.string.top_notifications_news_reach);
        return String.format(templateText, getSourceOrAuthor(), reachString, numberText, verbiageText, keywordsString);
    }

    public String getContentMainText() {
        String mainText ="";
        if (getZentaTraType() == ZentaTraType.SIGNALS){
            mainText = getSignalMainText();
        } else {

            // A null or empty formatted reach selects the no-reach template; non-signal types need
            // a non-null document here.
            String reach = GuiHelper.formatCountIfPositive(document.getReach());

            if(reach == null || reach.isEmpty()) {
                mainText = makeContentMainTextNoReach();
            }
            else {
                mainText = makeContentMainTextWithReach(reach);
            }
        }

        return mainText;
    }

    public String getContentTitleText() {
        String signalTypeText = null;
        if(ZentaTraType.SIGNALS == getZentaTraType() && getDetails() != null) {
            // Only signals have a title: the event type is upper-cased and its underscores become
            // spaces, so "price_spike" becomes "PRICE SPIKE". Every other case returns null.
            signalTypeText = getDetails().getEventType() != null ? getDetails().getEventType().toUpperCase().replaceAll("_", " ") : null;
        }

        return signalTypeText;
    }


    public Document getDocument() {
        return document;
    }

    // Whether the document has the data needed for its notification type.
    public boolean hasValidDocument() {
        // Top news needs a non-empty source name and tweets a non-empty first author handle.
        // Signals need only a document.
        return document != null &&
                (
                    (getZentaTraType() == ZentaTraType.TOP_NEWS && document.getSourceNameString() != null && !document.getSourceNameString().isEmpty()) ||
                    (getZentaTraType() == ZentaTraType.TOP_TWEET && document.getFirstAuthorHandleString() != null && !document.getFirstAuthorHandleString().isEmpty()) ||
                    getZentaTraType() == ZentaTraType.SIGNALS
                );
    }


    public void setDocument(Document document) {
        this.document = document;
    }

    /**
     * Delegates to the document, so a null document throws here.
     */
    public void standardize(){
        document.standardize();
    }

    public DocSource toDocSource() {
        // (Note): Returns null if there is not enough data available
        Document document = getDocument();
        if(document == null || getDetails() == null) {
            Log.e("MW", "Invalid Signal Notification data structure.");
        }
        else {
            // The information type falls back to SOCIAL when the document has none.
            final String DEFAULT_INFO_TYPE_STRING = InformationType.SOCIAL.toString();

            String infoTypeString = document.getInformationType() != null ?
                    document.getInformationType().toString() :
                    DEFAULT_INFO_TYPE_STRING;

            // Signals take their name from the source, URL or title fallback chain; other types
            // use the search name from the details.
            String name = getZentaTraType() == ZentaTraType.SIGNALS ?
                    docSourceNameFromSignal()
                    :
                    getDetails().getSearchName();

            return new DocSource(name, getId(), new InfoType(infoTypeString));
        }
        return null;
    }



}
