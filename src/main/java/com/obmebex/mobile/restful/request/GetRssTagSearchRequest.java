/*
 * Parses a combined response of RSS feeds, searches and tags and stores all three locally.
 * deserializeResponsePayload turns the JSON into a GetRssTagSearchResponse. It standardizes each
 * feed, search and tag and writes them to the shared ContentStreamDatabase inside one write
 * transaction, then copies the lists into mDeserializedResponse. It then updates
 * AppCache.personalizationResult from the response's error list. functionalSuccess parses on first
 * use and reports success only when at least one search or RSS feed came back.
 */
package com.obmebex.mobile.restful.request;

import android.database.sqlite.SQLiteDatabase;

import app.store.ContentStreamDatabase;

import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetRssTagSearchResponse;

import app.categories.AppCache;

import java.util.ArrayList;
import java.util.List;

public class GetRssTagSearchRequest extends RestfulRequest<GetRssTagSearchResponse>
{

    /**
     * Error code that, when present in the response's error list, marks personalization as failed
     * in AppCache.
     */
    public static final String PERSONALIZATION_ERROR = "p13n";

    public GetRssTagSearchRequest(RestfulResponseConsumer requestCallbackObj, String serverDomain, String serverURL)
    {
        super(requestCallbackObj, serverDomain, serverURL);
    }

    @Override
    public void deserializeResponsePayload()
    {
        // The wrapper is created before parsing, so mDeserializedResponse is non-null even when
        // the body parses to null; in that case none of its lists or errors are set here.
        mDeserializedResponse = new GetRssTagSearchResponse(getRequestId());
        GetRssTagSearchResponse result =
            mGson.fromJson(mResponseJsonString, GetRssTagSearchResponse.class);

        if (result != null) {
            mDeserializedResponse.setErrors(result.getErrors());

            final ContentStreamDatabase contentStreamDatabase = ContentStreamDatabase.getInstance();
            SQLiteDatabase db = contentStreamDatabase.getWritableDatabase();
            // Feed, search and tag inserts all share this one transaction, which is marked
            // successful and ended only after the tag loop, so the three lists are committed
            // together.
            db.beginTransaction();

            ArrayList<RssFeed> rssList = result.getRssList();
            if (rssList != null) {
                for (RssFeed rss : rssList) {
                    // Standardizing before the insert means the stored row and the object returned
                    // in the response are the same normalized instance.
                    rss.standardize();
                    contentStreamDatabase.insertRssFeed(rss);
                }
            } else {
                // A missing list becomes an empty list rather than null, so consumers and
                // functionalSuccess see size 0 instead of null.
                rssList = new ArrayList<RssFeed>();
            }
            mDeserializedResponse.setRssList(rssList);

            ArrayList<Search> searchList = result.getSearchList();
            if (searchList != null) {
                for (Search search : searchList) {
                    search.standardize();

                    // keep the last document date of an already stored search with the same id
                    Search oldSearch =
                        contentStreamDatabase.getSearch(search.getId());
                    if (oldSearch != null) {
                        search.setLastDocDate(oldSearch.getLastDocDate());
                    }

                    contentStreamDatabase.insertSearch(search);
                }
            } else {
                searchList = new ArrayList<Search>();
            }
            mDeserializedResponse.setSearchList(searchList);

            ArrayList<Tag> tagList = result.getTagList();
            if (tagList != null) {
                for (Tag tag : tagList) {
                    tag.standardize();
                    contentStreamDatabase.insertTag(tag, 5);
                }
            } else {
                tagList = new ArrayList<Tag>();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            mDeserializedResponse.setTagList(tagList);

            final List<String> errorList = result.getErrors();
            // An empty or missing error list sets OK. A list containing PERSONALIZATION_ERROR sets
            // FAILED. Any other non-empty list leaves the cached result unchanged; for example
            // errors ["p13n"] gives FAILED, while ["x"] changes nothing.
            if (errorList == null || errorList.isEmpty()) {
                AppCache.personalizationResult = ConstantsHelper.PersonalizationResult.PERSONALIZATION_OK;
            } else if (result.getErrors().contains(PERSONALIZATION_ERROR)) {
                AppCache.personalizationResult = ConstantsHelper.PersonalizationResult.PERSONALIZATION_FAILED;
            }
        }
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public boolean functionalSuccess()
    {
        // Parsing always assigns mDeserializedResponse, so the lists read below are reached
        // without a null wrapper. Tags are not counted, so a response carrying only tags returns
        // false.
        if (mDeserializedResponse == null) {
            deserializeResponsePayload();
        }

        //can get both rss and searches within same response, so have to check both existence
        //don't consider p13n errors as functionalsuccess if no content was received
        return (mDeserializedResponse.getSearchList() != null
                && mDeserializedResponse.getSearchList().size() > 0) ||
                (mDeserializedResponse.getRssList() != null
                && !mDeserializedResponse.getRssList().isEmpty());
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params) {
    }

    @Override
    public void submit(Object... extra) {
        doSubmitRequest();
    }

    @Override
    public String getObjectType() {
        return "all";
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getRequestName() {
        return "rssTagSearch";
    }
}
