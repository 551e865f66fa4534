/*
 * Classifies a media-type string into one of sixteen constants by testing it against category
 * arrays held in SourceCategories. Two exact uppercase strings are checked first. Every other
 * value is trimmed and lowercased, then tested against each category list in a fixed order. The
 * first list that contains it decides the result, and a value found in no list falls through to
 * DEFAULT_SOCIAL.
 */
package com.obmebex.mobile.model.enumerators;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.categories.SourceCategories;

public enum MediaType {
	NEWS,
	FACEBOOK,
	TWITTER,
	BLOG,
	COMMENT,
	FORUM,
	REVIEW,
	YOUTUBE,
	INSTAGRAM,
	WIKIPEDIA,
	OTHER,
	TVEYES_RADIO,
	TVEYES_TELEVISION,
	WECHAT,
	WEIBO,
	DEFAULT_SOCIAL;

	public static final String WECHAT_STRING = "WECHAT";
	public static final String WEIBO_STRING = "WEIBO";
	public static final String WECHAT_SOURCE = "www.wechat.com";
	public static final String WEIBO_SOURCE = "www.weibo.com";

	/**
	 * Unlike the other category lists, this one is wrapped once when the class loads, not on every
	 * call.
	 */
	public static final List<String> YOUTUBE_MEDIA_TYPES = Arrays.asList(SourceCategories.YOUTUBE);


	/**
	 * Null throws NullPointerException. Only the exact strings "WECHAT" and "WEIBO" map to WECHAT
	 * and WEIBO. Lowercase "wechat" skips the switch and is then looked up in the category lists
	 * like any other value.
	 */
	public static MediaType getValueFrom(String value) {
		Objects.requireNonNull(value);
		// CASE-SENSITIVE
		switch(value) {
			case WECHAT_STRING:
				return WECHAT;
			case WEIBO_STRING:
				return WEIBO;
		}

		// Clean media type.
		String mediaType = value.trim().toLowerCase();

		// If a value appears in more than one category list, the earlier check in this chain wins.
		if (Arrays.asList(SourceCategories.NEWS).contains(mediaType)) {
			return NEWS;
		} else if (Arrays.asList(SourceCategories.FACEBOOK).contains(mediaType)) {
			return FACEBOOK;
		} else if (Arrays.asList(SourceCategories.TWITTER).contains(mediaType)) {
			return TWITTER;
		} else if (Arrays.asList(SourceCategories.BLOGS).contains(mediaType)) {
			return BLOG;
		} else if (Arrays.asList(SourceCategories.SOCIAL_COMMENTS).contains(mediaType)) {
			return COMMENT;
		} else if (Arrays.asList(SourceCategories.SOCIAL_MESSAGE_BOARDS).contains(mediaType)) {
			return FORUM;
		} else if (Arrays.asList(SourceCategories.SOCIAL_REVIEWS).contains(mediaType)) {
			return REVIEW;
		} else if (YOUTUBE_MEDIA_TYPES.contains(mediaType)) {
			return YOUTUBE;
		} else if (Arrays.asList(SourceCategories.INSTAGRAM).contains(mediaType)) {
			return INSTAGRAM;
		} else if (Arrays.asList(SourceCategories.WI_SOURCES).contains(mediaType)) {
			return WIKIPEDIA;
		} else if (Arrays.asList(SourceCategories.TVEYES_RADIO).contains(mediaType)) {
			return TVEYES_RADIO;
		} else if (Arrays.asList(SourceCategories.TVEYES_TELEVISION).contains(mediaType)) {
			return TVEYES_TELEVISION;
		} else if (Arrays.asList(SourceCategories.OTHER).contains(mediaType)) {
			return OTHER;
		} else {
			return DEFAULT_SOCIAL;
		}
	}
}
