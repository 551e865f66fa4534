/*
 * Fetches a document by id and loads its URL into the web viewer fragment.
 * initParameterBasedDataMembers reads the id and flags from the intent extras, and
 * initFragmentContent submits the request. onRequestSuccess handles the reply tagged "Get Document
 * By DocId" and hands the deserialized response to showDocumentUrl, which chooses the URL, applies
 * translation when enabled and loads the page.
 */
package app.ui2;

import android.os.Bundle;

import app.categories.AppCache;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.WebViewerActivity;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.request.DocumentGetByIdRequest;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;
import app.gui.GuiHelper;

public class DocumentWebViewerActivity extends WebViewerActivity {

	private RestfulRequest<DocumentGetByIdResponse> documentRequest;
    /**
     * Set from the special-handling extra. Together with isHosted, it decides whether the request
     * asks for hostedContent.
     */
    private boolean isDowJones;
    private boolean isHosted;
	
	/**
     * @return boolean {false} if no Url is available, {true} otherwise
     */
    public boolean showDocumentUrl(DocumentGetByIdResponse response, String tag, Object extra) {
        String url = response.getUrl();

        if (url != null && url.length() > 0) {
            // For the two hosted prefixes, a cached company whose country is not "au" switches to
            // the response's source URL, and a missing source URL ends in a server-error toast and
            // false. With no cached company, the hosted URL is kept.
            if (url.startsWith("https://print.newsfeed.example/")
                    || url.startsWith("http://hosted.newsfeed.example/ext/mediac/")) {
                // Only load local url if we are in Australia, other locations will load source url
                if (AppCache.company != null && !AppCache.company.getCountry().equals("au")) {
                    url = response.getSourceUrl();
                    if (url == null || url.isEmpty()) {
                        GuiHelper.showLongToast(R.string.server_error);
                        return false;
                    }
                }
            }
            // Stored before initTranslateUrl is called, so the chosen URL is already in place for
            // it.
            mUrl = url;

            initTranslateUrl();

            if (mDoTranslate) {
                mFragment.loadUrl(mTranslateUrl);
                mTranslated = true;
            } else {
                mFragment.loadUrl(mUrl);
            }
            return true;
        } else {
            // A null or empty URL returns false without loading a page or showing a toast.
            return false;
        }
    }

	@Override
	public void initFragmentContent() {
        documentRequest = new DocumentGetByIdRequest(this, documentID);
        if (isDowJones || isHosted) {
            documentRequest.parameters("hostedContent");
        }
        documentRequest.submit();

        // Tags go to the fragment only when keywords are present and the fragment exists. The
        // request has already been submitted either way.
        if(keywords != null && !keywords.isEmpty()) {
            if (mFragment != null) {
                mFragment.setTags(keywords);
            }
        }
	}
    
    @Override
    public void initParameterBasedDataMembers(Bundle extras) {
        // Missing extras fall back to 0 and false, and a missing "docid" leaves documentID null.
        int specialHandling = extras.getInt("INTENT_EXTRA_SPECIAL_HANDLING", 0);
        isDowJones = Document.isDowJones(specialHandling);
        isHosted = extras.getBoolean("INTENT_EXTRA_IS_HOSTED", false);
        documentID = extras.getString("docid");

        super.initCommonParams(extras);
    }
    
    @Override
    public void onRequestFailure(String tag, Object extra) {
    	// showNetworkFailure handles network failures and ends the method here. Any other failure
    	// gets the generic server-error toast.
    	if (GuiHelper.showNetworkFailure(extra, this, null)) {
    		return;
    	}
    	GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void onRequestSuccess(String tag, Object extra) {
        // Only the document reply is handled here, and other tags go to the superclass. A
        // functional failure or a null response loads nothing, and the boolean from
        // showDocumentUrl is ignored.
        if ("Get Document By DocId".equals(tag)) {
            if (documentRequest.functionalSuccess()) {
                DocumentGetByIdResponse response = documentRequest.getDeserializedResponse();
                if (response != null) {
                    showDocumentUrl(response, tag, extra);
                }
            }
        } else {
        	super.onRequestSuccess(tag, extra);
        }
    }
}
