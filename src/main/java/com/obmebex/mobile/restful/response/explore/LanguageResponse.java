/*
 * Exposes the languages bound from the "languages" key of a response body; the getter returns that
 * same list, or null when the key was absent.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.explore.entity.Language;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class LanguageResponse extends HttpStatusCodeSimpleResponse {

	@Expose
    @SerializedName("languages")
    private List<Language> languages;
	
	public LanguageResponse(String responseString) {
		super(responseString);
	}
	
	public List<Language> getLanguages(){
		return languages;
	}
}
