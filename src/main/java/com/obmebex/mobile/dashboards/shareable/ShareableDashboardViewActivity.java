/*
 * A web viewer for one shareable dashboard, which it parses from the "objects" parameter. A key
 * menu item opens a dialog showing the dashboard password with a copy button. Each URL that starts
 * loading decides which menu item is shown and which home icon is used. Off the shareable domain,
 * back navigates inside the web view before closing. After the viewer page finishes loading, web
 * history is cleared so back does not return to earlier pages.
 */
package com.obmebex.mobile.dashboards.shareable;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.WebViewerActivity;
import com.obmebex.mobile.restful.ConstantsHelper;

import app.callback2.UrlLoadingListener;
import app.gui.IntentHelper;

public class ShareableDashboardViewActivity extends WebViewerActivity implements UrlLoadingListener {

    /**
     * Shared with ShareableDashboard.getURL to build viewer links.
     */
    public static final String URL_MEDIATOR = "/sharable_dashboard/";

    private String currentUrl = null;
    private String forSpace;
    private String passwd;
    private ShareableDashboard dashboard;
    private MenuItem itemKey;
    private MenuItem itemShare;
    private String title;

    private void showDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_shareable_dashboard, null);
        TextView pwText = dialogView.findViewById(R.id.pw);
        pwText.setText(passwd);
        TextView subTitleText = dialogView.findViewById(R.id.subtitle);
        // forSpace is assigned in onCreateOptionsMenu. The dialog opens only from that menu, so
        // the prefix is already set by then.
        subTitleText.setText(forSpace + title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setView(dialogView)
                .setPositiveButton(R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ClipboardManager copyBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copy button puts the password on the clipboard as plain text
                        // labelled "dashboardPw".
                        ClipData clip = ClipData.newPlainText("dashboardPw", passwd);
                        copyBoard.setPrimaryClip(clip);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void finishedLoadingUrl(String url) {
        // Clearing history once the viewer page loads leaves no earlier pages for back navigation
        // to return to.
        if (true == url.contains("sharable_dashboard_viewer")) {
            mFragment.webView.clearHistory();
        }
    }

    @Override
    public void initParameterBasedDataMembers(Bundle parameters) {
        super.initParameterBasedDataMembers(parameters);
        String obj = parameters.getString("objects", "");
        // Password and title are copied out here for showDialog.
        dashboard = new Gson().fromJson(obj, ShareableDashboard.class);
        passwd = dashboard.getPassword();
        title = dashboard.getTitle();
    }

    @Override
    public void onBackPressed() {
        // Off the shareable domain, back first tries to navigate within the web view. On the
        // domain, before any URL, or when there is nothing to go back to, the activity handles
        // back normally.
        if (currentUrl != null && !currentUrl.startsWith(ConstantsHelper.DOMAIN_SHAREABLE) && true == mFragment.navigateBack(true)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = R.menu.key_menu;
        getMenuInflater().inflate(mMenu, menu);
        itemKey = menu.findItem(R.id.key);
        itemShare = menu.findItem(R.id.share);
        // Starts with the key item shown and sharing hidden. startedLoadingUrl swaps them once the
        // viewer page loads.
        itemKey.setVisible(true);
        itemShare.setVisible(false);
        forSpace = getString(R.string.for_space);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home goes through onBackPressed, so it follows the same in-page navigation rule.
            onBackPressed();
        } else if (id == R.id.key) {
            showDialog();
        } else if (R.id.share == id) {
            performShare();
        }

        return false;
    }

    @Override
    public void performShare() {
        IntentHelper.shareDashboard(this, dashboard, "WebView");
    }

    @Override
    public void startedLoadingUrl(String url) {
        // Saved for onBackPressed, which decides from it whether to navigate inside the page.
        currentUrl = url;
        if (true == url.startsWith(ConstantsHelper.DOMAIN_SHAREABLE) &&
                url.contains("sharable_dashboard_viewer")) {
            // The menu may not exist yet when the first page starts loading.
            if (itemKey != null && itemShare != null) {
                itemKey.setVisible(false);
                itemShare.setVisible(true);
            }
        } else {
            // For any other page, sharing is hidden, while the key item keeps its current
            // visibility.
            if (itemShare != null) {
                itemShare.setVisible(false);
            } else {
                Log.e("MW", "Sharable Dashboard load url, share menu is null for unknown reason:URL:" + currentUrl);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Off the shareable domain the home button shows a back arrow; on the domain it shows
            // a close icon.
            if (!currentUrl.startsWith(ConstantsHelper.DOMAIN_SHAREABLE)) {
                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_clear_material);
            }
        }
    }
}
