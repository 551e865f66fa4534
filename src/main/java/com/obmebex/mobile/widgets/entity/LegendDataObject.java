/*
 * Pairs a key fixed at construction with a value that setValue may replace afterwards; neither is
 * checked for null.
 */
package com.obmebex.mobile.widgets.entity;

/**
 * One legend row of a widget: a description key and its displayed value.
 */
public class LegendDataObject {

    private String key;
    private String value;

    public LegendDataObject(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
