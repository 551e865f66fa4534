package com.obmebex.mobile.model;

/**
 * One entry of the readership statistics: a search, tag or RSS feed and how often its documents
 * were read.
 */
public class WhatsNewMostOftenSearchModel {

    private String inputType;
    private String inputId;
    private String inputName;
    private int count;

    public String getInputType() {
        return inputType;
    }

    public String getInputId() {
        return inputId;
    }

    public String getInputName() {
        return inputName;
    }

    public int getCount() {
        return count;
    }
}
