/*
 * Maps a premium-content provider string to a constant, decides whether the current session may
 * open an item from that provider, and chooses the dialog string resources for it. Access is
 * refused only for the tribune provider when the cached session lacks the US premium entry.
 */
package com.obmebex.mobile.model.enumerators;

import com.obmebex.mobile.R;

import app.categories.AppCache;

public enum PremiumContent {
	NON_PREMIUM("nonpremium"),
	PREMIUM_TRIBUNE("tribune"),
	PREMIUM_FAZ("faz"),
	PREMIUM_SZ("sz"),
	PREMIUM_UNKNOWN("unknownprovider");

	private final String provider;

	PremiumContent(String provider) {
		this.provider = provider;
	}

	public static PremiumContent getFromProvider(String provider) {
		// Case and surrounding spaces are ignored, so " FAZ " gives PREMIUM_FAZ. Any unlisted
		// provider yields NON_PREMIUM, and null throws.
		if (provider.toLowerCase().trim().equals("tribune")) return PREMIUM_TRIBUNE;
		if (provider.toLowerCase().trim().equals("faz")) return PREMIUM_FAZ;
		if (provider.toLowerCase().trim().equals("sz")) return PREMIUM_SZ;
		if (provider.toLowerCase().trim().equals("unknownprovider")) return PREMIUM_UNKNOWN;

		return NON_PREMIUM;
	}

	/**
	 * Null, empty and non-tribune providers pass without consulting AppCache.
	 */
	public static boolean hasEntitlement(String provider) {
		return provider == null || provider.isEmpty() ||
				getFromProvider(provider) != PREMIUM_TRIBUNE ||
				hasEntitlementForUSPremiumContent();
	}

	/**
	 * Needs both a cached company and session data holding a non-null usPremiumContent entry. The
	 * entry's value itself is not inspected.
	 */
	private static boolean hasEntitlementForUSPremiumContent() {
		return AppCache.company != null && AppCache.sessionData != null &&
				AppCache.sessionData.get("usPremiumContent") != null;
	}

	/**
	 * Only PREMIUM_TRIBUNE and PREMIUM_UNKNOWN get a dedicated resource. All other constants,
	 * including FAZ and SZ, get the fatal-error string.
	 */
	public int getTextStringId() {
		switch (this) {
			case PREMIUM_TRIBUNE:
				return R.string.premium_content_dialog_text;
			case PREMIUM_UNKNOWN:
				return R.string.premium_content_dialog_title;
			default:
				return R.string.error__fatal;
		}
	}

	public int getTitleStringId() {
		switch (this) {
			case PREMIUM_TRIBUNE:
			case PREMIUM_FAZ:
			case PREMIUM_SZ:
				return R.string.premium_content_dialog_title;
			case PREMIUM_UNKNOWN:
				return R.string.premium_content_dialog_text;
			default:
				return R.string.error__fatal;
		}
	}
}
