/*
 * Read-only user model with getters only and no setters or constructor, so its fields are set by
 * reflection when the received or stored JSON is read.
 */
package com.obmebex.meltwaterkit.authentication.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the user service sends it (JSON "_id" is the id). Kept as JSON in the
 * preferences under "user".
 */
public class MWUser {

    @SerializedName("_id")
    private String id;
    private String email;
    private String language;
    private String firstName;
    private String lastName;
    /** Set for the company's own staff accounts. */
    private boolean isInternal;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getLanguage() {
        return language;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * This is false whenever the JSON carries no such flag, because a primitive boolean starts as
     * false.
     */
    public boolean getIsInternal() {
        return isInternal;
    }
}
