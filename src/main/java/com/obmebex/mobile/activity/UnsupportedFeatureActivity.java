package com.obmebex.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.obmebex.mobile.R;

import app.gui.IntentHelper;

/**
 * Tells the user that the opened link is not supported by this app version. The button goes on to
 * the home screen.
 */
public class UnsupportedFeatureActivity extends MWBaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsupported_feature);
        findViewById(R.id.btnUnsupportedFeatureContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openHomeScreen(UnsupportedFeatureActivity.this, true, 0);
            }
        });
    }
}
