/*
 * Creates a tag on a document by POSTing the tag name, the document id and an optional matched
 * sentence, then mirrors the result in the local database. submit takes the group id and tag name,
 * which both the payload and the background task read. When the response parses and reports
 * success, AddNewTagTask stores the new tag, links it to the document and reloads the document
 * row. If that row has no body, the task acts as its own consumer for a DocumentGetByIdRequest and
 * writes the fetched body back. The request name can be overridden for consumers that report under
 * another label.
 */
package com.obmebex.mobile.restful.request;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;
import com.obmebex.mobile.restful.response.SaveTagResponse;

import app.store.ContentStreamDatabase;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.gui.GuiHelper;

public class SaveTagRequest extends RestfulRequest<SaveTagResponse> {

	public String mDocId = null;
	public String mTagString = null;
	public String mGroupId = null;
	public String mMatchSentence = null;
    private String requestName = "Save Tag";

	public SaveTagRequest(RestfulResponseConsumer responseConsumer, String domain, String path, String docId, String matchedSentence) {
		super(responseConsumer, domain, path);
		mDocId = docId;
		mMatchSentence = matchedSentence;
        // An empty sentence becomes null, which keeps matchSentence out of the payload.
        if (mMatchSentence != null && mMatchSentence.isEmpty())
            mMatchSentence = null;
	}

	@Override
	public void deserializeResponsePayload() {
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, SaveTagResponse.class);
		// The assignment inside the condition records success, and the task starts only for a
		// parsed, successful response, with the server's tag id as its argument.
		if (mDeserializedResponse != null && (mRequestFunctionalSuccess = mDeserializedResponse.success())) {
			new AddNewTagTask().execute(mDeserializedResponse.getTagId());
		}
	}

	public class AddNewTagTask extends AsyncTask<Long, Void, Void> implements RestfulResponseConsumer {
		public RestfulRequest<DocumentGetByIdResponse> mRequest;

		@Override
		public Void doInBackground(Long... tagIds) {
			// The long id is narrowed to int for the Tag model, so a value above Integer.MAX_VALUE
			// wraps, e.g. 2147483648 becomes -2147483648.
			long newTagId = tagIds[0];

			ContentStreamDatabase db = ContentStreamDatabase.getInstance();
			Tag t = new Tag();
			t.setCompanyId(mGroupId);
			t.setName(mTagString);
			t.setId((int)newTagId);
			db.insertTag(t, 4);
			// The list holds only the tag name, so one sourcedocument row is written with the tag
			// name as sourceid, the same key that RemoveTagFromDocumentRequest deletes by.
			ArrayList<String> tagIds2 = new ArrayList<>();
			tagIds2.add(mTagString);
			SQLiteDatabase writableDatabase = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("documentid", mDocId);
			for (String sourceId : tagIds2) {
				values.put("sourceid", sourceId);
				// CONFLICT_REPLACE replaces a row that clashes on a unique constraint instead of
				// failing, so a repeated link does not raise an error.
				writableDatabase.insertWithOnConflict("sourcedocument", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}

			Document doc = null;
			String docId = mDocId;
			// Re-reads the stored document to decide whether its body still has to be fetched; the
			// id is escaped as an SQL string literal.
			Cursor c = db.getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE %s = %s",
					"document", "documentid", DatabaseUtils.sqlEscapeString(String.valueOf(docId))), null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				doc = new Document();
				db.bindDocument(c, doc);

				doc.setIsSentimentModified(c.getInt(c.getColumnIndex("isSentimentModified")));
				doc.setOriginalSentiment(c.getString(c.getColumnIndex("originalSentiment")));

				String documentId = doc.getDocumentId();
				ArrayList<String> uuids = new ArrayList<>();
				if (documentId != null && !documentId.isEmpty()) {
					// Collects the sourceid values of remainingDup attributes for this document;
					// the type literal is fixed, so only the document id needs escaping.
					Cursor cursor = db.getReadableDatabase().rawQuery(String.format("SELECT %s FROM %s WHERE %s = %s AND %s = '%s'",
							"sourceid", "doc_attributes",
							"documentid", DatabaseUtils.sqlEscapeString(documentId),
							"type", "remainingDup"), null);

					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						uuids.add(cursor.getString(0));
						cursor.moveToNext();
					}
					cursor.close();
				}

				doc.setRemainingSelriTecIds(uuids);
				doc.setDuplicateExist(c.getInt(c.getColumnIndex("duplicateexist")));
				doc.setDupCount(c.getInt(c.getColumnIndex("selriTecCount")));
				doc.setIngress(c.getString(c.getColumnIndex("ingress")));
			}
			c.close();
			// Only a found document with a null or empty body triggers the network fetch, and a
			// missing row skips it.
			if ((doc != null && (doc.getBody() == null || doc.getBody().length() == 0))) {
				addBodyToDocument();
			}

			return null;
		}

		@Override
		public void cancelRequest() {

		}

		@Override
		public void onRequestSuccess(String requestName, Object tag) {
			// Only the body-fetch result is handled; other request names or a failed fetch leave
			// the database unchanged.
			if ("Get Document By DocId".equals(requestName) && mRequest.functionalSuccess()) {
				DocumentGetByIdResponse response = mRequest.getDeserializedResponse();
				SQLiteOpenHelper helper = ContentStreamDatabase.getInstance();
				String body = (String) response.getBody();
				// A null body leaves the stored document untouched.
				if (body != null) {
					helper.getReadableDatabase().execSQL(String.format("UPDATE %s SET %s = %s WHERE %s = %s",
							"document", "body", DatabaseUtils.sqlEscapeString(body),
							"documentid", DatabaseUtils.sqlEscapeString(String.valueOf(mDocId))));
				}
			}
		}

		private void addBodyToDocument() {
			mRequest = new DocumentGetByIdRequest(this, mDocId);
			mRequest.parameters("body");
			mRequest.submit();
		}

		@Override
		public void onRequestFailure(String type, Object tag) {
			// A tag equal to Network Failure shows the network toast; any other tag, including
			// null, shows the server error toast.
			if (tag != null && tag.equals("Network Failure")) {
				GuiHelper.showToast(R.string.network_currently_unavailable);
			} else {
				GuiHelper.showToast(R.string.server_error);
			}
		}
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getObjectType() {
		return "tags";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.POST;
	}

	@Override
	public void onRequestFailure(Request request, IOException e) {
		mResponseConsumer.onRequestFailure(getRequestName(), request.tag());
	}

	@Override
	public String serializeRequestPayload() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", mTagString);
			jsonObject.put("id", mDocId);
			// JSONObject.put with a null value removes the key, so a null sentence or tag name is
			// left out of the body.
			jsonObject.put("matchSentence", mMatchSentence);
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still returned.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

    public void setRequestName(String name) {
        // A null or empty name keeps the current one, which starts as Save Tag.
        if (name != null && !name.isEmpty())
            requestName = name;
    }

	@Override
	public String getRequestName() {
		return requestName;
	}

	@Override
	public void parameters(String... p) {
	}

	@Override
	public void submit(Object... p) {
		// The group id must be the first argument and the tag name the second. Both are stored
		// before submitting because the task and the failure callback read them.
		mGroupId = (String) p[0];
		mTagString = (String) p[1];
		doSubmitRequest(mTagString);
	}

	@Override
	public void onRequestFailure(Object tag) {
		mResponseConsumer.onRequestFailure(getRequestName(), mTagString);
	}
}
