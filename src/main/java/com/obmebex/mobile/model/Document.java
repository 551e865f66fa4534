/*
 * Holds one document parsed from JSON by Gson: the loosely typed raw fields keep what the server
 * sent, and standardize() converts each into a typed "m" field that the getters read. Nested
 * duplicate documents (selriTec) are standardized recursively, and the static helpers gather their
 * ids into a map so later lists can be filtered with removeDupeDocs. Several getters compute a
 * value on first call and cache it, and standardize does not reset those caches, so standardize
 * must run before they are first read. Inside standardize the order of setter calls matters where
 * one setter reads what an earlier one produced.
 */
package com.obmebex.mobile.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.model.enumerators.PremiumContent;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.ConstantsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import app.categories.AppCache;
import app.categories.SourceCategories;

import app.gui.GuiHelper;
import app.gui.IntentHelper;

public class Document {

    /**
     * Budget shared by title, ingress and body excerpt in getLimitedBodyForDowJones: the body gets
     * whatever remains after the title and ingress lengths are subtracted.
     */
    public static final int DOWJONES_MAX_CHARS_TO_SHOW = 250;
    /**
     * When setProvider receives exactly this string, it ORs DOWJONES_SPECIAL_HANDLING into
     * specialHandlingBitField.
     */
    public static final String PROVIDER_DOWJONES = "dowjones";

    // raw fields as received
    @Expose
    private Object documentId;
    @Expose
    private Object title;
    @Expose
    private Object country;
    @Expose
    private Object reach;
    @SerializedName("keywords")
    @Expose
    private List<String> keywords;
    @Expose
    private Object firstAuthorsName;
    @Expose
    private Object firstAuthorsAvatarUrl;
    @Expose
    private Object firstAuthorsHandle;
    @Expose
    private ArrayList<String> remainingSelriTecIds;
    @Expose
    private Object sourceName;
    @Expose
    private Object source;
    @Expose
    private Object matchSentence;
    @Expose
    private Object sentiment;
    @Expose
    private Object informationType;
    @Expose
    private Object ingress;
    @Expose
    private Object mediaType;
    private Object mediaTypeIcon;
    @Expose
    private Object duplicatesExist;
    @Expose
    private Object sourceUrl;
    @Expose
    private Object paywallUrl;
    @Expose
    private String url;
    @Expose
    private String originalUrl;
    @Expose
    private Object language;
    @Expose
    private Object isHosted;
    @Expose
    private Object isSharingDisabled;
    @Expose
    private Object isInternalSharingDisabled;
    @Expose
    private Object isTranslateDisabled;
    @Expose
    private Object keyphrases;
    @Expose
    private Object firstImage;
    @Expose
    private Object createdAt;
    @Expose
    private Object date;
    @Expose
    private Object images;
    @Expose
    private Object selriTecCount;
    @Expose
    private Object provider;
    @Expose
    private Object tags;
    @Expose
    private Object body;
    @Expose
    private Object authors;
    @SerializedName("faviconUrl")
    @Expose
    private String faviconUrl;

    // custom fields
    @Expose
    private String mDocumentId;
    /**
     * Transient, so Gson and Java serialization skip it; after deserialization it exists again
     * only once setTitle or standardize runs. The other transient Spanned fields behave the same
     * way.
     */
    private transient Spanned mTitle;
    @Expose
    private String mCountry;
    @Expose
    private Long mReach;
    @Expose
    private boolean disableInAppOpening;
    @Expose
    private ArrayList<String> mKeyphrases;
    private transient Spanned mFirstAuthorName;
    @Expose
    private String mFirstAuthorAvatar;
    private transient Spanned mFirstAuthorHandle;
    private transient Spanned mSourceName;
    @Expose
    private ArrayList<Document> mSelriTec;
    private Sentiment mSentiment; // If user has changed the sentiment, mSentiment will hold that value
    @SerializedName("originalSentiment")
    @Expose
    private String mOriginalSentimentStr; // original sentiment from document
    @SerializedName("isSentimentModified")
    @Expose
    private Boolean mIsSentimentModified;
    @Expose
    private List<String> mTags;
    @Expose
    private InformationType mInformationType;
    @Expose
    private String mIngress;
    private String mMediaType;
    @Expose
    private String mMediaTypeIcon;
    @Expose
    private Boolean mDuplicatesExist;
    @Expose
    private String mSourceUrl;
    @Expose
    private String mPaywallUrl;
    @Expose
    private String mLanguage;
    @Expose
    private Boolean mIsHosted;
    @Expose
    private Boolean mIsSharingDisabled;
    /**
     * Starts as true; setIsInternalSharingDisabled also turns a null input into true, while
     * isInternalSharingDisabled reports false only when this field is null.
     */
    @Expose
    private Boolean mIsInternalSharingDisabled =  true;
    @Expose
    private Boolean mIsTranslateDisabled;
    @Expose
    private String mFirstImage;
    @Expose
    private Long mCreatedAt;
    @Expose
    private String mBody;
    /**
     * Filled by standardize from the server's selriTecCount when present, otherwise from the size
     * of the raw selriTec list; allowDupeText needs it above zero.
     */
    private int mDupCount;
    @Expose
    private String mProvider;
    @Expose
    private String mMatchSentence;

    @SerializedName("socialScores")
    @Expose
    private LinkedHashMap<String, Long> socialScores;

    @SerializedName("fetchingTime")
    @Expose
    private Long fetchingTime;

    /**
     * Null means allowTranslate has not computed the flag yet; once set, it is never recomputed.
     */
    private Boolean mAllowTranslate = null;

    /**
     * Cache for getUniqueLowercaseKeywords, built from keywords on first call and not cleared by
     * setKeywords.
     */
    private List<String> uniqueLowercaseKeywords;
    /**
     * Lazily filled by getSanitizedSourceUrl; stays null if unwrapping threw, so the next call
     * tries again.
     */
    private String mSanitizedSourceUrl;
    /**
     * Caches for getShareUrl, one per target kind; the setters below can overwrite them directly.
     */
    private String mShareUrlForEmailOrBusApp;
    private String mShareUrlForNonEmailOrBusApp;
    /**
     * Cache for getStatUrl; setStatUrl overrides it.
     */
    private String mStatUrl;
    /**
     * Comma-joined author names built by setAuthorNames; stays null when no name could be read.
     */
    private String authorNames;
    /**
     * Cached result of getLimitedBodyForDowJones, computed once from the title, ingress and body
     * at the first call.
     */
    private SpannableString limitedBodyForDowJones;
    /**
     * Bit flags tested with bitwise AND; setProvider only ever sets DOWJONES_SPECIAL_HANDLING,
     * never clears it.
     */
    private int specialHandlingBitField;

