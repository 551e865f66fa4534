/*
 * Fetches which searches, tags and RSS feeds the user has hidden, copies each hidden flag into the
 * local database and returns the lists of hidden ids. deserializeResponsePayload runs the same
 * steps for the three maps of the parsed reply. It writes every entry's flag, hidden or not, and
 * collects only the hidden ids. If the reply does not parse, it marks functional failure and
 * records a failed personalization result in AppCache.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.model.HiddenPersonalizationEntry;
import com.obmebex.mobile.model.PersonalizationResponse;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetHiddenPersonalizationResponse;

import app.store.ContentStreamDatabase;

import java.util.ArrayList;

import app.categories.AppCache;

public class GetHiddenPersonalizationRequest extends RestfulRequest<GetHiddenPersonalizationResponse> {

	/**
	 * host and apiVer are passed to the base class as its domain and sub-domain.
	 */
	public GetHiddenPersonalizationRequest(RestfulResponseConsumer responseConsumer, String host, String apiVer) {
		super(responseConsumer, host, apiVer);
	}

	@Override
	public void submit(Object... parms) {
		doSubmitRequest();
	}

	@Override
	public void deserializeResponsePayload() {
		// Created before parsing, so a response object exists even when parsing fails; its id
		// lists then stay unset.
		mDeserializedResponse = new GetHiddenPersonalizationResponse(getRequestId());
		
		PersonalizationResponse parsed = mGson.fromJson(mResponseJsonString, PersonalizationResponse.class);
		
		if(parsed != null) {
			ContentStreamDatabase hcs = ContentStreamDatabase.getInstance();
			
			ArrayList<String> hiddenSearchIds = new ArrayList<String>();
			// Entries that are not hidden are written too, so the database also gets false for
			// them; null entries are skipped.
			for(String searchId : parsed.mSearchMap.keySet()) {
				HiddenPersonalizationEntry personalizedEntry = parsed.mSearchMap.get(searchId);
				if(personalizedEntry != null) {
					hcs.updatePersonalizedHidden("search", "searchid", searchId, personalizedEntry.mHidden);
					if(personalizedEntry.mHidden)
						hiddenSearchIds.add(searchId);
				}
			}
			((GetHiddenPersonalizationResponse)mDeserializedResponse).setHiddenSearchIds(hiddenSearchIds);
			
			ArrayList<String> hiddenTagIds = new ArrayList<String>();
			for(String tagId : parsed.mTagMap.keySet()) {
				HiddenPersonalizationEntry personalizedEntry = parsed.mTagMap.get(tagId);
				if(personalizedEntry != null) {
					hcs.updatePersonalizedHidden("tag", "tagid", tagId, personalizedEntry.mHidden);
					if(personalizedEntry.mHidden)
						hiddenTagIds.add(tagId);
				}
			}
			((GetHiddenPersonalizationResponse)mDeserializedResponse).setHiddenTagIds(hiddenTagIds);
			
			ArrayList<String> hiddenRssIds = new ArrayList<String>();
			for(String rssId : parsed.mRssMap.keySet()) {
				HiddenPersonalizationEntry personalizedEntry = parsed.mRssMap.get(rssId);
				if(personalizedEntry != null) {
					hcs.updatePersonalizedHidden("rssfeed", "rssid", rssId, personalizedEntry.mHidden);
					if(personalizedEntry.mHidden)
						hiddenRssIds.add(rssId);
				}
			}
			((GetHiddenPersonalizationResponse)mDeserializedResponse).setHiddenRssIds(hiddenRssIds);
			
			mRequestFunctionalSuccess = true;
		}
		else {
			// A null or empty body makes Gson return null, which lands here.
			mRequestFunctionalSuccess = false;
			AppCache.personalizationResult = ConstantsHelper.PersonalizationResult.PERSONALIZATION_FAILED;
		}
	}

	@Override
	public String getRequestName() {
		return "hiddenpersonalization";
	}
	
	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}
	
	@Override
	public void parameters(String... params) {
		/* not implemented */
	}

	@Override
	public String getObjectType() {
		return "hidden/searches";
	}
	
	@Override
	public String getObjectAction() {
		return null;
	}
	
	@Override
	public String serializeRequestPayload() {
		return null;
	}
}
