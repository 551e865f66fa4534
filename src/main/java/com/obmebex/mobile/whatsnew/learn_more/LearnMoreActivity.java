/*
 * Shows a help article in a WebView with JavaScript turned off, inside a layout that has its own
 * back button. The screen slides up on opening, and both the on-screen button and the system Back
 * key end the activity.
 */
package com.obmebex.mobile.whatsnew.learn_more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.MWBaseActivity;

public class LearnMoreActivity extends MWBaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_drop_back_slide_down);
        setContentView(R.layout.activity_web_view_back_button);

        WebView webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl("https://help.example/en/articles/5178560-what-s-new-with-what-s-new-in-the-mobile-app");
    }
}
