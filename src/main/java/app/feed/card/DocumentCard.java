/*
 * Feed card that wraps one Document and its DocSource and, in bind(), precomputes what a list item
 * shows: title, highlighted body and ingress, date label, country prefix, reach, duplicate count,
 * tags, image and video id. Icon drawables live in static lists shared by all cards. loadIcons
 * fills the two sentiment lists, and the first bind that has a context fills the media list. Each
 * card then stores only indices, which getSentimentDrawable and getMediaDrawable resolve against
 * those lists. equals and hashCode identify a card by its source URL plus its document id.
 */
package app.feed.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import app.measurement.YouTubeUrls;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.categories.AppApplication;
import app.gui.DateHelper;
import app.gui.GuiHelper;
import app.gui.TextHighlighter;

public class DocumentCard implements CardKind {

    /**
     * Indexed by sentimentToIndex (0 positive, 1 neutral, 2 negative, 3 unknown or unrated);
     * ringIcons is used when the sentiment was not modified, circleIcons when it was.
     */
    public static List<Drawable> ringIcons;
    public static List<Drawable> circleIcons;
    /**
     * Indexed by mediaIconIndex; positions come from the add order in bind, so the switches there
     * must change together with that order.
     */
    public static List<Drawable> mediaIcons;
    public Document document;
    public DocSource source;
    public Context context;
    public List<String> tags;

    public SpannableString ingressText;
    public SpannableString bodyText;
    public boolean hasBodyMatch;
    public boolean hasTitle;
    public boolean hasImage;
    /**
     * Index into mediaIcons; a negative value makes getMediaDrawable return null.
     */
    public int mediaIconIndex = 0;
    public String countryPrefix;
    public String dateText = "";
    public String videoId = "";
    /**
     * Index into ringIcons or circleIcons, set from the document sentiment in bind.
     */
    public int sentimentIndex;
    public SpannableString dupCountText;
    public String reach = "";
    public Spanned title = new SpannedString("");
    public String firstImage = "";
    /**
     * Position of the fallback icon in mediaIcons, recorded while that list is filled.
     */
    public static int defaultMediaIcon;

    /**
     * The defaults set here survive when bind's guard rejects the document or source, so such a
     * card keeps the title, image and body-match flags true and a null body.
     */
    public DocumentCard(Context context, Document doc, DocSource source) {
        countryPrefix = "";
        bodyText = null;
        hasBodyMatch = true;
        hasTitle = true;
        hasImage = true;
        document = doc;
        this.source = source;
        this.context = context;
        bind();
    }

    /**
     * Maps a sentiment to the slot shared by ringIcons and circleIcons; any value not named here
     * falls through to 1, the neutral slot.
     */
    public static int sentimentToIndex(Sentiment s) {
        switch (s) {
            case POSITIVE:
                return 0;
            case NEGATIVE:
                return 2;
            case UNKNOWN_OR_UNRATED:
                return 3;
        }
        return 1;
    }

    /**
     * Fills each sentiment list only while it is null, so repeat calls do nothing; the add order
     * must match sentimentToIndex.
     */
    public static void loadIcons() {
        AppApplication app = AppApplication.instance;

        if (ringIcons == null) {
            ringIcons = new LinkedList<>();
            ringIcons.add(ContextCompat.getDrawable(app, R.drawable.card_view_positive_ring));
            ringIcons.add(ContextCompat.getDrawable(app, R.drawable.card_view_neutral_ring));
            ringIcons.add(ContextCompat.getDrawable(app, R.drawable.card_view_negative_ring));
            ringIcons.add(ContextCompat.getDrawable(app, R.drawable.sentiment_unknown));
        }
        if (circleIcons == null) {
            circleIcons = new LinkedList<>();
            circleIcons.add(ContextCompat.getDrawable(app, R.drawable.card_view_positive_circle));
            circleIcons.add(ContextCompat.getDrawable(app, R.drawable.card_view_neutral_circle));
            circleIcons.add(ContextCompat.getDrawable(app, R.drawable.card_view_negative_circle));
            circleIcons.add(ContextCompat.getDrawable(app, R.drawable.sentiment_unrated));
        }
    }

