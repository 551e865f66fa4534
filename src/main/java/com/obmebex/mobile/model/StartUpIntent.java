/*
 * Intent subclass that also remembers its target Activity class and the enter and exit animation
 * resources to use when it starts. The animations are fixed at construction to no_anim and
 * activity_scale_out_fade_out, since no setters change them.
 */
package com.obmebex.mobile.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obmebex.mobile.R;

/**
 * Extends Intent so that it can cary around some extra info...
 */
public class StartUpIntent extends Intent {
	private Class<? extends Activity> mActivityClass;

	private int mEnterAnim = R.anim.no_anim;
	private int mExitAnim = R.anim.activity_scale_out_fade_out;

	private String mStartupMessage = null;

	public StartUpIntent(Context packageContext, Class<? extends Activity> cls) {
		super(packageContext, cls);
		
		mActivityClass = cls;
	}

	public int getEnterAnim() {
		return mEnterAnim;
	}

	public int getExitAnim() {
		return mExitAnim;
	}

	public Class<? extends Activity> getStartupActivityClass() {
		return mActivityClass;
	}

	public void setStartupMessage(String message) {
		mStartupMessage = message;
		// The message is kept in the field and also put in the intent extras under
		// "startupMessage", so the started activity can read it from its intent.
		putExtra("startupMessage", message);
	}

}
