/*
 * Gson model for a single document fetched by id. It has 25 fields, each bound to the JSON key of
 * the same name, each with a plain getter and setter and no validation. Dates, URLs and sentiment
 * stay as raw strings. Four fields are typed Object, so Gson fills them with whatever structure
 * the JSON holds. reach is an Integer, so it needs a whole number within int range. success and
 * getResultsList both return null, so callers read the fields directly rather than through the
 * shared response contract.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;
import java.util.List;

public class DocumentGetByIdResponse extends RestfulResponse {

    @SerializedName("informationType")
    @Expose
    private String informationType;
    /**
     * The date is kept as the raw JSON string; nothing here parses or checks its format.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Typed Object, so Gson fills it with its generic forms: a String, a Double for any number, a
     * Boolean, a List, or a map for a JSON object. Callers must test the runtime type.
     */
    @SerializedName("body")
    @Expose
    private Object body;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Gson reads this as an int. A fractional value such as 1.5, or a number beyond int range,
     * makes the whole parse fail rather than only this field.
     */
    @SerializedName("reach")
    @Expose
    private Integer reach;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Default empty lists hold only when the object is built through its constructor. A JSON null
     * or a setter can still leave them null, and the getters return the stored list itself.
     */
    @SerializedName("keyPhrases")
    @Expose
    private List<String> keyPhrases = new ArrayList<String>();
    @SerializedName("tags")
    @Expose
    private List<Object> tags = new ArrayList<Object>();
    @SerializedName("images")
    @Expose
    private List<Object> images = new ArrayList<Object>();
    @SerializedName("documentId")
    @Expose
    private String documentId;
    @SerializedName("hostedContent")
    @Expose
    private String hostedContent;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("sentiment")
    @Expose
    private String sentiment;
    /**
     * Like body, these three Object fields take whatever JSON shape arrives. For example, a true
     * value becomes a Boolean and a count becomes a Double.
     */
    @SerializedName("originalSentiment")
    @Expose
    private Object originalSentiment;
    @SerializedName("sourceId")
    @Expose
    private String sourceId;
    @SerializedName("provider")
    @Expose
    private String provider;
    @SerializedName("matchSentence")
    @Expose
    private Object matchSentence;
    @SerializedName("isSentimentModified")
    @Expose
    private Object isSentimentModified;
    @SerializedName("ingress")
    @Expose
    private String ingress;
    /**
     * A Boolean wrapper, so an absent key gives null rather than false; unboxing it without a
     * check would throw.
     */
    @SerializedName("isHosted")
    @Expose
    private Boolean isHosted;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("sourceUrl")
    @Expose
    private String sourceUrl;

    /**
     *
     * @return
     *     The informationType
     */
    public String getInformationType() {
        return informationType;
    }

    /**
     *
     * @param informationType
     *     The informationType
     */
    public void setInformationType(String informationType) {
        this.informationType = informationType;
    }

    /**
     *
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     *
     * @param date
     *     The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     *
     * @return
     *     The country
     */
    public String getCountry() {
        return country;
    }

    /**
     *
     * @param country
     *     The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     *
     * @return
     *     The body
     */
    public Object getBody() {
        return body;
    }

    /**
     *
     * @param body
     *     The body
     */
    public void setBody(Object body) {
        this.body = body;
    }

    /**
     *
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     *     The reach
     */
    public Integer getReach() {
        return reach;
    }

    /**
     *
     * @param reach
     *     The reach
     */
    public void setReach(Integer reach) {
        this.reach = reach;
    }

    /**
     *
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     *
     * @return
     *     The keyPhrases
     */
    public List<String> getKeyPhrases() {
        return keyPhrases;
    }

    /**
     *
     * @param keyPhrases
     *     The keyPhrases
     */
    public void setKeyPhrases(List<String> keyPhrases) {
        this.keyPhrases = keyPhrases;
    }

    /**
     *
     * @return
     *     The tags
     */
    public List<Object> getTags() {
        return tags;
    }

    /**
     *
     * @param tags
     *     The tags
     */
    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    /**
     *
     * @return
     *     The images
     */
    public List<Object> getImages() {
        return images;
    }

    /**
     *
     * @param images
     *     The images
     */
    public void setImages(List<Object> images) {
        this.images = images;
    }

    /**
     *
     * @return
     *     The documentId
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     *
     * @param documentId
     *     The documentId
     */
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getHostedContent() {
        return hostedContent;
    }

    public void setHostedContent(String hostedContent) {
        this.hostedContent = hostedContent;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSentiment() {
        return sentiment;
    }

    public void setSentiment(String sentiment) {
        this.sentiment = sentiment;
    }

    public Object getOriginalSentiment() {
        return originalSentiment;
    }

    public void setOriginalSentiment(Object originalSentiment) {
        this.originalSentiment = originalSentiment;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Object getMatchSentence() {
        return matchSentence;
    }

    public void setMatchSentence(Object matchSentence) {
        this.matchSentence = matchSentence;
    }

    public Object getIsSentimentModified() {
        return isSentimentModified;
    }

    public void setIsSentimentModified(Object isSentimentModified) {
        this.isSentimentModified = isSentimentModified;
    }

    public String getIngress() {
        return ingress;
    }

    public void setIngress(String ingress) {
        this.ingress = ingress;
    }

    public Boolean getIsHosted() {
        return isHosted;
    }

    public void setIsHosted(Boolean isHosted) {
        this.isHosted = isHosted;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Returns null, giving no success verdict; callers judge the reply from the fields.
     */
    @Override
    public Boolean success() {
        return null;
    }

    /**
     * Declared as a document list but returns null, so the fetched document is reached only
     * through the field getters.
     */
    @Override
    public List<Document> getResultsList() {
        return null;
    }
}
