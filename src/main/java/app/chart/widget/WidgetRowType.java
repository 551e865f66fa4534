/*
 * Row kinds of a widget list; the adapters use their ordinal values as RecyclerView view types.
 */
package app.chart.widget;

public enum WidgetRowType {
    INVALID,
    HEADER,
    CHART,
    LEGEND_HEADER,
    LEGEND_DATA,
    NO_CONFIGURATION,
    CHART_LABEL,
    CHART_BUTTONS
}
