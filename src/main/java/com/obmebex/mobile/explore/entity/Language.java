/*
 * Gson-mapped pair of code and value strings, with a comparator that orders languages by value.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Language {
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("value")
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public static class AscendingComparator implements Comparator<Language> {
        @Override
        public int compare(final Language lang1, final Language lang2) {
            // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zulu" sorts
            // before "arabic". A null value throws.
            return lang1.getValue().compareTo(lang2.getValue());
        }
    }

}
