package com.obmebex.mobile.model;

/**
 * One chip of the Inbox category strip ("all", "favorites", "news", ...).
 */
public class MonitorCategory {

    private final String id;
    private final String name;
    private boolean selected;

    public MonitorCategory(String id, String name) {
        this(id, name, false);
    }

    public MonitorCategory(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
