/*
 * Describes a widget's parent, which is always of the dashboard type, because getParentType
 * ignores all state and returns the constant.
 */
package com.obmebex.mobile.widgets.entity;

/**
 * The dashboard a widget belongs to. Widgets read the dashboard's date range through its id.
 */
public class WidgetParentDataContext {

    /**
     * The only type value getParentType ever reports.
     */
    public static final String PARENT_TYPE_DASHBOARD = "dashboard";

    private String parentId;
    private String parentName;
    private String parentTemplate;

    /**
     * Only the id and the name are supplied, and both are kept as given, including null.
     */
    public WidgetParentDataContext(String parentId, String parentName) {
        this.parentId = parentId;
        this.parentName = parentName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentType() {
        return PARENT_TYPE_DASHBOARD;
    }

    /**
     * Dashboards are not built from a template here, so this stays null.
     */
    public String getParentTemplate() {
        return parentTemplate;
    }
}
