/*
 * Holds the allowed values of one widget filter, starting with an empty list so that a freshly
 * made filter reads as not valid.
 */
package com.obmebex.mobile.widgets.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One widget filter: the list of values it allows.
 */
public class WidgetFilter {

    @Expose
    private List<String> value = new ArrayList<>();

    public WidgetFilter() {
    }

    public List<String> getValue() {
        return value;
    }

    /**
     * Accepts null, which isValid then reports as not valid.
     */
    public void setValue(List<String> value) {
        this.value = value;
    }

    /**
     * A filter counts only when it has at least one value.
     */
    public boolean isValid() {
        return value != null && !value.isEmpty();
    }
}
