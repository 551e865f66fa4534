/*
 * Adds a single string constant for one channel id to IdType.
 */
package com.obmebex.mobile.widgets.entity;

public class SelectedChannelType extends IdType {
    public static final String TWITTER_CHANNEL = "twitter";
}