    /**
     * Raw nested duplicates as received; setSelriTec copies the standardized Document entries into
     * mSelriTec, which the getters and the duplicate helpers read.
     */
    @Expose
    private List<Document> selriTec = new ArrayList<Document>();

    /**
     * Enum form of the original sentiment; it can be null while mOriginalSentimentStr is set,
     * which the setOriginalSentiment guards allow to fill in once.
     */
    private Sentiment mOriginalSentiment;

    // bitfield values
    public static final int DOWJONES_SPECIAL_HANDLING = 1;

    public static final String MEDIA_TYPE_ICON_DEFAULT_SOCIAL = "default-social";

    public static final String IMAGES_LINK_KEY = "link";

    public static final String AUTHORS_NAME_KEY = "name";
    public static final String AUTHORS_AVATAR_URL_KEY = "avatarUrl";
    public static final String AUTHORS_HANDLE_KEY = "handle";

    public static final String INTENT_EXTRA_SPECIAL_HANDLING = "INTENT_EXTRA_SPECIAL_HANDLING";

    /**
     * Builds an id set (each value is true) of every nested duplicate of every document; a null or
     * empty list gives an empty map. Example: documents whose nested duplicates have ids b and c
     * give {b=true, c=true}. Ids come from getDocumentId, so nested documents must be
     * standardized, which setSelriTec does.
     */
    public static Map<String, Boolean> makeDupeDocIdMap(List<Document> documents) {
        Map<String, Boolean> remove = new HashMap<String, Boolean>();
        if ((documents != null) && !documents.isEmpty()) {
            for (Document document : documents) {
                List<Document> selriTec = document.getSelriTec();

                if (selriTec != null) {
                    for (Document dupDoc : selriTec) {
                        remove.put(dupDoc.getDocumentId(), true);
                    }
                }
            }
        }

        return remove;
    }

    /**
     * Same collection as makeDupeDocIdMap but added into the caller's map, so ids from several
     * lists can pile up in one map. newDocuments must be non-null because isEmpty is called on it
     * directly.
     */
    public static void putDupeDocIdsInMap(List<Document> newDocuments, Map<String, Boolean> map) {
        if (newDocuments.isEmpty()) {
            return;
        }

        for (Document document : newDocuments) {
            List<Document> selriTec = document.getSelriTec();

            if (selriTec != null) {
                for (Document dupDoc : selriTec) {
                    map.put(dupDoc.getDocumentId(), true);
                }
            }
        }
    }

    /**
     * Mutates and returns the same list object. With an empty map the input is returned unchanged,
     * even when it is null. Example: ids [a, b, c] with map {b=true} leave [a, c].
     */
    public static List<Document> removeDupeDocs(List<Document> newDocumentsWithPossibleDupes, Map<String, Boolean> dupeDocIdsToBeRemoved) {
        if (dupeDocIdsToBeRemoved.isEmpty()) {
            return newDocumentsWithPossibleDupes;
        }

        if ((newDocumentsWithPossibleDupes != null) && !newDocumentsWithPossibleDupes.isEmpty()) {
            ArrayList<Document> documentsToBeRemoved = new ArrayList<Document>();

            // Filter out the documents that match any of the duplicate doc id's
            for (Document document : newDocumentsWithPossibleDupes) {
                if (dupeDocIdsToBeRemoved.containsKey(document.getDocumentId())) {
                    documentsToBeRemoved.add(document);
                }
            }

            if (!documentsToBeRemoved.isEmpty()) {
                // removeAll relies on equals, which compares document ids, so every entry carrying
                // a matched id is removed, including repeats.
                newDocumentsWithPossibleDupes.removeAll(documentsToBeRemoved);
            }
        }

        // Send back the list with the duplicates removed
        return newDocumentsWithPossibleDupes;
    }

    /**
     * Tests just the Dow Jones bit: a bitField of 1 or 3 gives true, 0 or 2 gives false.
     */
    public static boolean isDowJones(int bitField) {
        return (bitField & Document.DOWJONES_SPECIAL_HANDLING) != 0;
    }

    private void setSanitizedSourceUrl(String url) {
        mSanitizedSourceUrl = url;
    }

    /**
     * True only for a non-broadcast document with at least one duplicate whose source category is
     * neither "tag" nor "rss"; a null source gives false. The source's infoType.category must be
     * non-null because equals is called on it.
     */
    public boolean allowDupeText(DocSource source) {

        if (source == null)
            return false;

        return mInformationType != InformationType.BROADCAST &&
                getDupCount() > 0 &&
                !source.infoType.category.equals("tag") &&
                !source.infoType.category.equals("rss");
    }

    /**
     * Requires isPremium first; a premium provider that maps to PREMIUM_SZ still gets no banner.
     */
    public boolean allowPremiumBanner() {
        if (!isPremium()) {
            return false;
        }
        PremiumContent premiumContent = PremiumContent.getFromProvider(mProvider);
        return premiumContent != PremiumContent.PREMIUM_SZ;
    }

    /**
     * Computed once and cached, so later changes to provider, language or urls are not reflected.
     * mIsTranslateDisabled and, through inUserLanguage, mIsHosted are unboxed, so standardize or
     * their setters must have run first.
     */
    public boolean allowTranslate() {
        if (mAllowTranslate == null) {
            mAllowTranslate = !isDowJones() &&
                    !inUserLanguage() &&
                    !mIsTranslateDisabled &&
                    getInformationType() != InformationType.BROADCAST;

            // Only a document that passes every other check has its stat url inspected: a url
            // ending in ".pdf" or "&pdf=new" turns translation off, e.g. "…/report.pdf" gives
            // false.
            if (mAllowTranslate) {
                final String url = getStatUrl();
                if (url != null) {
                    mAllowTranslate = !(url.endsWith(".pdf") || url.endsWith("&pdf=new"));
                }
            }
        }
        return mAllowTranslate;
    }

