/*
 * Searches documents through the mobile BFF document service and reports results to an
 * OnDocumentsFetchedListener, a RestfulResponseConsumer, or both. submit records the dates and
 * paging values in fields, stores the search id and ISO dates through parameters, then calls
 * doSubmitRequest. getRequestParameters turns those fields into the query string. On success the
 * inherited DocumentRequest path deserializes the response before this class chooses between the
 * listener's fetched and error callbacks.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import app.categories.AppCache;

import app.gui.DateHelper;

import app.gui.HttpUtils;

/**
 * <p>
 * Request to the BFF layer to search documents.
 * </p>
 * <p>
 * The search id or tag name is sent under the parameter named by the search type.
 * </p>
 * 
 */
public class DocumentBySearchBFFRequest extends DocumentRequest {

	/**
	 * Set only by the listener constructor; the consumer constructor leaves it null, so then only
	 * the consumer is told of results.
	 */
	private OnDocumentsFetchedListener docsFetchedListener;
	/**
	 * Name of the query parameter that carries searchIdOrTagName; when null, no search-id
	 * parameter is sent.
	 */
	private String searchType;
	private int paginationIdx;
	private int pageSize;
	private int groupFrom;

	public DocumentBySearchBFFRequest(OnDocumentsFetchedListener lis, String searchType) {
		super(null, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
		docsFetchedListener = lis;
		this.searchType = searchType;
	}

	public DocumentBySearchBFFRequest(RestfulResponseConsumer responseConsumer) {
		super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
	}

	@Override
	public void addHeaders(Request.Builder builder) {
		if (AppCache.authToken != null)
			builder.addHeader("Authorization", AppCache.authToken);
		builder.addHeader("Accept", "application/json, text/html; charset=utf-8");
	}

	@Override
	public String getRequestParameters() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put(DocumentRequest.parameter__DATE_END, mDateEndString);
		map.put(DocumentRequest.parameter__DATE_START, mDateStartString);
		map.put(DocumentRequest.parameter__GROUP_OPTION, getGroupOption());

		map.put(DocumentRequest.parameter__PAGE, String.valueOf(paginationIdx));
		map.put(DocumentRequest.parameter__FRAGMENT_SIZE, getFragmentSize());
		map.put(DocumentRequest.parameter__SHOULD_RETURN_ALL_DOCUMENTS, Boolean.toString(false));
		map.put(DocumentRequest.parameter__PAGE_SIZE, String.valueOf(pageSize));
		map.put(DocumentRequest.parameter__GROUP_FROM, String.valueOf(groupFrom));
		map.put(DocumentRequest.parameter__SORT_FIELD, parameterValue__SORT_FIELD);
		map.put(DocumentRequest.parameter__SORT_ORDER, parameterValue__SORT_ORDER);
		
		// Both must be non-null: for example searchType "tagName" and searchIdOrTagName "news" add
		// tagName=news to the map, otherwise the key is left out.
		if (searchType != null && searchIdOrTagName != null) {
			map.put(searchType, searchIdOrTagName);
		}

		return HttpUtils.buildQuery(map);
	}

	@Override
	public void onRequestFailure(final Object payloadResponse) {
		if (mResponseConsumer != null) {
			mResponseConsumer.onRequestFailure(getRequestName(), payloadResponse);
		}
		if (docsFetchedListener != null) {
			docsFetchedListener.onDocumentsFetchedError(getRequestName(), payloadResponse, getResponseCode());
		}
	}

	@Override
	public void onRequestSuccess(Object payloadResponse) {
		// The consumer is told through onSuccessFromCache, which super.onRequestSuccess ends in.
		super.onRequestSuccess(payloadResponse);
		
		// super.onRequestSuccess has already run deserializeResponsePayload and
		// onSuccessFromCache, so functionalSuccess() reflects whether a results list came back.
		// With this class's own request name the name test passes, leaving functionalSuccess() to
		// decide.
		if (("Search Documents".equals(getRequestName()) || 
				"Search Documents BFF".equals(getRequestName()) || 
				"Tag Documents".equals(getRequestName())) &&
				functionalSuccess()) {
			
			if (docsFetchedListener != null) {
				DocumentBySearchResponse resp = (DocumentBySearchResponse)getDeserializedResponse();
				docsFetchedListener.onDocumentsFetched(resp.getResultsList(), getDeserializedResponse().getTotalGroups(), getRequestName());
				// Returning here keeps the listener from also receiving the error callback below,
				// so it hears exactly one outcome per response.
				return;
			}
		}
		
		if (docsFetchedListener != null) {
			docsFetchedListener.onDocumentsFetchedError(getRequestName(), payloadResponse, getResponseCode());
		}
	}
	
	@Override
	public void submit(Object... params) {
		// Positional contract: searchId, start Date, end Date, RequestType, then page, page size
		// and groupFrom as boxed ints; fewer than seven elements, a wrong type or a null int
		// throws before anything is sent.
		submit(
			(String)(params[0]),
			(Date)(params[1]),
			(Date)(params[2]),
			(RequestType)(params[3]),
			(int)params[4],
			(int)params[5],
			(int)params[6]
		);
	}

	public void submit(String searchId, Date dateStart, Date dateEnd, RequestType type, int page, int pagesize, int groupfrom) {
		// Fields are set before doSubmitRequest because getRequestParameters reads paginationIdx,
		// pageSize and groupFrom from state rather than taking arguments.
		mStartDate = dateStart;
		mEndDate = dateEnd;
		paginationIdx = page;
		pageSize = pagesize;
		groupFrom = groupfrom;

		parameters(searchId, DateHelper.formatIsoUtc(dateStart), DateHelper.formatIsoUtc(dateEnd));
		doSubmitRequest(type);
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getObjectType() {
		return "documents";
	}

	@Override
	public String getRequestName() {
		return "Search Documents BFF";
	}

}
