/*
 * Read-only holder of an external user's profile with private fields, getters only, and no setters
 * or constructor, so the fields can only be filled through reflection, for example by a JSON
 * converter.
 */
package com.obmebex.meltwaterkit.authentication.models;

/**
 * Profile of a user signed in through the identity provider, as the user service's external_users
 * call sends it.
 */
public class ExternalUserResponse {

    private String email;
    private String fullName;
    private String firstName;
    private String lastName;
    private String lang;
    private String userId;
    private String companyId;
    /**
     * This is a boxed Long, so it stays null when no expiry was set, while the two boolean flags
     * below default to false.
     */
    private Long expires;
    private String jobTitle;
    private boolean usPremiumContent;
    private boolean germanPremiumContent;
    private String customer;

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLang() {
        return lang;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public Long getExpires() {
        return expires;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public boolean isUsPremiumContent() {
        return usPremiumContent;
    }

    public boolean isGermanPremiumContent() {
        return germanPremiumContent;
    }

    public String getCustomer() {
        return customer;
    }
}
