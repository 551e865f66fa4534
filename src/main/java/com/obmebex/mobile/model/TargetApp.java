/*
 * Describes an app that can handle an intent: its display name, icon, component and the intent to
 * launch. Apps sort alphabetically by name.
 */
package com.obmebex.mobile.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class TargetApp implements Comparable<TargetApp> {
	private Intent intent;
	private Drawable icon;
	private String name;
	private ComponentName componentName;

	public TargetApp(String name, Drawable icon, ComponentName componentName, Intent intent) {
		this.intent = intent;
		this.name = name;
		this.icon = icon;
		this.componentName = componentName;
	}

	public ComponentName getComponentName() {
		return componentName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public Intent getIntent() {
		return intent;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null when no component was given instead of throwing.
	 */
	public String getPkg() {
		if (componentName != null) {
			return componentName.getPackageName();
		}

		return null;
	}

	@Override
	public int compareTo(TargetApp another) {
		// Uses case-sensitive String order, so uppercase names sort before lowercase ones. A null
		// name on either side throws.
		return this.getName().compareTo(another.getName());
	}
}
