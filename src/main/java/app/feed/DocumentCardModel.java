/*
 * Turns one Document into the ready-to-bind state of a feed card. The constructor picks a layout
 * position from the media type, an icon index and an avatar (with separate rules for the "rss"
 * category), and formats author, date, title, body and a duplicate-count label. It then copies the
 * id and tags. The drawable lists are static and filled lazily on the first construction, then
 * shared by every later instance. getIcon reads the shared icon list through the per-card
 * iconIndex. document and infoType must be non-null, because the constructor dereferences both
 * without checks.
 */
package app.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.categories.AppApplication;
import app.categories.SourceCategories;
import app.gui.DateHelper;
import app.gui.GuiHelper;
import app.measurement.YouTubeUrls;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.model.enumerators.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * Card model for a document.
 */

public class DocumentCardModel extends SelectedPosition {

    public Spanned sourceText = new SpannedString("");
    public Spanned authorText = new SpannedString("");
    public String dateText = "";
    public Spanned titleText = new SpannedString("");

    public boolean hasTitle = true;

    /**
     * May stay null: in the non-DEFAULT_SOCIAL branch, an empty match sentence on a document that
     * is neither Dow Jones nor SOCIAL leaves it unassigned.
     */
    public SpannableString bodyText;

    /**
     * Recomputed in the constructor from the match sentence and, for SOCIAL documents, the body.
     */
    public boolean hasBody = true;

    public String imageUrl = "";


    /**
     * Set true only when the document's first image URL is a non-empty string.
     */
    public boolean hasImage = true;

    public String documentId= "";

    public Context context;

    /**
     * Taken straight from the document and may be null when it has no tags.
     */
    public List<String> tags;

    public Document document = null;

    // Icons, avatars and sentiments

    public Drawable getIcon(){

        // A negative index means no shared icon applies, so null is returned. That index is -1,
        // set for DEFAULT_SOCIAL documents that carry their own media type icon.
        if (iconIndex >= 0){

            // The index follows the order the constructor added drawables: 0 Twitter through 12
            // news, with the rss icon at 13.
            return iconDrawables.get(iconIndex);
        }

        return null;
    }
    /**
     * Overwritten by the constructor; the default of 0 selects the Twitter icon.
     */
    public int iconIndex = 0;

    /**
     * Holds the list size taken just before the rss icon is appended, so it equals the rss icon's
     * index, 13.
     */
    public static int iconCount;

    /**
     * These static caches are built once from whichever context the first card had and are then
     * reused by all instances.
     */
    public static ArrayList<Drawable> iconDrawables;
    public static ArrayList<Drawable> avatars;
    public static ArrayList<Drawable> sentimentRings;
    public static ArrayList<Drawable> sentimentCircles;
    public static ArrayList<Drawable> tagIcons;


    /**
     * Its category decides the branch: "rss" changes both the icon choice and the avatar choice.
     */
    public InfoType infoType;

