/*
 * Loads RSS feeds, serving them from the local rssfeed table when it has rows and from the server
 * otherwise. submit(String) reads every cached feed sorted by name, then either hands them to
 * onSuccessFromCache or calls doSubmitRequest; submitNoCache always goes to the server. A server
 * response is parsed and each feed is standardized. The feeds are wrapped in a fresh response that
 * carries this request's id. A background task then writes them to the database, so later cached
 * submits can find them.
 */
package com.obmebex.mobile.restful.request;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.RssByCompanyResponse;

import app.store.ContentStreamDatabase;

import java.util.ArrayList;
import java.util.List;

public class RssByCompanyRequest extends RestfulRequest<RssByCompanyResponse> {

    public RssByCompanyRequest(RestfulResponseConsumer responseConsumer, String domain, String path) {
        super(responseConsumer, domain, path);
    }

    @Override
    public void deserializeResponsePayload() {

        // The result is created before parsing, so mDeserializedResponse is set even when the JSON
        // parses to null; in that case no feed list or errors are copied into it.
        mDeserializedResponse = new RssByCompanyResponse(getRequestId());
        RssByCompanyResponse response = mGson.fromJson(mResponseJsonString, RssByCompanyResponse.class);
        if (response != null) {
            ((RssByCompanyResponse) mDeserializedResponse).setErrors(response.getErrors());

            ArrayList<RssFeed> feeds = response.getRssList();
            if (feeds != null) {
                for (RssFeed feed : feeds) {
                    feed.standardize();
                }
            } else {
                // A missing list becomes an empty one, so both the result and the insert task get
                // a non-null list.
                feeds = new ArrayList<>();
            }

            ((RssByCompanyResponse) mDeserializedResponse).setRssList(feeds);
            // The insert runs on a background task; the response field is already set before that,
            // so execute returns without waiting for the database write.
            new InsertRssFeedListTask().execute(feeds);
        }
    }

    @Override
    public boolean functionalSuccess() {
        // If called before any parsing, this parses now, which also starts an insert task for the
        // parsed feeds.
        if (mDeserializedResponse == null) {
            deserializeResponsePayload();
        }

        // Success needs a feed list plus an errors value that is null or does not contain rss. For
        // example, errors containing rss fail even when a list is present.
        return ((RssByCompanyResponse) mDeserializedResponse).getRssList() != null
                && (((RssByCompanyResponse) mDeserializedResponse).getErrors() == null || !((RssByCompanyResponse) mDeserializedResponse)
                .getErrors().contains("rss"));
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "rss";
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String getRequestName() {
        return "Rss by Company";
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void parameters(String... p) {
    }

    /**
     * Load Rss feeds from the cache, or from the server when the cache is empty.
     */
    @Override
    public void submit(Object... p) {
        // The company id must be the first argument and a String, otherwise the index or the cast
        // throws.
        String companyId = (String) p[0];
        submit(companyId);
    }

    /**
     * Load Rss feeds from the server, bypassing the cache.
     */
    @Override
    public void submitNoCache(Object... p) {
        String companyId = (String) p[0];
        parameters(companyId);
        doSubmitRequest();
    }

    /**
     * Serve this request from the cache, or submit it to the server when the cache holds no Rss feeds.
     *
     * @param companyId the company whose Rss feeds are requested
     */
    public void submit(String companyId) {
        parameters(companyId);

        SQLiteOpenHelper db = ContentStreamDatabase.getInstance();
        // No selection is given, so every cached feed row is returned, ordered by rssname.
        Cursor c = db.getReadableDatabase().query("rssfeed", // The table to query
                new String[]{"rssid", "rssname", "newdocs", "hiddenPersonalization"}, // The columns to return
                null, // The columns for the WHERE clause
                null, // The values for the WHERE clause
                null, // don't group the rows
                null, // don't filter by row groups
                "rssname" // The sort order
        );

        ArrayList<RssFeed> rssFeeds = new ArrayList<>();
        // On an empty cursor moveToFirst leaves it past the last row, so the loop never runs and
        // the list stays empty.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            RssFeed rssFeed = new RssFeed();
            rssFeed.setId(c.getString(0));
            rssFeed.setName(c.getString(1));
            rssFeed.setNewDocsKnown(c.getInt(2));
            // hiddenPersonalization is stored as an integer, and any nonzero value means hidden.
            rssFeed.setPersonalizedHidden(c.getInt(3) != 0);

            rssFeeds.add(rssFeed);
            c.moveToNext();
        }

        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty cache goes to the server. Otherwise the cached list is wrapped in a response
        // with this request's id and delivered through onSuccessFromCache with an empty tag,
        // skipping both the network and the insert task.
        if (rssFeeds.isEmpty()) {
            doSubmitRequest();
        } else {
            mDeserializedResponse = new RssByCompanyResponse(getRequestId());
            ((RssByCompanyResponse) mDeserializedResponse).setRssList(rssFeeds);
            onSuccessFromCache("");
        }
    }

    public class InsertRssFeedListTask extends AsyncTask<List<RssFeed>, Void, Void> {
        @Override
        public Void doInBackground(List<RssFeed>... params) {
            List<RssFeed> list = params[0];

            ContentStreamDatabase database = ContentStreamDatabase.getInstance();
            for (RssFeed feed : list) {
                // Feeds are inserted one at a time through insertRssFeed on the background thread.
                database.insertRssFeed(feed);
            }

            return null;
        }
    }
}