    /**
     * Equality rests on the document id alone, so two documents with the same id but different
     * content are equal. After standardize, a missing id is "", so all id-less documents are equal
     * to each other.
     */
    @Override
    public boolean equals(final Object rhs) {
        if (null == rhs) {
            return false;
        } else if (rhs == this) {
            return true;
        } else if (this.getClass() != rhs.getClass()) {
            return false;
        } else {
            return ((Document) rhs).getDocumentId().equals(getDocumentId());
        }
    }

    public String getAuthorNames() {
        return authorNames;
    }

    public String getBody() {
        return mBody;
    }

    public String getCountry() {
        return mCountry;
    }

    public Long getCreatedAt() {
        return mCreatedAt;
    }

    public String getDocumentId() {
        return mDocumentId;
    }

    public int getDupCount() {
        return mDupCount;
    }

    /**
     * Counts standardized nested documents, which can differ from getDupCount when the server sent
     * its own selriTecCount.
     */
    public int getDupDocContentSize() {
        return (null == mSelriTec) ? 0 : mSelriTec.size();
    }

    public ArrayList<Document> getSelriTec() {
        return mSelriTec;
    }

    /**
     * Raw value as received, not the converted count; see getDupCount for the int.
     */
    public Object getSelriTecCount() {
        return selriTecCount;
    }

