/*
 * Read-only holder with no setter or constructor argument, so the id stays null unless
 * deserialization fills it.
 */
package com.obmebex.mobile.widgets.entity;

import com.google.gson.annotations.Expose;

/**
 * A selection that Gson maps from an object holding only an id.
 */
public class IdType {

    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
