/*
 * Loads the user's saved searches, serving them from the local "search" table when any exist and
 * otherwise fetching the "searches" resource. A network reply is parsed, each search is normalized
 * and the list goes to the response object. The list is then written back to the local store on a
 * background AsyncTask, so a later submit can be served from cache. submitNoCache skips the local
 * read, and server errors mentioning "p13n" mark personalization as failed in AppCache.
 */
package com.obmebex.mobile.restful.request;

import android.database.Cursor;
import android.os.AsyncTask;

import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.SearchByUserResponse;

import app.store.ContentStreamDatabase;

import java.util.ArrayList;
import java.util.List;

import app.categories.AppCache;

public class SearchByUserRequest extends RestfulRequest<SearchByUserResponse>{

	public SearchByUserRequest(RestfulResponseConsumer response, String domainType, String domainExt) {
		super(response, domainType, domainExt);
	}

	@Override
	public String getObjectType() {
		return "searches";
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getRequestName() {
		return "Search by User";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	public void submit(Object... requestState) {
		SearchByUserResponse response;
		// Serve the searches stored locally; only hit the network when none are cached
		ContentStreamDatabase db = ContentStreamDatabase.getInstance();
		ArrayList<Search> searches = new ArrayList<Search>();
		// Rows come back ordered by searchname, so the cached list is alphabetical. The columns
		// named here are the only ones db.readSearch can see on each row.
		Cursor cursor = db.getReadableDatabase()
				.query("search",
				new String[]{"searchid", "searchname", "informationtype", "newdocs", "updatedat",
				"hiddenPersonalization", "lastDocDate"}, null, null, null, null, "searchname");
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop never
		// runs and the empty list sends the request to the network.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			searches.add(db.readSearch(cursor));
			cursor.moveToNext();
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (searches.isEmpty()) {
			doSubmitRequest();			
		} else {
			response = new SearchByUserResponse(getRequestId());
			// The cached response is set before onSuccessFromCache so functionalSuccess finds it
			// already present and does not try to parse a body that was never fetched.
			mDeserializedResponse = response;
			response.setSearchList(searches);
			onSuccessFromCache("");
		}		
	}
	
	@Override
	public void submitNoCache(Object... requestState) {
		doSubmitRequest();
	}

	@Override
	public void parameters(String... requestState) {
	}

	@Override
	public String serializeRequestPayload() {
		return null;
	}

	@Override
	public void deserializeResponsePayload() {
		// An empty response is installed first, so mDeserializedResponse is non-null even when
		// mGson.fromJson returns null.
		mDeserializedResponse = new SearchByUserResponse(getRequestId());
		SearchByUserResponse response = mGson.fromJson(mResponseJsonString,SearchByUserResponse.class);
			if (response != null) {
				((SearchByUserResponse) mDeserializedResponse).setErrors(response.getErrors());
				ArrayList<Search> searchList = response.getSearchList();
				if (searchList != null) {
					for (Search s : searchList) {
						s.standardize();
					}
				} else {
					searchList = new ArrayList<Search>();
				}
				((SearchByUserResponse) mDeserializedResponse).setSearchList(searchList);		
				// The task receives the same Search objects the response holds and changes their
				// lastDocDate in the background.
				InsertSearchListTask task = new InsertSearchListTask();
				task.execute(searchList);
				if(response.getErrors() != null && !response.getErrors().isEmpty()){
					// Only the personalization flag changes here; an error list with "p13n" but
					// not "searches" still passes functionalSuccess.
					if(response.getErrors().contains("p13n")){
						AppCache.personalizationResult = ConstantsHelper.PersonalizationResult.PERSONALIZATION_FAILED;
					}
				}
			}
	}

	@Override
	public boolean functionalSuccess() {
		// Parses on demand when called before deserializeResponsePayload; after a cache hit the
		// response already exists and nothing is parsed.
		if(mDeserializedResponse == null){
			deserializeResponsePayload();
		}
		return ((SearchByUserResponse) mDeserializedResponse).getSearchList() != null && (((SearchByUserResponse) mDeserializedResponse).getErrors() == null || !((SearchByUserResponse) mDeserializedResponse).getErrors().contains("searches"));
	}

	public class InsertSearchListTask extends AsyncTask<List<Search>, Void, Void> {
		@Override
		public Void doInBackground(List<Search>... params) {
			List<Search> searchList = params[0];
			ContentStreamDatabase db = ContentStreamDatabase.getInstance();
			for (Search searchItem : searchList) {
				// A lastDocDate already stored for this search id is carried over before
				// insertSearch, so a server refresh does not replace it.
				Search oldSearchItem = db.getSearch(searchItem.getId());
				if (oldSearchItem != null) {
					searchItem.setLastDocDate(oldSearchItem.getLastDocDate());
				}
				db.insertSearch(searchItem);
			}
			return null;
		}
	}

}
