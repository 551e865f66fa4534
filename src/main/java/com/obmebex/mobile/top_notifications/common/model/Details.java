/*
 * Plain mutable holder for one notification event, with a getter and a setter per field and no
 * checks, so any field may be null until it is set.
 */
package com.obmebex.mobile.top_notifications.common.model;

import java.util.List;

/**
 * The event a signals notification tells about: its type, text, the entities (keywords) and the
 * search it came from.
 */
public class Details {
    private String eventType;
    private String eventText;
    private List<String> entities;
    private String searchName;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventText() {
        return eventText;
    }

    public void setEventText(String eventText) {
        this.eventText = eventText;
    }

    public List<String> getEntities() {
        return entities;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getEntities.
     */
    public void setEntities(List<String> entities) {
        this.entities = entities;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
