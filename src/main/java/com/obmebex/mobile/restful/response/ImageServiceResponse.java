/*
 * Holds the Gson-mapped format, height, image URL, server and width key strings of an image
 * service reply, each read through a plain getter. Success depends only on whether all five
 * strings arrived non-null and non-empty. There is no results list.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.RestfulResponse;

import java.io.Serializable;
import java.util.List;

public class ImageServiceResponse extends RestfulResponse implements Serializable {

    @SerializedName("formatKey")
    @Expose
    private String formatKey;
    @SerializedName("heightKey")
    @Expose
    private String heightKey;
    @SerializedName("imageUrlKey")
    @Expose
    private String imageUrlKey;
    @SerializedName("server")
    @Expose
    private String server;
    @SerializedName("widthKey")
    @Expose
    private String widthKey;

    public String getFormatKey() {
        return formatKey;
    }

    public String getHeightKey() {
        return heightKey;
    }

    public String getImageUrlKey() {
        return imageUrlKey;
    }

    public String getServer() {
        return server;
    }

    public String getWidthKey() {
        return widthKey;
    }

    /**
     * The checks short-circuit from left to right, so one missing or empty field is enough for
     * false. For example, a reply with every field filled but an empty server string yields false.
     */
    @Override public Boolean success() {
        return (getFormatKey() != null && !getFormatKey().isEmpty() && getWidthKey() != null && !getWidthKey().isEmpty() && getHeightKey() != null && !getHeightKey().isEmpty() && getImageUrlKey() != null && !getImageUrlKey().isEmpty() && getServer() != null && !getServer().isEmpty());
      }

      @Override public List<? extends Object> getResultsList() {
        return null;
      }
}
