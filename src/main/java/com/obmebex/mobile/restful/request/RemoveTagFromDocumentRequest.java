/*
 * Sends a DELETE for a tag's tagged-documents link and, after the response is handled, removes the
 * matching row from the local sourcedocument table. The constructor stores the document and tag
 * ids. submit takes the tag string from its first argument and keeps it for the local delete and
 * for failure reports. deserializeResponsePayload marks success without reading the body and
 * starts a background task that deletes the row whose sourceid is that tag string, not the tag id.
 */
package com.obmebex.mobile.restful.request;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import app.store.ContentStreamDatabase;

import java.io.IOException;

import okhttp3.Request;

public class RemoveTagFromDocumentRequest extends RestfulRequest<HttpStatusCodeSimpleResponse> {

	public String mDocId = null;
	public String mTagId = null;
	public String mTagString = null;

	public RemoveTagFromDocumentRequest(RestfulResponseConsumer responseConsumer, String domain, String path, String docId, String tagId) {
		super(responseConsumer, domain, path);
		mDocId = docId;
		mTagId = tagId;

		// A null tag id is only logged here; submit later returns early for it, so no request is
		// sent.
		if (mTagId == null) {
			Log.e("MW", "RemoveTagFromDocumentRequest given no tagId so won't submit");
		}
	}

	@Override
	public void deserializeResponsePayload() {
		mRequestFunctionalSuccess = true;

		new RemoveTagFromDocumentTask().execute();
	}

	public class RemoveTagFromDocumentTask extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... params) {
			SQLiteOpenHelper db = ContentStreamDatabase.getInstance();
			// Both values go through sqlEscapeString, which quotes them as SQL string literals;
			// String.valueOf turns a null doc id into the text null instead of throwing.
			db.getWritableDatabase().execSQL(String.format("DELETE FROM %s WHERE %s = %s AND %s = %s",
					"sourcedocument", "sourceid", DatabaseUtils.sqlEscapeString(mTagString),
					"documentid", DatabaseUtils.sqlEscapeString(String.valueOf(mDocId))));

			return null;
		}
	}

	@Override
	public String getObjectAction() {
		// For tag id 7 and doc id abc the action is 7/taggeddocuments/abc.
		return mTagId + "/taggeddocuments/" + mDocId;
	}

	@Override
	public String getObjectType() {
		return "tags";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.DELETE;
	}

	@Override
	public void onRequestFailure(Request request, IOException e) {
		mResponseConsumer.onRequestFailure(getRequestName(), request.tag());
	}

	@Override
	public String serializeRequestPayload() {
		return null;
	}

	@Override
	public String getRequestName() {
		return "Remove Tag";
	}

	@Override
	public void parameters(String... p) {
	}

	@Override
	public void submit(Object... p) {
		if (mTagId == null) {
			return;
		}

		// The tag string must be the first argument. It is stored before submitting because both
		// the background delete and onRequestFailure(Object) read it.
		mTagString = (String) p[0];
		doSubmitRequest(mTagString);
	}

	@Override
	public void onRequestFailure(Object tag) {
		// Reports the stored tag string rather than the tag passed in.
		mResponseConsumer.onRequestFailure(getRequestName(), mTagString);
	}
}
