/*
 * Names three social-echo sources and declares a share-count key string for each.
 */
package com.obmebex.mobile.model.enumerators;

public enum SocialEcho {
	TWITTER_ECHO,
	FACEBOOK_ECHO,
	REDDIT_ECHO;

	public static final String TWITTER_SHARES = "tw_shares";
	public static final String FACEBOOK_SHARES = "fb_shares";
	public static final String REDDIT_SHARES = "rd_shares";

}
