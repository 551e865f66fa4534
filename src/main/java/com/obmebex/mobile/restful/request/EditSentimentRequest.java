/*
 * Sends a POST that changes the sentiment of one or more documents and, once the server answers,
 * writes the new sentiment into each document's cached database row. The constructor stores the
 * document ids, the old and new sentiment strings and two flags. submit picks a request id and
 * starts the call, and serializeRequestPayload turns the stored values into JSON.
 * deserializeResponsePayload then starts one background cache update per document id. Failures go
 * back to the consumer, tagged with the chosen request id or with the OkHttp request's tag.
 */
package com.obmebex.mobile.restful.request;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import app.store.ContentStreamDatabase;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.gui.GuiHelper;

public class EditSentimentRequest extends RestfulRequest<HttpStatusCodeSimpleResponse> {
	public List<String> mDocIds = null;
	public String mNewSentimentString = null;
	public String mOldSentimentString =null;
	public String mReqId;
	public boolean mIsSentimentModified;
	public Boolean mResetToOriginal;
	
	public EditSentimentRequest(RestfulResponseConsumer responseConsumer, String domain, String subDomain, List<String> docIds, String oldSentiment, String newSentiment, boolean isSentimentModified, boolean resetToOrig) {
		super(responseConsumer, domain, subDomain);
		mDocIds = docIds;
		mNewSentimentString = newSentiment;
		mOldSentimentString = oldSentiment;
		mIsSentimentModified = isSentimentModified;
		mResetToOriginal = resetToOrig;
	}

	@Override
	public void submit(Object... params) {
		// params must hold at least one element. A String first element becomes the request id;
		// otherwise the first document id is used, so submit(42) with docs ["d1","d2"] sends with
		// id "d1".
		if(params[0] instanceof String)
			mReqId = (String)params[0];
		else {
			// An empty id list leaves nothing to tag the request with, so it logs and returns
			// without sending.
			if(mDocIds.isEmpty()) {
				Log.e("MW", "EditSentimentRequest not given doc id");
				return;
			}
			mReqId = mDocIds.get(0);
		}
		doSubmitRequest(mReqId);
	}

	@Override
	public void deserializeResponsePayload() {
		// Any response that reaches here counts as functional success; no body fields are read.
		mRequestFunctionalSuccess = true;
		
		// Each update runs as its own task on the shared thread pool, so rows may be written in
		// any order and after this method returns. The argument order must match the indices read
		// in doInBackground.
		for(String docId : mDocIds)
			new UpdateSentimentCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, docId, mNewSentimentString, mOldSentimentString, mIsSentimentModified);
	}

	@Override
	public void onRequestFailure(Object responseTag) {
		// Passes mReqId, set in submit, as the tag so the consumer can tell which edit failed.
		mResponseConsumer.onRequestFailure(getRequestName(), mReqId);
	}

	@Override
	public String getObjectType() {
		return "documents";
	}

	@Override
	public String getObjectAction() {
		return "sentiment";
	}

	/**
	 * Background writer for one cached document row. It also implements the consumer interface,
	 * where only a failure has an effect: a server-error toast.
	 */
	public static class UpdateSentimentCacheTask extends AsyncTask<Object, Void, Integer>
															implements RestfulResponseConsumer {
		
		@Override
		public void cancelRequest() {
			/* not implemented */
		}
		@Override
		public void onRequestSuccess(String requestName, Object requestTag) {
			/* not implemented */
		}
		
		@Override
		public void onRequestFailure(String requestName, Object requestTag) {
			GuiHelper.showToast(R.string.server_error);
		}
	    
		@Override
		public Integer doInBackground(Object... p) {
	    	// With fewer than four arguments it returns 0, the same count as an update that
	    	// matched no row.
	    	if(p.length < 4) {
	    		Log.e("MW", "UpdateSentimentCacheTask not passed enough params");
	    		return 0;
	    	}
	    	
			String docId = (String)p[0];
			String newSentiment = (String)p[1];
			String oldSentiment = (String)p[2];
			Boolean isSentimentModified = (Boolean)p[3];
				
			// write the new sentiment into the cached document row
			SQLiteOpenHelper helper = ContentStreamDatabase.getInstance();
			int modifiedFlag = isSentimentModified.booleanValue() ? 1 : 0;
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("isSentimentModified", Integer.valueOf(modifiedFlag));
			// The prior sentiment goes into originalSentiment, so the row keeps both the earlier
			// and the new value.
			values.put("originalSentiment", oldSentiment);
			values.put("sentiment", newSentiment);
			// sqlEscapeString quotes the id and doubles any single quote, so id ab'c gives the
			// clause documentid = 'ab''c'. The result is the number of rows changed.
			return db.update("document", values, String.format("%s = %s", "documentid", DatabaseUtils.sqlEscapeString(docId)), null);
		}
	}
	
	/**
	 * Holder pairing a document id with the sentiment and modified flag it had before an edit.
	 */
	public static class DocOldSentiment {
		public String mDocId;
		public boolean mOldIsSentimentModified;
		public Sentiment mOldSentiment;
		
		public DocOldSentiment(String docId, Sentiment oldSentiment, boolean isSentimentModified) {
			mDocId = docId;
			mOldIsSentimentModified = isSentimentModified;
			mOldSentiment = oldSentiment;
		}
		
		public String getDocId() { return mDocId; }
		public Sentiment getSentiment() { return mOldSentiment; }
		public boolean isSentimentModified() { return mOldIsSentimentModified; }
	}
	
	@Override
	public REQUEST_TYPE getRequestType() { return REQUEST_TYPE.POST; }

	@Override
	public String getRequestName() {
		return "Edit sentiment";
	}
	
	@Override
	public String serializeRequestPayload() {
		// Builds {"newValue", "oldValue", "reset", "documentIds": [...]}. org.json's put removes
		// the key for a null value, so a null sentiment string is left out of the body.
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			obj.put("newValue", mNewSentimentString);
			obj.put("oldValue", mOldSentimentString);
			obj.put("reset", mResetToOriginal);
			for(String docId : mDocIds)
				array.put(docId);
			obj.put("documentIds", array);
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and whatever was built so far is still
			// returned.
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public void parameters(String... params) {
		/* not implemented */
	}

	@Override
	public void onRequestFailure(Request request, IOException e) {
		// Uses the OkHttp request's own tag here, not mReqId.
		mResponseConsumer.onRequestFailure(getRequestName(), request.tag());		
	}
}
