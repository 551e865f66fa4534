/*
 * Opens a monitored document by its id. Intent extras set the Dow Jones and hosted flags and the
 * document id, onCreate asks the interactor for the document with those three values, and
 * onDocumentLoaded chooses which URL the fragment loads, through the translation URL when
 * translation is on.
 */
package com.obmebex.mobile.monitor.monitor_doc_view_module;

import android.os.Bundle;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

import app.categories.AppCache;
import app.doclist.DocViewInteractorInput;
import app.gui.GuiHelper;

public class MonitorRssDocViewActivity extends MonitorDocScrollViewActivity
{
    public boolean dowJones;
    public boolean hosted;

    @Override
    public void initFragmentContent() {
        // Nothing is configured while there is no fragment.
        if (mFragment == null)
            return;

        // The hosted flag is handed to the fragment as pdfAuthRequired; keywords become tags only
        // when the list is non-empty.
        mFragment.pdfAuthRequired = hosted;
        if (keywords != null && !keywords.isEmpty())
            mFragment.setTags(keywords);
    }

    @Override
    public void initParameterBasedDataMembers(Bundle parameters)
    {
        // Missing extras default to 0 for special handling and false for hosted.
        int specialHandling = parameters.getInt("INTENT_EXTRA_SPECIAL_HANDLING", 0);
        dowJones = Document.isDowJones(specialHandling);
        hosted = parameters.getBoolean("INTENT_EXTRA_IS_HOSTED", false);
        documentID = parameters.getString("docid");
        super.initCommonParams(parameters);
        readIntentExtras(parameters);
    }

    @Override
    public void onDocumentLoaded(DocumentGetByIdResponse body)
    {
        String url = body.getUrl();

        if ((url != null) && (url.length() > 0))
        {
            // For URLs under these two prefixes, a cached company whose country is not "au" loads
            // the source URL instead; with no source URL a server-error toast is shown and nothing
            // is loaded.
            if (url.startsWith("https://docs-a.example/") || url.startsWith("http://newshost.example/ext/mediac/"))
            {
                MWCompany company = AppCache.company;
                if (company != null && !company.getCountry().equals("au"))
                {
                    // print-only document, load the source instead
                    url = body.getSourceUrl();
                    if (url == null || url.isEmpty()) {
                        GuiHelper.showLongToast(R.string.server_error);
                        return;
                    }
                }
            }

            mUrl = url;

            initTranslateUrl();

            // With translation on, the translate URL is loaded and mTranslated records that;
            // otherwise the plain URL is loaded.
            if (mDoTranslate)
            {
                mFragment.loadUrl(mTranslateUrl);

                this.mTranslated = true;
            }
            else
                mFragment.loadUrl(mUrl);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasError = true;
        // The document request is sent only when the presenter has an interactor input.
        if (presenter.getInteractorInput() != null)
            ((DocViewInteractorInput) presenter.getInteractorInput()).requestDocument(dowJones, hosted, documentID);
    }

    @Override
    public void reload(boolean showLoadingScreen)
    {
        super.reload( showLoadingScreen );
    }
}
