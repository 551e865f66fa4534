/*
 * Loads new documents per search, stores them and hands back what the database then holds.
 * onRequestSuccess parses the JSON, standardizes every document and starts
 * InsertAndReadDocumentsTask with the results and the caller's extra info. On a background thread
 * the task writes each search's documents in its own transaction and reloads that search's
 * documents from ContentStreamDatabase. It then passes the reloaded lists to onSuccessFromCache,
 * which fills the response and continues through the superclass. A body that parses to null goes
 * to onRequestFailure instead.
 */
package com.obmebex.mobile.restful.request;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.store.ContentStreamDatabase;

import com.obmebex.mobile.common.WhatsNewInfoType;
import com.obmebex.mobile.model.WhatsNewDocument;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetWhatsNewContentResponse;

import app.categories.AppCache;

import java.util.ArrayList;
import java.util.List;

import app.gui.HttpUtils;

import encoding.IdEncoder;

public class GetWhatsNewContentRequest extends RestfulRequest<GetWhatsNewContentResponse>
{

    //run in background - insert all WhatsNewDocuments into db - return them - all connected to
    //their respective WhatsNewFullSearchModel.
    public class InsertAndReadDocumentsTask extends AsyncTask<Object, Void, Void>
    {
        @Override
        public Void doInBackground(Object... params)
        {
            // The index runs across all searches rather than restarting per search; for example,
            // two searches with 3 and 2 documents are inserted with 1, 2, 3 and then 4, 5.
            int index = 0;
            // params[0] must be the list of search models and params[1] the caller's extra info,
            // in the order deserializeResponsePayload(Object) passes them.
            List<WhatsNewFullSearchModel> results = (List<WhatsNewFullSearchModel>) params[0];
            Object extraInfo = params[1];
            final ContentStreamDatabase contentStreamDatabase = ContentStreamDatabase.getInstance();

            final String companyId = AppCache.company.getId().toString();
            final String requestWhatsNewType = AppCache.getWhatsNewType();
            // Merging applies only when the cached type is exactly "all"; a null type means each
            // document keeps its own time.
            final boolean mergeAllDocuments =
                requestWhatsNewType != null ? requestWhatsNewType.equals("all") : false;

            for (final WhatsNewFullSearchModel info : results) {

                final WhatsNewInfoType searchType = info.getSearchType();
                // The search id is encoded and then URL-decoded, and this same form is used both
                // to insert and to read back, so the two calls must keep using the same value.
                final String effectiveSearchId = HttpUtils.urlDecode(IdEncoder.encode(info.getSearchId()));

                // A search with no new documents skips writing but is still reloaded below, so it
                // gets back whatever was stored for it earlier.
                if(info.getDocuments().size()>0) {
                    SQLiteDatabase db = contentStreamDatabase.getWritableDatabase();
                    db.beginTransaction();

                    // In merge mode the time is read once per search, so all documents of one
                    // search share it while two searches in the same run may get different times.
                    if (mergeAllDocuments) {
                        //(merge all documents)
                        final long timestamp = System.currentTimeMillis();
                        for (WhatsNewDocument whatsNewDocument : info.getDocuments()){
                            //use the same current timestamp for all documents
                            contentStreamDatabase.insertWhatsNewDocument(db, whatsNewDocument, effectiveSearchId, searchType, companyId, timestamp, ++index);
                        }
                    } else {
                        for (WhatsNewDocument whatsNewDocument : info.getDocuments()){
                            //use each document's own timestamp
                            contentStreamDatabase.insertWhatsNewDocument(db, whatsNewDocument, effectiveSearchId, searchType, companyId, whatsNewDocument.getCreatedAt(), ++index);
                        }
                    }

                    // Each search commits on its own, so the rows of earlier searches stay stored
                    // even if a later search fails.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }

                // now load from DB again:
                info.setDocuments(contentStreamDatabase.getWhatsNewDocuments(effectiveSearchId, searchType, companyId));

            }

            // return fully filled results
            onSuccessFromCache(results, extraInfo);
            // Returns nothing because results are delivered by calling onSuccessFromCache on this
            // background thread, not through onPostExecute.
            return null;
        }
    }

    public GetWhatsNewContentRequest(RestfulResponseConsumer requestCallbackObj,
                                     String serverDomain, String serverURL)
    {
        super(requestCallbackObj, serverDomain, serverURL);
    }

    @Override
    public String serializeRequestPayload()
    {
        return null;
    }

    @Override
    public void deserializeResponsePayload()
    {
        // intentionally empty - responses are parsed in deserializeResponsePayload(Object)
    }

    /**
     * Runs on the caller's thread; execute returns at once, so this method finishes before any
     * database work starts.
     */
    public void deserializeResponsePayload(Object extra)
    {
        mDeserializedResponse =
            mGson.fromJson(mResponseJsonString, GetWhatsNewContentResponse.class);
        // An empty body parses to null and is reported as a failure.
        if (mDeserializedResponse == null) {
            onRequestFailure(extra);
            return;
        }

        // Documents are standardized here, before the background task inserts them, so the stored
        // rows hold the normalized values.
        final ArrayList<WhatsNewFullSearchModel> results = (ArrayList<WhatsNewFullSearchModel>) ((GetWhatsNewContentResponse)mDeserializedResponse).getResultsList();
        if(results != null) {
            for (WhatsNewFullSearchModel info : results) {
                final ArrayList<WhatsNewDocument> documents = (ArrayList<WhatsNewDocument>) info.getDocuments();
                if (documents != null) {
                    for (WhatsNewDocument each : documents) {
                        each.standardize();
                    }
                }
            }
        }

        //continue processing results in background
        new InsertAndReadDocumentsTask().execute(results, extra);
    }

    @Override
    public boolean functionalSuccess()
    {
        if (mDeserializedResponse == null) {
            deserializeResponsePayload();
        }
        return mDeserializedResponse.success();
    }

    @Override
    public REQUEST_TYPE getRequestType()
    {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params)
    {

    }

    @Override
    public void submit(Object... extraInfo)
    {
        doSubmitRequest();
    }

    @Override
    public String getObjectType()
    {
        return "documents";
    }

    @Override
    public String getObjectAction()
    {
        return null;
    }

    @Override
    public String getRequestName()
    {
        return "Get Whats New Content";
    }

    @Override
    public void onRequestSuccess(Object extraInfo)
    {
        // Does not call the base onRequestSuccess; consumers are reached later through
        // onSuccessFromCache, or through onRequestFailure when parsing yields null.
        deserializeResponsePayload(extraInfo);
    }

    //only used for passing results back via whatsnew instance - all results should already
    //be inserted and fetched from db prior to this call.
    public void onSuccessFromCache(List<WhatsNewFullSearchModel> results, Object extraInfo)
    {
        // make sure we have a dummy response
        if(mDeserializedResponse == null) {
            mDeserializedResponse = new GetWhatsNewContentResponse(getRequestId());
        }

        ((GetWhatsNewContentResponse)mDeserializedResponse).setSearches(results);
        // This runs on the task's background thread, so the superclass flow continues on that
        // thread with the flag already set.
        mRequestFunctionalSuccess = true;

        // continue flow via super class
        super.onSuccessFromCache(extraInfo);
    }
}
