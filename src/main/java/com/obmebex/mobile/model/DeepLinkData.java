package com.obmebex.mobile.model;

/**
 * The search, tag or RSS feed a deep link points at: its id, name and type category.
 */
public class DeepLinkData {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