    public DocumentCardModel(Context context, Document document, InfoType infoType) {
        super(3);
        this.context = context;
        this.infoType = infoType;
        this.document = document;

        // Layout position by media type: Facebook, Instagram, review and Twitter share 5; news
        // gets 3, DEFAULT_SOCIAL 7 and YouTube 6; everything else gets 4.
        switch (document.getMediaTypeEnum()) {
            case FACEBOOK:
            case INSTAGRAM:
            case REVIEW:
            case TWITTER: position = 5; break;

            case NEWS: position = 3; break;
            case DEFAULT_SOCIAL: position = 7; break;
            case YOUTUBE: position = 6; break;


            default: position = 4; break;
        }

        // The fill runs inside a try, so a failing drawable lookup is only logged. The list is
        // then already non-null and is not rebuilt by later cards.
        if (this.context != null) {
            try {
                if (iconDrawables == null) {
                    iconDrawables = new ArrayList();
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_twitter_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_facebook_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_youtube_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_comment_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_review_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_forum_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_blog_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_instagram_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_radio_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_tv_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_wechat_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_weibo_condensed));
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_news_condensed));
                    // Captured before adding the rss icon so the rss branch can address it by
                    // iconCount.
                    iconCount = iconDrawables.size();
                    iconDrawables.add(this.context.getDrawable(R.drawable.card_rss_condensed));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("MWCardModel", ex.toString());
            }
        }

        // In the rss category only WeChat (10) and Weibo (11) keep their own icons. Every other
        // type uses the rss icon, so a NEWS document gets 13 here instead of 12.
        if (this.infoType.category.equals("rss")) {
            switch (document.getMediaTypeEnum()) {
                case WECHAT: iconIndex = 10; break;
                case WEIBO: iconIndex = 11; break;
                default: iconIndex = iconCount; break;
            }
        } else {
            switch (document.getMediaTypeEnum()) {
                case TWITTER: iconIndex = 0; break;
                case FACEBOOK: iconIndex = 1; break;
                case YOUTUBE: iconIndex = 2; break;
                case COMMENT: iconIndex = 3; break;
                case REVIEW: iconIndex = 4; break;
                case DEFAULT_SOCIAL:
                    // A DEFAULT_SOCIAL document with its own icon gets -1, which makes getIcon
                    // return null; without one it falls back to the forum icon, 5.
                    if (document.getMediaTypeIcon() != null) {
                        iconIndex = -1;
                    } else {
                        iconIndex = 5;
                    }
                    break;
                case FORUM: iconIndex = 5; break;
                case BLOG: iconIndex = 6; break;
                case INSTAGRAM: iconIndex = 7; break;
                case TVEYES_RADIO: iconIndex = 8; break;
                case TVEYES_TELEVISION: iconIndex = 9; break;
                case WECHAT: iconIndex = 10; break;
                case WEIBO: iconIndex = 11; break;
                // Any unlisted media type, including NEWS, uses the news icon at 12.
                default: iconIndex = 12; break;
            }

        }


        // Source text right below the headline.

        // For social/media, prefer author handle, then author name.

        sourceText = GuiHelper.getDisplayAuthor(document);
        String url = document.getSourceUrl();



        // Starts as the raw handle, then becomes a space-prefixed handle or, failing that, a
        // space-prefixed name. A handle "abc" yields " abc". If both are empty, the raw handle
        // value is kept.
        authorText = document.getFirstAuthorHandle();

        if (document.getFirstAuthorHandle() != null && document.getFirstAuthorHandle().length() > 0) {
            authorText = new SpannedString(" " + document.getFirstAuthorHandle());
        } else {
            if (document.getFirstAuthorName() != null && document.getFirstAuthorName().length() > 0) {
                authorText = new SpannedString(" " + document.getFirstAuthorName());
            }
        }

        // Country code and the date.

        String countryCode = document.getCountry();
        Typeface font = GuiHelper.mediumTypeface;


        // Upper-cased only when non-empty and not "zz" in any case after trimming; the result
        // stays in a local.
        if (countryCode != null && !countryCode.equals("") && !countryCode.toLowerCase().trim().equals("zz")) {
            countryCode = countryCode.toUpperCase();
        }


        // Converts the createdAt timestamp to a calendar before formatting it for display.
        dateText = DateHelper.formatSmart(DateHelper.newCalendar(document.getCreatedAt()));

        // Avatar images.

        if (avatars == null) {
            // Avatar order: 0 placeholder, 1 comment, 2 review, 3 forum, 4 rss/blog, 5 Twitter, 6
            // Facebook, 7 Instagram, 8 YouTube, 9 news. The switch below indexes by this order.
            avatars = new ArrayList();

            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.avatar_placeholder));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_comment_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_product_review_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_forum_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_rss_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_twitter_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_facebook_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_instagram_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_youtube_avatar));
            avatars.add(ContextCompat.getDrawable(this.context, R.drawable.type_news_avatar));
        }

        // Avatar for community, or publication icon for social.

        Drawable avatar = null;

        // The rss category gets no avatar; other types map by media type, and any unlisted type
        // gets the placeholder at 0.
        if (this.infoType.category.equals("rss")) {
            avatar = null;
        } else {
            switch (document.getMediaTypeEnum()) {
                case COMMENT:
                    avatar = avatars.get(1);
                    break;

                case REVIEW:
                    avatar = avatars.get(2);
                    break;

                case FORUM:
                    avatar = avatars.get(3);
                    break;

                case BLOG:
                    avatar = avatars.get(4);
                    break;

                case TWITTER:
                    avatar = avatars.get(5);
                    break;

                case FACEBOOK:
                    avatar = avatars.get(6);
                    break;

                case INSTAGRAM:
                    avatar = avatars.get(7);
                    break;

                case YOUTUBE:
                    avatar = avatars.get(8);
                    break;

                case NEWS:
                    avatar = avatars.get(9);
                    break;

                case TVEYES_RADIO:
                case TVEYES_TELEVISION:
                case DEFAULT_SOCIAL:
                case WECHAT:
                case WEIBO:
                default:
                    avatar = avatars.get(0);
                    break;
            }
        }

        // Text for headline and body.

        titleText = document.getTitle();

        String[] segments = SourceCategories.NEWS;

        // Calls length() on the title, so getTitle must not return null here.
        hasTitle = document.getTitle().length() > 0;

        GuiHelper.highlightKeywords(context, document.getIngress());


        String body = "";

        // The match sentence is the preferred body; the branches below fall back to the full body
        // only when it is null or empty.
        body = document.getMatchSentence();

        MediaType mediaType = MediaType.getValueFrom(document.getMediaType());

        if (mediaType != null && mediaType.equals(MediaType.YOUTUBE)) {
            // YouTube match sentences have their newlines replaced before keyword highlighting.
            body = GuiHelper.replaceNewlines(body);
        }

        if (mediaType.equals(MediaType.DEFAULT_SOCIAL)) {

            // With no match sentence, a DEFAULT_SOCIAL card shows its HTML body converted to
            // spans, or an empty span when there is no body.
            if (body == null || body.isEmpty()) {

                String cleanText = document.getBody();

                if (cleanText == null || cleanText.isEmpty()) {
                    bodyText = new SpannableString("");

                } else {
                    bodyText = new SpannableString(GuiHelper.fromHtml(cleanText));
                }
            } else {
                bodyText = GuiHelper.highlightKeywords(context, body);

            }
        } else {


            if (body == null || body.isEmpty()) {

                // Dow Jones documents use their own limited body. SOCIAL documents render the HTML
                // body, with null treated as "".
                if (document.isDowJones()) {
                    bodyText = document.getLimitedBodyForDowJones();
                }else if(document.getInformationType() == InformationType.SOCIAL) {
                    bodyText = new SpannableString(GuiHelper.fromHtml(document.getBody() != null ? document.getBody() : ""));
                }

            } else {
                bodyText = GuiHelper.highlightKeywords(context, body);
            }
        }



        // A null match sentence always means no body, even if the document has one. An empty
        // sentence still counts for SOCIAL documents with a body.
        if (document.getMatchSentence() == null) {

            hasBody = false;
        }else {

            // && binds tighter than ||, so this reads: sentence non-empty, or (SOCIAL and body
            // non-empty). An empty sentence on a SOCIAL document with body "x" gives true.
            hasBody = !document.getMatchSentence().isEmpty() || document.getInformationType() == InformationType.SOCIAL && document.getBody() != null && !document.getBody().isEmpty();
        }


        String authorAvatar = document.getFirstAuthorAvatar();

        if (document.getMediaTypeEnum() != MediaType.TWITTER && document.getMediaTypeEnum() != MediaType.FACEBOOK && document.getMediaTypeEnum() != MediaType.INSTAGRAM && document.getMediaTypeEnum() != MediaType.YOUTUBE && document.getMediaTypeEnum() != MediaType.REVIEW) {
            document.getMediaTypeEnum();
        }

        // Include the image.

        imageUrl = document.getFirstImage();

        // Calls equals on the first image, so getFirstImage must not return null.
        hasImage = !document.getFirstImage().equals("");

        // Videos

        if (document.getMediaTypeEnum() == MediaType.YOUTUBE) {
            YouTubeUrls.extractVideoId(document.getSourceUrl());
        }

        // Counts
        String str = "";

        if (!GuiHelper.formatCountIfPositive(document.getReach()).isEmpty()) {
            str = AppApplication.getAppString(R.string.reach);

            // A localized reach label longer than 8 characters is cut to its first 5 characters.
            if (str.length() > 8) {
                str = str.substring(0, 5);
            }
        }

        int count = document.getDupCount();
        // The " | " separator is added only when reach is positive, so it sits between the reach
        // text and the duplicates label.
        String deliminator = document.getReach() > 0 ? " | " : "";

        String duplicates = "";
        if (count > 0) {
            duplicates = AppApplication.getAppString(R.string.duplicates_sheet_title);

            // Labels longer than 10 characters keep 7 characters plus an ellipsis. Counts above
            // 999 show as "999+": a count of 1500 renders "(999+)", and 42 renders "(42)".
            if (duplicates.length() > 10) {
                duplicates = duplicates.substring(0, 7) + "…";
                duplicates = duplicates + " (" + (count > 999 ? "999+" : count) + ")";
            } else {
                duplicates = duplicates + " (" + (count > 999 ? "999+" : count) + ")";
            }
        }


        // duplicates is never null at this point; it is empty when the count is 0 or less, which
        // leaves str empty.
        str = duplicates != null && !duplicates.equals("") ? deliminator + duplicates : "";
        SpannableString sp = new SpannableString(str);
        if (!str.isEmpty()) {
            // The underline starts after the separator, so only the duplicates label is
            // underlined. For " | X (3)" the span runs from index 3 to the end.
            sp.setSpan(new UnderlineSpan(), deliminator.length(), str.length(), 0);
        }

        // Sentiment.

        String label = GuiHelper.getSentimentLabel(document.getSentiment());

        // Rings are ordered positive, neutral, negative, unknown; circles use the same order,
        // ending with unrated.
        if (sentimentRings == null) {
            sentimentRings = new ArrayList();
            sentimentRings.add(ContextCompat.getDrawable(this.context, R.drawable.card_view_positive_ring));
            sentimentRings.add(ContextCompat.getDrawable(this.context, R.drawable.card_view_neutral_ring));
            sentimentRings.add(ContextCompat.getDrawable(this.context, R.drawable.card_view_negative_ring));
            sentimentRings.add(ContextCompat.getDrawable(this.context, R.drawable.sentiment_unknown));
        }

        if (sentimentCircles == null) {
            sentimentCircles = new ArrayList();
            sentimentCircles.add(ContextCompat.getDrawable(this.context, R.drawable.card_view_positive_circle));
            sentimentCircles.add(ContextCompat.getDrawable(this.context, R.drawable.card_view_neutral_circle));
            sentimentCircles.add(ContextCompat.getDrawable(this.context, R.drawable.card_view_negative_circle));
            sentimentCircles.add(ContextCompat.getDrawable(this.context, R.drawable.sentiment_unrated));
        }

        document.getSentiment().ordinal();

        // Index 0 is the inactive tag icon and index 1 is the active one.
        if (tagIcons == null) {
            tagIcons = new ArrayList();
            tagIcons.add(ContextCompat.getDrawable(this.context, R.drawable.action_tag_inactive));
            tagIcons.add(ContextCompat.getDrawable(this.context, R.drawable.action_tag_active));

        }


        int noOfTags = 0;

        // A null tag list counts as zero tags.
        if (document.getTags() != null) {
            noOfTags = document.getTags().size();
        }

        documentId = document.getDocumentId();
        tags = document.getTags();

        long date = document.getCreatedAt();

    }

    /** The date shown on the card. */
    public String getDisplayDate() {
        // Returns the text formatted in the constructor; it stays "" only if formatting yields
        // nothing.
        return dateText;
    }

    public long getDuplicateCount() {
        // Read from the document on each call rather than cached, so it reflects later changes to
        // the document's count.
        return document.getDupCount();
    }
}
