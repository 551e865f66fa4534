package com.obmebex.mobile.dashboards.common;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;

import java.util.List;

/**
 * A container of a dashboard, holding its widgets.
 */
public class DashboardEntityContainer {

    @Expose
    private List<WidgetDefinition> widgets;

    public List<WidgetDefinition> getWidgets() {
        return widgets;
    }

    public void standardize() {
        if (widgets == null) {
            return;
        }
        for (WidgetDefinition widget : widgets) {
            widget.standardize();
        }
    }
}
