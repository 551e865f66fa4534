package com.obmebex.mobile.activity;

import android.app.Activity;
import android.content.Context;

import app.gui.LocaleHelper;

/**
 * Base of the app's plain (non-AppCompat) screens: applies the saved language to the screen's
 * context.
 */
public class MWBaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
