package com.obmebex.mobile.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.ConstantsHelper;

/**
 * Shows the privacy policy page of the web app in a web view (opened from Settings).
 */
public class PrivacyPolicyActivity extends MWBaseAppCompatActivity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitleOnActionBar(getString(R.string.privacy_policy_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(R.id.privacy_policy_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ConstantsHelper.DOMAIN + getString(R.string.privacy_policy_path));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
