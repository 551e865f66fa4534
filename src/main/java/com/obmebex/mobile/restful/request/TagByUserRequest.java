/*
 * Loads the user's tags, answering from the local store when it holds any and otherwise sending a
 * GET for the "tags" resource. A network reply is parsed, each tag is normalized, the list goes to
 * a TagByUserResponse and is saved locally on a background AsyncTask. Errors mentioning "p13n"
 * mark personalization as failed in AppCache, and submitNoCache always goes to the network.
 */
package com.obmebex.mobile.restful.request;

import android.os.AsyncTask;

import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.TagByUserResponse;

import app.store.ContentStreamDatabase;

import java.util.ArrayList;
import java.util.List;

import app.categories.AppCache;

public class TagByUserRequest extends RestfulRequest<TagByUserResponse>{ 
	public TagByUserRequest(RestfulResponseConsumer response, String domainType, String domainExt) {
		super(response, domainType, domainExt);
	}

	@Override
	public String getObjectType() {
		return "tags";
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getRequestName() {
		return "Tag by User";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	public void submit(Object... requestState) {
		TagByUserResponse response;
		ArrayList<Tag> tags = ContentStreamDatabase.getInstance().getAllTags();
		if(tags.isEmpty()){
			doSubmitRequest();
		}else{
			response = new TagByUserResponse(getRequestId());
			mDeserializedResponse = response;
			response.setTagList(tags);
			// The response is set before onSuccessFromCache so later checks such as
			// functionalSuccess see the cached tags.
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
		// An empty response is installed first, so a null parse result still leaves
		// mDeserializedResponse non-null, with its errors and list as the constructor left them.
		mDeserializedResponse = new TagByUserResponse(getRequestId());
		TagByUserResponse response = mGson.fromJson(mResponseJsonString,TagByUserResponse.class);
		if (response != null) {
			((TagByUserResponse) mDeserializedResponse).setErrors(response.getErrors());
			ArrayList<Tag> tagList = response.getTagList();
			if (tagList != null) {
				for (Tag t : tagList) {
					t.standardize();
				}
			} else {
				tagList = new ArrayList<Tag>();
			}
			((TagByUserResponse) mDeserializedResponse).setTagList(tagList);
			InsertTagListTask task = new InsertTagListTask();
			// The task gets a copy of the list, so it does not iterate the response's own list;
			// the Tag objects themselves are still shared.
			task.execute(new ArrayList<Tag>(tagList));
			if(response.getErrors() != null && !response.getErrors().isEmpty()){
				if(response.getErrors().contains("p13n")){
					AppCache.personalizationResult = ConstantsHelper.PersonalizationResult.PERSONALIZATION_FAILED;
				}
			}
		}
	}

	@Override
	public boolean functionalSuccess() {
		// Unlike the search request, this check never parses on demand. It is false until a
		// response exists, and also when the errors contain "tags".
		return mDeserializedResponse != null && ((TagByUserResponse) mDeserializedResponse).getTagList() != null && (((TagByUserResponse) mDeserializedResponse).getErrors() == null || !((TagByUserResponse) mDeserializedResponse).getErrors().contains("tags"));
	}

	public class InsertTagListTask extends AsyncTask<List<Tag>, Void, Void> {
		@Override
		public Void doInBackground(List<Tag>... params) {
			List<Tag> tagList = params[0];
			ContentStreamDatabase db = ContentStreamDatabase.getInstance();

			for (Tag tag : tagList) {
				db.insertTag(tag, 5);
			}

			return null;
		}
	}
}
