/*
 * Shows a hosted document in a scrolling screen by extending the RSS document screen and rendering
 * hosted HTML from the response instead of loading a URL. Page changes, reloads and
 * navigation-state callbacks hide or show the header, the document title and the banner together,
 * and the banner is shown only for Dow Jones documents. The title view is filled only when a
 * docTitle extra is present, so it can stay null. After each URL change the scroll view jumps back
 * to the top.
 */
package com.obmebex.mobile.monitor.monitor_doc_view_module;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.categories.AppApplication;
import app.gui.GuiHelper;
import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

public class MonitorHostedDocViewActivity extends MonitorRssDocViewActivity
{
    public NestedScrollView scrollView;
    public TextView docTitleView;
    public FrameLayout bannerLayout;

    @Override
    public void onPageUrlChanged(String name)
    {
        // The header follows showDefaultTitle; the banner becomes visible only when dowJones is
        // also set, but is hidden whenever the header is hidden.
        if (showDefaultTitle)
        {
            titleView.setVisibility(View.VISIBLE);
            if (dowJones)
                bannerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }
        setDocTitleVisible(showDefaultTitle);
        super.onPageUrlChanged(name);
        // Scrolling runs after the superclass has handled the new URL, so a newly shown page
        // starts at the top rather than at the previous offset.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void showPremiumHeader()
    {
        // titleView and bannerLayout are only looked up here, so the later callbacks that touch
        // them rely on this method having run first.
        titleView = findViewById(R.id.webViewHeader);
        bannerLayout = findViewById(R.id.linear_dow_jones_banner);
        // Saved documents get the premium-content label; others keep their text but get an aqua
        // background with white text.
        if (doc.saved)
            titleView.setText(AppApplication.getAppString( R.string.premium_content ) );
        else
        {
            titleView.setBackgroundColor(GuiHelper.getColor( AppApplication.instance, R.color.light_aqua ));
            titleView.setTextColor( GuiHelper.getColor( AppApplication.instance, R.color.w3c__white ) );
        }
    }

    @Override
    public void initFragmentContent()
    {
        super.initFragmentContent();

        scrollView =  findViewById(R.id.scroll_view);
        // WRAP_CONTENT height lets the fragment's content take its full height, so scrolling
        // happens in the enclosing NestedScrollView.
        mFragment.webViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initParameterBasedDataMembers(Bundle parameters)
    {
        super.initParameterBasedDataMembers(parameters);

        // Without the extra, docTitleView stays null and setDocTitleVisible does nothing.
        CharSequence docTitle = parameters.getCharSequence("docTitle");
        if (docTitle != null)
        {
            docTitleView = findViewById(R.id.docTitleHosted);
            docTitleView.setText(docTitle);
        }
    }

    /**
     * Uses the same rule as the header: the banner appears only for Dow Jones documents and is
     * hidden along with the title.
     */
    public final void setDocTitleVisible(boolean visible)
    {
        if (docTitleView != null)
        {
            if (visible)
            {
                docTitleView.setVisibility(View.VISIBLE);
                if (dowJones)
                    bannerLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                docTitleView.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDocumentLoaded(DocumentGetByIdResponse body)
    {
        // The superclass is not called, so hosted documents are never loaded by URL; a null or
        // empty body loads nothing.
        final String hostedContent = body.getHostedContent();
        if ((hostedContent != null) && (hostedContent.length() > 0))
        {
            mFragment.loadHtmlText(hostedContent);
        }
    }

    @Override
    public void reload(boolean isCalledFromNoNetworkCover)
    {
        // Header and title are hidden before the reload, and stay hidden until a later page or
        // navigation callback shows them again.
        titleView.setVisibility(View.GONE);
        setDocTitleVisible(false);
        super.reload(isCalledFromNoNetworkCover);
    }

    @Override
    public void onNavigationState(boolean loading, String method)
    {
        // While loading is true the header and title are hidden; when it turns false both are
        // shown again.
        updateLoadingState(loading, method);

        if (loading)
        {
            titleView.setVisibility(View.GONE);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
        }
        setDocTitleVisible(!loading);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_hosted_doc_view;
    }
}
