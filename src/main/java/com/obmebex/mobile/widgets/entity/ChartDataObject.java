/*
 * Holds one chart series: an agent id and name, its data points, a running aggregate, and line and
 * fill colours with a fill alpha. initColors first looks for a per-dashboard hex colour in
 * AppCache and otherwise falls back to a global ChartColors range under the same key.
 * DescendingAggregateComparator ranks series by aggregate, largest first.
 */
package com.obmebex.mobile.widgets.entity;

import android.graphics.Color;

import share.ShareConfig;

import app.chart.widget.ChartColors;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.categories.AppCache;

public class ChartDataObject<T> {

    private String agentId;
    private String agentName;
    private Double aggregateData;
    private int lineColor;
    private int fillAlpha;
    private int fillColor;
    private List<T> chartData;

    /**
     * The aggregate starts at 0.0 so addToAggregate can sum without a null check, and the fill
     * alpha stays at 85 unless a dashboard colour lowers it to 30.
     */
    public ChartDataObject() {
        this.aggregateData = 0.0;
        this.fillAlpha = 85;
    }

    /**
     * Returns true only when the dashboard's cached config holds a non-empty colour string under
     * selectedOption, and then the line and fill share that colour.
     */
    private boolean initDashboardColors(String selectedOption, String dashboardName) {
        ShareConfig config = AppCache.getDataCache(dashboardName);
        if (config == null) return false;
        Map<String, String> colors = config.extras;
        if (colors == null) return false;
        String hexColor = colors.get(selectedOption);
        if (hexColor == null || hexColor.isEmpty()) {
            return false;
        }
        this.lineColor = Color.parseColor(hexColor);
        this.fillAlpha = 30;
        this.fillColor = this.lineColor;
        return true;
    }

    public void addToAggregate(Double data) {
        this.aggregateData += data;
    }

    public String getAgentId() { return this.agentId; }

    public String getAgentName() { return this.agentName; }

    public Double getAggregateData() {
        return aggregateData;
    }

    public List<T> getChartData() { return this.chartData; }

    public int getFillAlpha() { return this.fillAlpha; }

    public int getFillColor() { return this.fillColor; }

    public int getLineColor() { return this.lineColor; }

    public void initColors(String colorKey, String dashboardName) {
        boolean dashboardColorFound = initDashboardColors(colorKey, dashboardName);
        if (dashboardColorFound) return;
        // In the fallback, rangeStart becomes the fill and rangeEnd the line, and with no entry at
        // all both colours keep their previous values.
        ChartColors colors = AppCache.filters.get(colorKey);
        if (colors != null) {
            this.fillColor = colors.rangeStart;
            this.lineColor = colors.rangeEnd;
        }
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAggregateData(Double data) {
        this.aggregateData = data;
    }

    public void setChartData(List<T> list) {
        this.chartData = list;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public static class DescendingAggregateComparator implements Comparator<ChartDataObject> {

        @Override
        public int compare(ChartDataObject item1, ChartDataObject item2) {
            // The arguments are swapped to sort in descending order, so aggregates 5.0 and 12.0
            // end up ordered 12.0, 5.0.
            return item2.getAggregateData().compareTo(item1.getAggregateData());
        }
    }
}