    /**
     * Loads the icons first, so it works before any card has been bound; a modified sentiment
     * selects the circle variant.
     */
    public static Drawable getSentimentIcon(boolean modified, int sentiment) {
        loadIcons();
        return (modified ? circleIcons.get(sentiment) : ringIcons.get(sentiment));
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public int getSpanSize() {
        return 14;
    }

    /**
     * Returns -1 when the document or its information type is missing, 0 for news or broadcast and
     * 1 for every other type; bind uses 0 and 1 to choose the body highlighting.
     */
    public int getInformationKind() {

        if (document == null) {
            return -1;
        }

        InformationType infoType = document.getInformationType();
        if (infoType == null) {
            return -1;
        }

        if (infoType.equals(InformationType.NEWS) ||
                infoType.equals(InformationType.BROADCAST)) return 0;
        else return 1;

    }

    /**
     * Relies on ringIcons and circleIcons already being loaded, which bind does once past its
     * guard; a null document falls back to the ring set.
     */
    public Drawable getSentimentDrawable() {
        return document == null || !document.isSentimentModified() ?
                ringIcons.get(sentimentIndex) : circleIcons.get(sentimentIndex);
    }

    /**
     * Two cards match only when both sources are non-blank with equal URLs and both documents have
     * equal non-null ids; the class check keeps other card kinds from matching.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;

        if (o == null) {
            ret = false;
        } else if (o == this) {
            ret = true;
        } else if (getClass() != o.getClass()) {
            ret = false;
        } else {
            DocumentCard other = (DocumentCard) o;
            ret = !DocSource.isBlank(source) &&
                    !DocSource.isBlank(other.source) &&
                    source.url.equals(other.source.url) &&
                    document.getDocumentId() != null &&
                    other.document.getDocumentId() != null &&
                    document.getDocumentId().equals(other.document.getDocumentId());
        }

        return ret;
    }

    public String getSentimentText() {
        return document.getSentiment().toUiString();
    }

    /**
     * Assumes mediaIcons was filled by an earlier bind that had a context.
     */
    public Drawable getMediaDrawable() {
        return (mediaIconIndex >= 0) ? DocumentCard.mediaIcons.get(mediaIconIndex) : null;
    }

    /**
     * Hashes the same URL and document id that equals compares, so equal cards get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(source.url, document.getDocumentId());
    }

    /**
     * Derives every display field from document, source and context; the constructor calls it, and
     * calling it again recomputes from the current fields.
     */
    public final void bind() {
        // A missing document, empty source URL or name, or null info type stops binding, leaving
        // the constructor defaults and mediaIconIndex 0.
        if (document == null || source == null || source.url == null || source.url.isEmpty() ||
                source.name == null || source.name.isEmpty() || source.infoType == null) {
            return;
        }

        // mediaIcon

        // Media type icons, loaded once and shared by all cards
        if (DocumentCard.mediaIcons == null && context != null) {
            try {
                DocumentCard.mediaIcons = new LinkedList<>();
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_twitter));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_facebook));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_youtube));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_comment));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_review));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_forum));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_blog));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_instagram));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.media_type_radio));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.media_type_tv));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_wechat));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_weibo));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.media_type_premium));
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_news));
                // Recorded before the last add: fourteen icons precede it, so defaultMediaIcon is
                // 14 and points at the trailing blog icon, not at the news icon at 13.
                DocumentCard.defaultMediaIcon = DocumentCard.mediaIcons.size();
                DocumentCard.mediaIcons.add(context.getDrawable(R.drawable.card_blog));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //set media icon for document
        if (document.isPremium()) {
            //premium documents always use the premium icon
            mediaIconIndex = 12;
        } else if (source.infoType.category.equals("rss")) { //RSS sources use the default icon except for WeChat and Weibo
            // WeChat 10 and Weibo 11 are the same mediaIcons positions used for non-RSS sources;
            // every other RSS media type gets the fallback index.
            switch (document.getMediaTypeEnum()) {
                case WECHAT:
                    mediaIconIndex = 10;
                    break;
                case WEIBO:
                    mediaIconIndex = 11;
                    break;
                default:
                    mediaIconIndex = defaultMediaIcon;
                    break;
            }
        } else {
            // Each case's index equals that icon's add position in mediaIcons; unlisted media
            // types use 13, the news icon.
            switch (document.getMediaTypeEnum()) {
                case TWITTER:
                    mediaIconIndex = 0;
                    break;
                case FACEBOOK:
                    mediaIconIndex = 1;
                    break;
                case YOUTUBE:
                    mediaIconIndex = 2;
                    break;
                case COMMENT:
                    mediaIconIndex = 3;
                    break;
                case REVIEW:
                    mediaIconIndex = 4;
                    break;
                case FORUM:
                    mediaIconIndex = 5;
                    break;
                case BLOG:
                    mediaIconIndex = 6;
                    break;
                case INSTAGRAM:
                    mediaIconIndex = 7;
                    break;
                case TVEYES_RADIO:
                    mediaIconIndex = 8;
                    break;
                case TVEYES_TELEVISION:
                    mediaIconIndex = 9;
                    break;
                case WECHAT:
                    mediaIconIndex = 10;
                    break;
                case WEIBO:
                    mediaIconIndex = 11;
                    break;
                default:
                    mediaIconIndex = 13;
                    break;
            }
        }


        // Title
        hasTitle = !TextUtils.isEmpty(document.getTitle());
        title = document.getTitle();

        // Body
        if (document != null) {
            // The match sentence is the preferred body text; for YouTube its newlines are replaced
            // before highlighting.
            String body = document.getMatchSentence();
            MediaType mt = MediaType.getValueFrom(document.getMediaType());
            if (mt != null && mt.equals(MediaType.YOUTUBE)) {
                body = GuiHelper.replaceNewlines(body);
            }

            // News and broadcast get keyword highlighting, other types the plain highlighter
            if (body == null || body.isEmpty()) {
                // With no match sentence, Dow Jones documents show their limited body and kind 1
                // documents show their highlighted full body; a news or broadcast document leaves
                // bodyText unchanged, which is null on the first bind.
                if (document.isDowJones())
                    bodyText = document.getLimitedBodyForDowJones();
                else if (getInformationKind() == 1) {
                    bodyText = TextHighlighter.highlight(document.getBody());
                }
            } else if (getInformationKind() == 0) {
                bodyText = GuiHelper.highlightKeywords(context, body);
            } else {
                bodyText = TextHighlighter.highlight(body);
            }
        }

        // True when a match sentence exists, or for a kind 1 document with a non-empty full body;
        // news or broadcast without a match sentence counts as no match.
        hasBodyMatch = (document.getMatchSentence() != null
                && !document.getMatchSentence().isEmpty())
                || (getInformationKind() == 1
                && !document.getBody().isEmpty());

        //Date
        if (document != null && document.getCreatedAt() != null) {
            // createdAt is taken as milliseconds since the epoch.
            Date rawDate = new Date(document.getCreatedAt());
            final SimpleDateFormat previousFormat = DateHelper.monthDayYear;
            DateFormatSymbols dfs = DateHelper.dateSymbols;
            String[] am_pm = {"am", "pm"};
            // This symbols object is DateHelper's shared instance, so the lowercase am/pm strings
            // stay set for its other users as well.
            dfs.setAmPmStrings(am_pm);

            String dateString;
            if (DateUtils.isToday(rawDate.getTime())) {
                SimpleDateFormat timeOnly = DateHelper.timeAmPmCompact;
                timeOnly.setDateFormatSymbols(dfs);
                dateString = String.format("%s, %s", AppApplication.getAppString(R.string.date_range_today), timeOnly.format(rawDate));
            } else if (DateUtils.isToday(rawDate.getTime() + DateUtils.DAY_IN_MILLIS)) {
                SimpleDateFormat timeOnly = DateHelper.timeAmPmCompact;
                timeOnly.setDateFormatSymbols(dfs);
                dateString = String.format("%s, %s", AppApplication.getAppString(R.string.date_range_yesterday), timeOnly.format(rawDate));
            } else if (DateHelper.isSameYear(rawDate)) {
                SimpleDateFormat monthDayTimeFormat = DateHelper.monthDayTime;
                monthDayTimeFormat.setDateFormatSymbols(dfs);
                dateString = String.format("%s", monthDayTimeFormat.format(rawDate));
            } else {
                //older documents get the full date format
                SimpleDateFormat fullFormat = DateHelper.fullDateTime;
                fullFormat.setDateFormatSymbols(dfs);
                dateString = String.format("%s", fullFormat.format(rawDate));
            }
            dateText = dateString;
        }

        String country;
        country = document.getCountry();
        // Country "se" gives "SE | "; an empty country, or "zz" in any case and with spaces
        // trimmed, gives no prefix.
        countryPrefix = (country != null && !country.equals("") &&
                !country.toLowerCase().trim().equals("zz")) ? country.toUpperCase() + " | " : "";


        // Description
        ingressText = GuiHelper.highlightKeywords(context, document.getIngress());

        // Reach
        reach = GuiHelper.formatCountIfPositive(document.getReach());

        // DupCount
        dupCountText = new SpannableString(Integer.toString(document.getDupCount()));

        // Sentiment
        Document curDoc = document;
        // Makes sure the sentiment lists exist before getSentimentDrawable reads them.
        loadIcons();

        // The fallback of 1 would only apply to a null document, which the guard already excludes.
        sentimentIndex = curDoc != null ? sentimentToIndex(curDoc.getSentiment()) : 1;

        //Tags
        tags = document.getTags();

        // An empty first-image URL turns the image off.
        hasImage = !document.getFirstImage().equals("");
        firstImage = document.getFirstImage();

        //store video id if available
        final Document doc = document;
        if (doc.getMediaTypeEnum() == MediaType.YOUTUBE) {
            // Only YouTube documents set videoId, extracting it from the source URL; other
            // documents keep the empty default.
            videoId = YouTubeUrls.extractVideoId(doc.getSourceUrl());
        }
    }

}
