/*
 * Company record mapped from JSON by Gson, with the "_id" property held in Id; getId and
 * getCompanyId both return that same value. NameComparator orders companies by name, ignoring
 * case.
 */
package com.obmebex.meltwaterkit.authentication.models;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class MWCompany {

    @SerializedName("_id")
    private String Id;
    private String name;
    private String accountId;
    private String country;
    private String modified;
    private String opportunityId;

    public String getAccountId() {
        return accountId;
    }

    public String getCompanyId() {
        return Id;
    }

    public String getCountry() {
        return country;
    }

    public String getId() {
        return Id;
    }

    public String getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public String getOpportunityId() {
        return opportunityId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpportunityId(String opportunityId) {
        this.opportunityId = opportunityId;
    }

    public static class NameComparator implements Comparator<MWCompany> {
        @Override
        public int compare(MWCompany a, MWCompany b) {
            int result = 0;
            // If either company or its name is null, the result stays 0 and the pair counts as
            // equal; otherwise "acme" against "Beta" gives a negative result.
            if (a != null && a.name != null && b != null && b.name != null)
                result = a.name.compareToIgnoreCase(b.name);
            return result;
        }
    }
}
