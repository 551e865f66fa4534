package com.obmebex.mobile.monitor.monitor_doc_view_module;

import android.view.View;

import com.obmebex.mobile.R;

import app.doclist.DocViewActivity;

public class MonitorDocScrollViewActivity extends DocViewActivity
{
    @Override
    public void initActionBar()
    {
        bindActionBarViews(null);
        // The progress bar is looked up here so onPageStarted can reset it. It stays null when
        // the layout has no such view.
        mFragment.progressBar = findViewById( R.id.progressBar6 );
    }

    @Override
    public void onPageStarted()
    {
        // When a page starts, the bar is shown again and restarted from 0.
        if (mFragment.progressBar != null)
        {
            mFragment.progressBar.setVisibility( View.VISIBLE );
            mFragment.progressBar.setProgress( 0);
        }
    }

    @Override
    public int getContentViewId()
    {
        return R.layout.activity_collapsible_monitor_doc_view;
    }

    @Override
    public int getFragmentResource()
    {
        return R.id.monitorWebViewFragment;
    }
}
