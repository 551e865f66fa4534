/*
 * Inflates the monitor web-view layout, unattached to the container, as the view behind the shared
 * web-view fragment behaviour.
 */
package com.obmebex.mobile.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmebex.mobile.R;

public class MonitorWebViewFragment extends BaseWebViewFragment {

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_monitor_web_view, container, false);
    }
}