    public Boolean getDuplicateExist() {
        return mDuplicatesExist;
    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public Long getFetchingTime() {
        return fetchingTime;
    }

    public String getFirstAuthorAvatar() {
        return mFirstAuthorAvatar;
    }

    public Spanned getFirstAuthorHandle() {
        return mFirstAuthorHandle;
    }

    /**
     * Returns "" instead of null when no handle was set; the other ...String getters follow the
     * same pattern.
     */
    public String getFirstAuthorHandleString() {
        return (mFirstAuthorHandle != null) ? mFirstAuthorHandle.toString() : "";
    }

    public Spanned getFirstAuthorName() {
        return mFirstAuthorName;
    }

    public String getFirstAuthorNameString() {
        return (mFirstAuthorName != null) ? mFirstAuthorName.toString() : "";
    }

    public String getFirstImage() {
        return mFirstImage;
    }

    public InformationType getInformationType() {
        return mInformationType;
    }

    public String getIngress() {
        return mIngress;
    }

    public List<String> getKeyphrases() {
        return mKeyphrases;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Worked example: title 40 chars and ingress 60 chars leave 250 - 40 - 60 = 150 body chars. If
     * title and ingress exceed 250 together, or the body is null or empty, the result is an empty
     * SpannableString. The result is cached after the first call.
     */
    public SpannableString getLimitedBodyForDowJones() {
        if (limitedBodyForDowJones != null) {
            return limitedBodyForDowJones;
        }
        if (mBody != null && mBody.length() > 0) {
            int charactersLeftAfterTitle = DOWJONES_MAX_CHARS_TO_SHOW;
            charactersLeftAfterTitle -= mTitle == null ? 0 : mTitle.length();
            charactersLeftAfterTitle -= mIngress == null ? 0 : mIngress.length();
            int lastIndex;
            if (charactersLeftAfterTitle >= 0) {
                lastIndex = mBody.length() - 1;
                // The budget is clamped to the body length minus one: a 100-char body with a
                // budget of 150 gives a budget of 99 and a 99-char excerpt.
                if (charactersLeftAfterTitle > lastIndex) { // avoid index out of bounds exception
                    charactersLeftAfterTitle = lastIndex;
                }
                String substring = mBody.substring(0, charactersLeftAfterTitle);
                limitedBodyForDowJones = new SpannableString(substring);
            }
            else {
                limitedBodyForDowJones = new SpannableString("");
            }
        }
        else {
            limitedBodyForDowJones = new SpannableString("");
        }
        return limitedBodyForDowJones;
    }

    public String getMatchSentence() {

        return mMatchSentence;
    }

    public String getMediaType() {
        return mMediaType;
    }

    /**
     * Parsed on every call from the stored string; nothing is cached.
     */
    public MediaType getMediaTypeEnum() {
        return MediaType.getValueFrom(mMediaType);
    }

    public String getMediaTypeIcon() {
        return mMediaTypeIcon;
    }

    public Sentiment getOriginalSentiment() {
        return mOriginalSentiment;
    }

    /**
     * With no original received and the sentiment unmodified, the current sentiment is taken as
     * the original and both fields are filled. When the sentiment was modified and no original
     * exists, null is returned. mSentiment must be non-null here; standardize ensures that by
     * defaulting to NEUTRAL.
     */
    public String getOriginalSentimentStr() {
        if (mOriginalSentimentStr == null) {
            if (!isSentimentModified()) {
                mOriginalSentiment = mSentiment;
                mOriginalSentimentStr = mOriginalSentiment.toApiString();
            }
        }
        return mOriginalSentimentStr;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPaywallUrl() {
        return mPaywallUrl;
    }

    public String getProvider() {
        return mProvider;
    }

    public Long getReach() {
        return mReach;
    }

    public ArrayList<String> getRemainingSelriTecIds() {
        return remainingSelriTecIds;
    }

    /**
     * The source url goes through IntentHelper.unwrapTargetUrl, and through it a second time when
     * the result still contains ConstantsHelper.DOMAIN. Any exception is printed and leaves the
     * cache null, so the method returns null and retries on its next call.
     */
    public String getSanitizedSourceUrl() {
        if (mSanitizedSourceUrl == null) {
            try {
                String url = IntentHelper.unwrapTargetUrl(mSourceUrl);
                if (url.contains(ConstantsHelper.DOMAIN))
                    url = IntentHelper.unwrapTargetUrl(url);
                setSanitizedSourceUrl(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mSanitizedSourceUrl;
    }

    public Sentiment getSentiment() {
        return mSentiment;
    }

    /**
     * Get the url to use for share.
     *
     * @param forEmailOrBusApp True if the url is intended for an email or an app in the business profile.
     */
    public String getShareUrl(boolean forEmailOrBusApp) {

        // Only filled while sharing is enabled; when disabled, null is returned unless a value was
        // stored with the setter. The order of choice is paywall url, then sanitized source url
        // when there is no original url, then the original url.
        if (forEmailOrBusApp) {
            if (mShareUrlForEmailOrBusApp == null && !isSharingDisabled()) {
                if (mPaywallUrl != null) {
                    // Paywall url takes precedence over external url.
                    mShareUrlForEmailOrBusApp = mPaywallUrl;
                } else if (originalUrl == null) {
                    // Email or bus app uses sanitized url.
                    mShareUrlForEmailOrBusApp = getSanitizedSourceUrl();
                } else {
                    // Email or bus app uses external url.
                    mShareUrlForEmailOrBusApp = originalUrl;
                }
            }

            return mShareUrlForEmailOrBusApp;
        }

        // The other targets skip paywall and sanitizing: original url when present, otherwise the
        // plain source url, which standardize derives from originalUrl, then url, then the raw
        // sourceUrl.
        if (mShareUrlForNonEmailOrBusApp == null && !isSharingDisabled()) {
            if (originalUrl == null) {
                // Non email/bus app uses source url.
                mShareUrlForNonEmailOrBusApp = mSourceUrl;
            } else {
                // Non email/bus app uses external url.
                mShareUrlForNonEmailOrBusApp = originalUrl;
            }
        }

        return mShareUrlForNonEmailOrBusApp;
    }

    public LinkedHashMap<String, Long> getSocialScores() {
        return socialScores;
    }

    public Spanned getSourceName() {
        return mSourceName;
    }

    public String getSourceNameString() {
        return (mSourceName != null) ? mSourceName.toString() : "";
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public int getSpecialHandlingBitField() {
        return specialHandlingBitField;
    }

    /**
     * Get the url to use for statistics.
     */
    public String getStatUrl() {
        // Cached on first call; same precedence as the non-email share url but independent of the
        // sharing flags. allowTranslate reads it for its pdf check.
        if (mStatUrl == null) {
            if (originalUrl == null) {
                mStatUrl = mSourceUrl;
            } else {
                mStatUrl = originalUrl;
            }
        }

        return mStatUrl;
    }

    public List<String> getTags() {
        return mTags;
    }

    public Spanned getTitle() {
        return mTitle;
    }

    public String getTitleString() {
        return (mTitle != null) ? mTitle.toString() : "";
    }

    /**
     * Lowercases and deduplicates while keeping first-seen order, e.g. ["Apple", "apple", "Pie"]
     * gives ["apple", "pie"]. Null keywords return null without caching, and the list is cached
     * once built, so later keyword changes are not seen. contains makes this quadratic in the
     * keyword count.
     */
    public List<String> getUniqueLowercaseKeywords() {

        if (keywords == null) {
            return null;
        }

        if (uniqueLowercaseKeywords == null) {
            uniqueLowercaseKeywords = new ArrayList<>();

            for (String kw : keywords) {
                String kwLowerCase = kw.toLowerCase();

                if (uniqueLowercaseKeywords.contains(kwLowerCase)) {
                    continue;
                }

                uniqueLowercaseKeywords.add(kwLowerCase);
            }
        }

        return uniqueLowercaseKeywords;
    }

    public Object getUrl() {
        return url;
    }

    /**
     * True for any provider string that PremiumContent maps to something other than NON_PREMIUM.
     */
    public boolean hasPremiumContentProvider() {
        return PremiumContent.getFromProvider(mProvider) != PremiumContent.NON_PREMIUM;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, so HashSet and HashMap treat same-id documents as
        // one.
        return Objects.hash(getDocumentId());
    }

    /**
     * Hosted documents and Twitter, Instagram and YouTube items count as already in the user's
     * language. Otherwise the language must be set and equal to the cached user's language; with
     * no user or no language the result is false. mIsHosted is unboxed, so setIsHosted must have
     * run.
     */
    public boolean inUserLanguage() {
        if (mIsHosted) {
            return true;
        }
        final MediaType mediaType = getMediaTypeEnum();
        if (mediaType == MediaType.TWITTER || mediaType == MediaType.INSTAGRAM || mediaType == MediaType.YOUTUBE) {
            return true;
        }
        final MWUser user = AppCache.user;
        return mLanguage != null && user != null && user.getLanguage().equals(mLanguage);
    }

    public boolean isDisableInAppOpening() {
        return disableInAppOpening;
    }

    public boolean isDowJones() {
        return Document.isDowJones(specialHandlingBitField);
    }

    public Boolean isHosted() {
        return mIsHosted;
    }

    /**
     * A null field reports false, although the field starts as true and its setter maps null to
     * true.
     */
    public Boolean isInternalSharingDisabled() {
        return (mIsInternalSharingDisabled != null) ? mIsInternalSharingDisabled.booleanValue() : false;
    }

    /**
     * Premium needs all three: hosted, a non-null provider, and a provider PremiumContent
     * recognizes as premium. After standardize the provider is at worst "", which then depends on
     * how PremiumContent maps it.
     */
    public boolean isPremium() {
        return mIsHosted != null && mIsHosted && mProvider != null && hasPremiumContentProvider();
    }

    public boolean isSentimentModified() {
        return (mIsSentimentModified == null) ? false : mIsSentimentModified.booleanValue();
    }

    public Boolean isSharingDisabled() {
        return (mIsSharingDisabled != null) ? mIsSharingDisabled.booleanValue() : false;
    }

    public Boolean isTranslateDisabled() {
        return mIsTranslateDisabled;
    }

    /**
     * Accepts the shapes JSON values take after Gson parsing: Integer or Double equal to 1 give
     * true, 2 or 0 give false. Strings go through Boolean.parseBoolean, so "TRUE" is true and
     * "yes" is false. Booleans pass through, and null or any other type gives FALSE.
     */
    public Boolean objectToBoolean(Object rawIsHosted) {
        Boolean ret = Boolean.FALSE;
        if (rawIsHosted != null) {
            if (rawIsHosted.getClass().equals(Integer.class)) {
                ret = (((Integer) rawIsHosted) == 1) ? true : false;
            } else if (rawIsHosted.getClass().equals(Boolean.class)) {
                ret = (Boolean) rawIsHosted;
            } else if (rawIsHosted.getClass().equals(String.class)) {
                ret = Boolean.parseBoolean((String) rawIsHosted);
            } else if (rawIsHosted.getClass().equals(Double.class)) {
                ret = (((Double) rawIsHosted) == 1) ? true : false;
            }
        }
        return ret;
    }

    /**
     * From a list of Gson maps or Author objects, non-empty names are joined with "," and no
     * space, e.g. names "A", "", "B" give "A,B". A String is stored as it is. An empty list, a
     * list without usable names or another type leaves authorNames unchanged.
     */
    public void setAuthorNames(Object authorNames) {
        if (authorNames != null) {
            if (authorNames.getClass().equals(ArrayList.class) && ((ArrayList) authorNames).size() > 0) {
                ArrayList<Object> authorArray = (ArrayList<Object>) authorNames;
                ArrayList<String> authorNameList = new ArrayList<>();
                for (Object obj : authorArray) {
                    String name = null;
                    if (obj.getClass().equals(LinkedTreeMap.class)) {
                        Map<String, Object> authorMap = (Map<String, Object>) obj;
                        name = authorMap.get(AUTHORS_NAME_KEY) == null ? "" : (String) authorMap.get(AUTHORS_NAME_KEY);
                    }
                    else if (obj.getClass().equals(Author.class)) {
                        name = ((Author) obj).getName();
                    }
                    if (name != null && !name.isEmpty()) {
                        authorNameList.add(name);
                    }
                }
                if (authorNameList.size() > 0) {
                    this.authorNames = TextUtils.join(",", authorNameList);
                }
            }
            else if (authorNames.getClass().equals(String.class)) {
                this.authorNames = (String)authorNames;
            }
        }
    }

    /**
     * Reads only the first author of the list. From a Gson map, a missing name or handle becomes
     * "" while a missing avatar stays null. An Author object supplies all three, and any other
     * entry type, an empty list or a non-list clears all three to empty values. The raw authors
     * field is replaced in every case.
     */
    public void setAuthors(Object authors) {
        this.authors = authors;
        if (authors != null && authors.getClass().equals(ArrayList.class) && ((ArrayList) authors).size() > 0) {
            ArrayList<Object> authorArray = (ArrayList<Object>) authors;
            Object authorObj = authorArray.get(0);
            if (authorObj.getClass().equals(LinkedTreeMap.class)) {
                Map<String, Object> authorMap = (Map<String, Object>) authorObj;
                mFirstAuthorName = new SpannedString(authorMap.get(AUTHORS_NAME_KEY) == null ? "" : (CharSequence) authorMap.get(AUTHORS_NAME_KEY));
                mFirstAuthorAvatar = (String) authorMap.get(AUTHORS_AVATAR_URL_KEY);
                mFirstAuthorHandle = new SpannedString(authorMap.get(AUTHORS_HANDLE_KEY) == null ? "" : (CharSequence) authorMap.get(AUTHORS_HANDLE_KEY));
            }
            else if (authorObj.getClass().equals(Author.class)) {
                Author author = (Author) authorObj;
                mFirstAuthorName = new SpannedString(author.getName());
                mFirstAuthorAvatar = author.getAvatarUrl();
                mFirstAuthorHandle = new SpannedString(author.getHandle());
            } else {
                mFirstAuthorHandle = new SpannedString("");
                mFirstAuthorAvatar = "";
                mFirstAuthorName = new SpannedString("");
            }
        } else {
            mFirstAuthorHandle = new SpannedString("");
            mFirstAuthorAvatar = "";
            mFirstAuthorName = new SpannedString("");
        }
    }

    /**
     * Non-String bodies, including null, become "", so getLimitedBodyForDowJones sees an empty
     * body.
     */
    public void setBody(Object body) {
        this.body = body;
        if (body != null && body.getClass().equals(String.class)) {
            mBody = (String) body;
        } else {
            mBody = "";
        }
    }

    public void setCountry(Object country) {
        this.country = country;
        if (country != null && country.getClass().equals(String.class)) {
            mCountry = (String) country;
        } else {
            mCountry = "";
        }
    }

    /**
     * A String is tried first as epoch milliseconds ("12345" gives 12345), then as a UTC timestamp
     * with milliseconds and a literal Z; if both fail, mCreatedAt keeps its previous value. A
     * non-String is also stored into the raw date field, and a Double is truncated, a Long kept,
     * and anything else, null included, gives -1.
     */
    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
        if (createdAt != null && createdAt.getClass().equals(String.class)) {
            try {
                mCreatedAt = Long.parseLong((String) createdAt);
            } catch (NumberFormatException nfe) {
                Calendar calendar = Calendar.getInstance();
                // A new SimpleDateFormat per call, since SimpleDateFormat instances are not
                // thread-safe to share.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    calendar.setTime(sdf.parse((String) createdAt));
                    mCreatedAt = calendar.getTimeInMillis();
                } catch (Exception e) {
                    // unparseable dates are ignored
                }

            }
        }
        else {
            this.date = createdAt;
            if (this.date != null && this.date.getClass().equals(Double.class)) {
                mCreatedAt = ((Double) this.date).longValue();
            } else if (this.date != null && this.date.getClass().equals(Long.class)) {
                mCreatedAt = (Long) this.date;
            } else {
                mCreatedAt = (long) -1;
            }
        }
    }

    public void setDisableInAppOpening(boolean disableInAppOpening) {
        this.disableInAppOpening = disableInAppOpening;
    }

    /**
     * Non-String ids become "", so equals and hashCode get a non-null id after standardize.
     */
    public void setDocumentId(Object documentId) {
        this.documentId = documentId;
        if (documentId != null && documentId.getClass().equals(String.class)) {
            mDocumentId = (String) documentId;
        } else {
            mDocumentId = "";
        }
    }

    /**
     * Double and Long are truncated to int (3.0 gives 3), a String is parsed, null gives 0, and
     * anything else is cast to Integer. A non-numeric String throws NumberFormatException, and an
     * unsupported type throws ClassCastException. standardize passes the list size, which arrives
     * as an Integer and takes the cast branch.
     */
    public void setDupCount(Object dupCount) {
        if (dupCount != null) {
            if (dupCount.getClass().equals(Double.class)) {
                mDupCount = ((Double) dupCount).intValue();
            } else if (dupCount.getClass().equals(Long.class)) {
                mDupCount = ((Long) dupCount).intValue();
            } else if (dupCount.getClass().equals(String.class)) {
                mDupCount = Integer.parseInt((String) dupCount);
            } else {
                mDupCount = (Integer) dupCount;
            }
        } else {
            mDupCount = 0;
        }
    }

    /**
     * Only an exact ArrayList is read, so other List types leave mSelriTec empty. Each nested
     * Document is standardized before it is added. Null and non-Document entries are skipped.
     */
    public void setSelriTec(List<Document> selriTec) {
        this.selriTec = selriTec;
        mSelriTec = new ArrayList<Document>();
        if (selriTec != null && selriTec.getClass().equals(ArrayList.class)) {
            // Erasure lets Gson leave entries that are not Documents in a List<Document>, so each
            // element is checked as a plain Object before casting.
            ArrayList<Object> selriTecArray = (ArrayList<Object>) (ArrayList) selriTec;
            for (Object object : selriTecArray) {
                if (object != null && object.getClass().equals(Document.class)) {
                    Document document = (Document) object;
                    // Nested documents are standardized here so their ids are set before
                    // makeDupeDocIdMap or putDupeDocIdsInMap read them.
                    document.standardize();
                    mSelriTec.add((Document) object);
                }
            }
        }
    }

    /**
     * Converted through objectToBoolean, so a missing value becomes false.
     */
    public void setDuplicateExist(Object duplicateExist) {
        this.duplicatesExist = duplicateExist;
        mDuplicatesExist = objectToBoolean(duplicatesExist);
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }

    public void setFetchingTime(Long fetchingTime) {
        this.fetchingTime = fetchingTime;
    }

    public void setFirstAuthorAvatar(Object firstAuthorsAvatarUrl) {
        this.firstAuthorsAvatarUrl = firstAuthorsAvatarUrl;
        if (firstAuthorsAvatarUrl != null && firstAuthorsAvatarUrl.getClass().equals(String.class)) {
            mFirstAuthorAvatar = (String) firstAuthorsAvatarUrl;
        } else {
            mFirstAuthorAvatar = "";
        }
    }

    /**
     * A String handle is parsed as HTML into a Spanned; anything else becomes an empty span.
     * setFirstAuthorName works the same way.
     */
    public void setFirstAuthorHandle(Object firstAuthorsHandle) {
        this.firstAuthorsHandle = firstAuthorsHandle;
        if (firstAuthorsHandle != null && firstAuthorsHandle.getClass().equals(String.class)) {
            mFirstAuthorHandle = GuiHelper.fromHtml((String)firstAuthorsHandle);
        } else {
            mFirstAuthorHandle = new SpannedString("");
        }
    }

    public void setFirstAuthorName(Object firstAuthorsName) {
        this.firstAuthorsName = firstAuthorsName;
        if (firstAuthorsName != null && firstAuthorsName.getClass().equals(String.class)) {
            mFirstAuthorName = GuiHelper.fromHtml((String) firstAuthorsName);
        } else {
            mFirstAuthorName = new SpannedString("");
        }
    }

    public void setFirstImage(Object firstImage) {
        this.firstImage = firstImage;
        if (firstImage != null && firstImage.getClass().equals(String.class)) {
            mFirstImage = (String) firstImage;
        } else {
            mFirstImage = "";
        }
    }

    /**
     * Only the first image is used: the "link" entry of a Gson map, which stays null when absent,
     * or a plain String. Any other entry type, an empty list or a non-list gives "".
     */
    public void setImages(Object images) {
        this.images = images;
        if (images != null && images.getClass().equals(ArrayList.class) && ((ArrayList) images).size() > 0) {
            ArrayList<Object> imagesArray = ((ArrayList<Object>) images);
            Object imageObj = imagesArray.get(0);

            if (imageObj.getClass().equals(LinkedTreeMap.class)) {
                Map<String, Object> imagesMap = (Map<String, Object>) imageObj;
                mFirstImage = (String) imagesMap.get(IMAGES_LINK_KEY);
            }
            else if (imageObj.getClass().equals(String.class)) {
                mFirstImage = (String)imagesArray.get(0);
            }
            else {
                mFirstImage = "";
            }
        }
        else {
            mFirstImage = "";
        }
    }

    /**
     * Takes a String value, or the first element of a list when that element is a String. Anything
     * else, including an empty list, defaults to NEWS.
     */
    public void setInformationType(Object informationType) {
        this.informationType = informationType;
        if (informationType != null && (informationType.getClass().equals(String.class))) {
            mInformationType = InformationType.getFromValue((String) informationType);
        } else if (informationType != null && informationType.getClass().equals(ArrayList.class) &&
                ((ArrayList) informationType).size() > 0 && ((ArrayList<Object>)informationType).get(0).getClass().equals(String.class)) {
            ArrayList<Object> informationTypeArray = ((ArrayList<Object>) informationType);
            mInformationType = InformationType.getFromValue((String) informationTypeArray.get(0));
        } else {
            mInformationType = InformationType.NEWS;
        }
    }

    public void setIngress(Object ingress) {
        this.ingress = ingress;
        if (ingress != null && ingress.getClass().equals(String.class)) {
            mIngress = (String) ingress;
        } else {
            mIngress = "";
        }
    }

    public void setIsHosted(Object isHosted) {
        this.isHosted = isHosted;
        mIsHosted = objectToBoolean(isHosted);
    }

    /**
     * A missing value is treated as disabled: null becomes Boolean.TRUE before conversion.
     */
    public void setIsInternalSharingDisabled(Object isInternalSharingDisabled) {
        this.isInternalSharingDisabled = (isInternalSharingDisabled != null) ? isInternalSharingDisabled : Boolean.TRUE;
        mIsInternalSharingDisabled = objectToBoolean(this.isInternalSharingDisabled);
    }

    /**
     * Only Integer 1 and Boolean true yield true. Unlike objectToBoolean, Strings and Doubles here
     * always map to false.
     */
    public void setIsSentimentModified(Object isSentimentModified) {
        if (isSentimentModified == null) {
            mIsSentimentModified = Boolean.FALSE;
        }
        else if (isSentimentModified.getClass().equals(Integer.class)) {
            mIsSentimentModified = (((Integer) isSentimentModified).intValue() == 1) ? true : false;
        }
        else if (isSentimentModified.getClass().equals(Boolean.class)) {
            mIsSentimentModified = (Boolean) isSentimentModified;
        }
        else {
            mIsSentimentModified = Boolean.FALSE;
        }
    }

    public void setIsSentimentModified(boolean isSentimentModified) {
        mIsSentimentModified = isSentimentModified;
    }

    public void setIsSharingDisabled(Object isSharingDisabled) {
        this.isSharingDisabled = isSharingDisabled;
        mIsSharingDisabled = objectToBoolean(isSharingDisabled);
    }

    public void setIsTranslateDisabled(Object isTranslateDisabled) {
        this.isTranslateDisabled = isTranslateDisabled;
        mIsTranslateDisabled = objectToBoolean(isTranslateDisabled);
    }

    /**
     * A String is split on commas and each piece trimmed: "a, b ,c" gives [a, b, c], and an empty
     * string gives one empty entry. From a list only String entries are kept; anything else yields
     * an empty list.
     */
    public void setKeyphrases(Object keyphrases) {
        this.keyphrases = keyphrases;
        if (keyphrases != null && keyphrases.getClass().equals(String.class)) {
            String keyphraseString = (String) keyphrases;
            String[] keyphrasesArray = keyphraseString.split(",");
            ArrayList<String> keyphrasesList = new ArrayList<>();
            for (String word : keyphrasesArray) {
                keyphrasesList.add(word.trim());
            }
            mKeyphrases = keyphrasesList;
        } else {
            if (keyphrases != null && keyphrases.getClass().equals(ArrayList.class)) {
                ArrayList keyphraseList = (ArrayList) keyphrases;
                mKeyphrases = new ArrayList<>();
                for (Object keyphrase : keyphraseList) {
                    if (keyphrase.getClass().equals(String.class)) {
                        mKeyphrases.add((String) keyphrase);
                    }
                }
            } else {
                mKeyphrases = new ArrayList<>();
            }
        }
    }

    public void setKeywords(List<String> keywordsList) {
        keywords = keywordsList;
    }

    /**
     * Non-String input leaves mLanguage unchanged rather than resetting it, so inUserLanguage may
     * see an earlier value or null.
     */
    public void setLanguage(Object language) {
        this.language = language;
        if (language != null && language.getClass().equals(String.class)) {
            mLanguage = (String) language;
        }
    }

    /**
     * Non-String input gives null here, unlike most setters, which fall back to "".
     */
    public void setMatchSentence(final Object matchSentence) {
        this.matchSentence = matchSentence;
        if (matchSentence != null && matchSentence.getClass().equals(String.class)) {
            mMatchSentence = (String) matchSentence;
        } else {
            mMatchSentence = null;
        }
    }

    /**
     * Reads the raw sourceUrl field, not the argument, and writes mSourceUrl as a side effect;
     * standardize later overwrites that with setSourceUrl. WeChat and Weibo urls force the media
     * type and return before the argument is even stored in the raw field. Otherwise a String is
     * used, and anything else falls back to the first NEWS category.
     */
    public void setMediaType(Object mediaType) {
        if (sourceUrl != null && sourceUrl.getClass().equals(String.class)) {
            mSourceUrl = (String) this.sourceUrl;
            if (mSourceUrl.contains("www.wechat.com")) {
                mMediaType = "WECHAT";
                return;
            }
            else if (mSourceUrl.contains("www.weibo.com")) {
                mMediaType = "WEIBO";
                return;
            }
        }

        this.mediaType = mediaType;
        if (this.mediaType != null && this.mediaType.getClass().equals(String.class)) {
            mMediaType = (String) this.mediaType;
        } else {
            mMediaType = SourceCategories.NEWS[0];
        }
    }

    /**
     * The fallback copies mMediaType, so setMediaType has to run first, as it does in standardize;
     * "default-social" is used only while mMediaType is still null.
     */
    public void setMediaTypeIcon(Object mediaTypeIcon) {
        this.mediaTypeIcon = mediaTypeIcon;
        if (mediaTypeIcon != null && mediaTypeIcon.getClass().equals(String.class)) {
            mMediaTypeIcon = (String) mediaTypeIcon;
        } else {
            mMediaTypeIcon = (mMediaType != null) ? mMediaType : MEDIA_TYPE_ICON_DEFAULT_SOCIAL;
        }
    }

    /**
     * Once an original string exists, the call is ignored unless the enum is still null and the
     * new value's API string matches the stored one; in that case the enum is filled in. This
     * keeps the server's original sentiment from being overwritten by a later user change.
     */
    public void setOriginalSentiment(Sentiment originalSentiment) {
        if (mOriginalSentimentStr != null && (mOriginalSentiment != null || !mOriginalSentimentStr.equals(originalSentiment.toApiString()))) {
            return;
        }
        mOriginalSentiment = originalSentiment;
        mOriginalSentimentStr = originalSentiment.toApiString();
    }

    /**
     * Same guard as the enum overload; a null string is ignored outright.
     */
    public void setOriginalSentiment(String originalSentiment) {
        if (originalSentiment == null) {
            return;
        }

        if (mOriginalSentimentStr != null && (mOriginalSentiment != null || !mOriginalSentimentStr.equals(originalSentiment))) {
            return;
        }

        mOriginalSentiment = Sentiment.getFromValue(originalSentiment);
        mOriginalSentimentStr = originalSentiment;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    /**
     * Non-String input leaves any previous paywall url in place, and getShareUrl prefers it
     * whenever it is non-null.
     */
    public void setPaywallUrl(Object paywallUrl) {
        this.paywallUrl = paywallUrl;
        if (paywallUrl != null && paywallUrl.getClass().equals(String.class)) {
            mPaywallUrl = (String) paywallUrl;
        }
    }

    /**
     * Non-String input gives "". The Dow Jones bit is only added, so changing the provider later
     * does not clear it.
     */
    public void setProvider(Object provider) {
        this.provider = provider;
        if (provider != null && provider.getClass().equals(String.class)) {
            mProvider = (String) provider;
            if (mProvider.equals(PROVIDER_DOWJONES)) {
                specialHandlingBitField |= DOWJONES_SPECIAL_HANDLING;
            }
            return;
        } else {
            mProvider = "";
        }
    }

    /**
     * Double and Integer are widened or truncated to long, Long is kept, a String is parsed (a
     * non-numeric String throws NumberFormatException), and null or other types give 0.
     */
    public void setReach(Object reach) {
        this.reach = reach;
        if (this.reach != null) {
            if (this.reach.getClass().equals(Double.class)) {
                mReach = ((Double) this.reach).longValue();
            } else if (reach.getClass().equals(Long.class)) {
                mReach = (Long) reach;
            } else if (reach.getClass().equals(Integer.class)) {
                mReach = ((Integer) reach).longValue();
            } else if (reach.getClass().equals(String.class)) {
                mReach = Long.parseLong((String) reach);
            } else {
                mReach = (long) 0;
            }
        } else {
            mReach = (long) 0;
        }
    }

    public void setRemainingSelriTecIds(ArrayList<String> remainingSelriTecIds) {
        this.remainingSelriTecIds = remainingSelriTecIds;
    }

    /**
     * Non-String input, including null, defaults to NEUTRAL, which keeps getOriginalSentimentStr
     * from dereferencing null.
     */
    public void setSentiment(Object sentiment) {
        this.sentiment = sentiment;
        if (sentiment != null && sentiment.getClass().equals(String.class)) {
            mSentiment = Sentiment.getFromValue((String) sentiment);
        } else {
            mSentiment = Sentiment.NEUTRAL;
        }
    }

    public void setSentiment(Sentiment sentiment) {
        mSentiment = sentiment;
    }

    /**
     * Replaces the cached share url; getShareUrl returns this value without recomputing it. The
     * setter below does the same for the other target.
     */
    public void setShareUrlForEmailOrBusApp(String url) {
        mShareUrlForEmailOrBusApp = url;
    }

    public void setShareUrlForNonEmailOrBusApp(String url) {
        mShareUrlForNonEmailOrBusApp = url;
    }

    public void setSocialScores(LinkedHashMap<String, Long> socialScores) {
        this.socialScores = socialScores;
    }

    public void setSourceName(Object sourceName) {
        this.sourceName = sourceName;
        if (sourceName != null) {
            if (sourceName.getClass().equals(String.class)) {
                String name = (String) sourceName;
                String nameWithoutHTTP = (name.startsWith("http://"))?name.substring(7):name;
                mSourceName = GuiHelper.fromHtml(nameWithoutHTTP);
                return;
            }
        }
        else if (source != null) {
            if (source.getClass().equals(String.class)) {
                mSourceName = GuiHelper.fromHtml((String)source);
                return;
            }
        }
        else if (mFirstAuthorName != null) {
            mSourceName = mFirstAuthorName;
            return;
        }
        else if (mFirstAuthorHandle != null) {
            mSourceName = mFirstAuthorHandle;
            return;
        }
        mSourceName = new SpannedString("");
    }

    public void setSourceUrl(Object sourceUrl) {
        this.sourceUrl = sourceUrl;
        if (sourceUrl != null && sourceUrl.getClass().equals(String.class)) {
            mSourceUrl = (String) sourceUrl;
        } else {
            mSourceUrl = "";
        }
    }

    public void setSpecialHandlingBitField(int specialHandlingBitField) {
        this.specialHandlingBitField = specialHandlingBitField;
    }

    public void setStatUrl(String url) {
        mStatUrl = url;
    }

    public void setTags(List<String> tagsList) {
        mTags = tagsList;
    }

    /**
     * A list keeps only its String entries, a single String becomes a one-element list, and null
     * or any other type gives an empty list.
     */
    public void setTags(Object tags) {
        this.tags = tags;
        if (tags != null) {
            mTags = new ArrayList<String>();
            if (tags.getClass().equals(ArrayList.class)) {
                ArrayList tagsArray = (ArrayList) tags;
                for (Object tagObject : tagsArray) {
                    if (tagObject.getClass().equals(String.class)) {
                        mTags.add((String) tagObject);
                    }
                }
            } else if (tags != null && tags.getClass().equals(String.class)) {
                mTags.add((String) tags);
            }
        } else {
            mTags = new ArrayList<String>();
        }
    }

    public void setTitle(Object title) {
        this.title = title;
        if (title != null && title.getClass().equals(String.class)) {
            mTitle = GuiHelper.fromHtml((String) title);
        } else {
            mTitle = new SpannedString("");
        }
    }

    public void standardize() {
        // A server-sent selriTecCount wins over the length of the selriTec list. With neither
        // present, the count is 0.
        if (selriTecCount != null) {
            // A server count arrives as a Double, Long, String or Integer and is converted by
            // setDupCount.
            setDupCount(selriTecCount);
        } else {
            setDupCount((selriTec == null) ? 0 : selriTec.size());
        }
        setDocumentId(documentId);
        setTitle(title);
        setCountry(country);
        setReach(reach);
        setFaviconUrl(faviconUrl);

        // prefer the authors list over the single first-author fields
        if (authors != null && authors.getClass().equals(ArrayList.class)) {
            setAuthors(authors);
        }
        else {
            setFirstAuthorName(firstAuthorsName);
            setFirstAuthorAvatar(firstAuthorsAvatarUrl);
            setFirstAuthorHandle(firstAuthorsHandle);
        }

        // Runs after the author setters because its fallback reads mFirstAuthorName and
        // mFirstAuthorHandle.
        setSourceName(sourceName);

        setMatchSentence(matchSentence);

        setSentiment(sentiment);
        setTags(tags);
        setInformationType(informationType);
        setIngress(ingress);
        // setMediaTypeIcon falls back to mMediaType, so these two calls must stay in this order.
        setMediaType(mediaType);
        setMediaTypeIcon(mediaTypeIcon);
        // The source url prefers originalUrl, then url, then the raw sourceUrl, and replaces
        // whatever setMediaType wrote to mSourceUrl.
        setSourceUrl(originalUrl == null ? (url == null ? sourceUrl : url) : originalUrl);
        setKeyphrases(keyphrases);
        setDuplicateExist(duplicatesExist);
        setIsHosted(isHosted);
        setIsSharingDisabled(isSharingDisabled);
        setIsInternalSharingDisabled(isInternalSharingDisabled);
        setIsTranslateDisabled(isTranslateDisabled);
        setProvider(provider);
        setBody(body);
        // Standardizes every nested duplicate as well, so the dupe-id helpers can read their ids.
        setSelriTec(selriTec);
        setLanguage(language);
        setPaywallUrl(paywallUrl);
        // A raw images list wins over firstImage, since setImages also writes mFirstImage.
        if (images != null) {
            setImages(images);
        }
        else {
            setFirstImage(firstImage);
        }

        // The raw date field is preferred over createdAt; setCreatedAt may itself write date when
        // given a non-String.
        if (date != null) {
            setCreatedAt(date);
        }
        else {
            setCreatedAt(createdAt);
        }

        // Second pass over the author fields that also fills authorNames: joined names from the
        // list, or the single first-author value when there is no list. The source name was
        // already computed between the two passes, from the first pass's values.
        if (authors != null && authors.getClass().equals(ArrayList.class)) {
            setAuthors(authors);
            setAuthorNames(authors);
        }
        else {
            setFirstAuthorName(firstAuthorsName);
            setFirstAuthorAvatar(firstAuthorsAvatarUrl);
            setFirstAuthorHandle(firstAuthorsHandle);
            setAuthorNames(firstAuthorsName);
        }
    }
}
