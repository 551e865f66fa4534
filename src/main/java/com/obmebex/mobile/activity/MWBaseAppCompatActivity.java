package com.obmebex.mobile.activity;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.gui.LocaleHelper;

/**
 * Base of the app's AppCompat screens: applies the saved language to the screen's context and
 * sets the action bar title.
 */
public class MWBaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    public void setTitleOnActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
