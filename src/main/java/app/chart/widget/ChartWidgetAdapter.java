/*
 * Base RecyclerView adapter for chart widgets, whose rows are driven entirely by the rowTypes
 * list: a header, the chart, an optional legend header, then one legend row per series or data
 * point. getItemViewType maps each row type's ordinal to an int view type, and onCreateViewHolder
 * and onBindViewHolder switch on those ints. updateLegend decides legendActive, which binding
 * reads to blank the legend header, and updateDateRange prepares the header's date text.
 */
package app.chart.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import app.explore2.ChartLabelViewHolder;
import app.document.SimpleViewHolder;
import app.dates.DateRangeCalculator;
import app.dates.range.DateRangeFilter;
import app.gui.DateHelper;
import app.ui.ViewInflater;
import chart.widget.WidgetPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ChartWidgetAdapter<DATA_TYPE> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int fixedRowCount = 3;
    public List<WidgetRowType> rowTypes = new ArrayList<>();
    /**
     * Indicator whether legend should be visible always or not.
     */
    public boolean showLegendHeader;
    public String dateRangeText;

    public String todayLabel;
    public String dateLabel;
    public String valueLabel;
    public String descriptionText;
    public String valueText;

    /**
     * One ChartDataObject per series; buildRows, hasNoAggregateData and shouldShowLegend
     * dereference it, so it must be set before they run.
     */
    public List<ChartDataObject<DATA_TYPE>> chartData;
    public String headerTitle;
    public int headerColor;
    public List<LegendDataObject> legendData;
    public List<String> legendLabels;
    /**
     * Set by updateLegend: true when chartData is null or holds no non-zero data, and then the
     * legend header is blanked and the bar adapters hide their axes.
     */
    public boolean legendActive;
    public WidgetPresenter presenter;

    public String footerText;

    /**
     * resetRows runs on the empty list, so every adapter starts with HEADER, CHART and, when
     * showLegendHeader is set, LEGEND_HEADER.
     */
    public ChartWidgetAdapter(Context context, boolean showLegendHeader) {
        this.showLegendHeader = showLegendHeader;
        resetRows();

        descriptionText = context.getString(R.string.widget_legend_multi_inputs_description);
        valueText = context.getString(R.string.widget_legend_multi_inputs_value);
        dateLabel = context.getString(R.string.date);
        valueLabel = valueText;
        todayLabel = context.getString(R.string.date_range_today);
    }

    public void buildRows() {
        // A single series gets one legend row per entry and several series get one row each; e.g.
        // one series of 12 points adds 12 rows, while three series add 3. Rows are appended to
        // whatever rowTypes already holds.
        int rowCount = chartData.size();
        if (rowCount == 1) {
            rowCount = chartData.get(0).getChartData().size();
        }

        for (int i = 0; i < rowCount; i++) {
            rowTypes.add(WidgetRowType.LEGEND_DATA);
        }
    }

    public boolean hasNoAggregateData(List<LegendDataObject> data) {
        boolean hasNoData = true;
        // With one series the subclass's isEmptyData decides (BarChartAdapter, for instance, needs
        // a positive value); with several, any series whose aggregate is non-zero counts as data.
        // An empty chartData skips the loop and reports no data.
        if (chartData.size() == 1) {
            ChartDataObject<DATA_TYPE> chartData = this.chartData.get(0);
            if (chartData == null) {
                return true;
            }
            List<DATA_TYPE> list = chartData.getChartData();
            boolean emptyData = isEmptyData(list, data);
            if (!emptyData) {
                hasNoData = false;
            }
        } else {
            for (ChartDataObject<DATA_TYPE> chartData : chartData) {
                if (chartData.getAggregateData().doubleValue() != 0) {
                    hasNoData = false;
                    break;
                }
            }
        }
        return hasNoData;
    }

    /**
     * Reset rows to default setup - header, chart and legend header if enabled.
     * @return indicator whether rows were reset or not.
     */
    public boolean resetRows() {
        // lastIndexOf returns -1 when a row is absent, so a rebuild happens only when the marker
        // row for the current mode is missing: LEGEND_HEADER when the legend header is enabled,
        // CHART otherwise. Existing rows, legend rows included, are kept when the marker is
        // present.
        boolean reset = false;
        // Check if new row set must be configured
        if ((showLegendHeader && rowTypes.lastIndexOf(WidgetRowType.LEGEND_HEADER) <= -1) ||
                (!showLegendHeader && rowTypes.lastIndexOf(WidgetRowType.CHART) <= -1)) {
            reset = true;
        }

        if (reset) {
            rowTypes.clear();
            rowTypes.add(WidgetRowType.HEADER);
            rowTypes.add(WidgetRowType.CHART);
            if (showLegendHeader) {
                rowTypes.add(WidgetRowType.LEGEND_HEADER);
            }
        }

        return reset;
    }

    public void updateLegend(List<LegendDataObject> data) {
        // Starts true, so an early return on null chartData or on missing data leaves the no-data
        // state set.
        legendActive = true;
        if (chartData == null) {
            return;
        }

        boolean hasNoAggregateData = hasNoAggregateData(data);
        if (hasNoAggregateData) {
            return;
        }

        legendActive = false;
    }

    public void trimRows() {
        // Keeps the first fixedRowCount rows: each pass removes the element at that index, so 7
        // rows give 4 removals and end with 3; with fewer rows the count is negative and nothing
        // is removed.
        int remove = rowTypes.size() - fixedRowCount;
        for (int i = 0; i < remove; i++) {
            rowTypes.remove(fixedRowCount);
        }
    }

    @Override
    public int getItemCount() {
        return rowTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        WidgetRowType rowType = rowTypes.get(position);
        // The int codes are what onCreateViewHolder and onBindViewHolder switch on here and in
        // subclasses: 1 header, 2 chart, 3 legend header, 4 legend row, 5 chart label, 6 empty
        // layout. Ordinals 5 and 6 swap codes, and every ordinal not listed becomes a legend row.
        int viewType;
        // View types follow the row type's position in WidgetRowType
        switch (rowType.ordinal()) {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 3;
                break;
            case 5:
                viewType = 6;
                break;
            case 6:
                viewType = 5;
                break;
            default:
                viewType = 4;
                break;
        }
        return viewType;
    }

    /**
     * Whether the row list has been set up.
     */
    public boolean hasRows() {
        return !rowTypes.isEmpty();
    }

    public boolean isLegendActive() {
        return legendActive;
    }

    public boolean isEmptyData(List<DATA_TYPE> chartData, List<LegendDataObject> legendData) {
        return chartData == null || chartData.isEmpty();
    }

    public void updateDateRange(DateRangeFilter dateRangeFilter) {
        Date today = new Date();
        // Ordinal 1 shows the today label and ordinal 9 formats the filter's own start and end
        // millis. Any other type computes its start back from today and ends the range today.
        switch (dateRangeFilter.type.ordinal()) {
            case 1:
                // Today
                dateRangeText = todayLabel;
                break;
            case 9:
                // Explicit start and end
                dateRangeText = DateHelper.formatMonthDayYear(new Date(dateRangeFilter.startMillis)) + " - " + DateHelper.formatMonthDayYear(new Date(dateRangeFilter.endMillis));
                break;
            default:
                Date startDate = DateRangeCalculator.calculateStart(today, dateRangeFilter.type);
                dateRangeText = DateHelper.formatMonthDayYear(startDate) + " - " + DateHelper.formatMonthDayYear(today);
                break;
        }
    }

    /**
     * Whether legend header and rows are displayed or not.
     * If there are more than 1 data sources the legend must
     * be displayed always when header should be shown - even
     * when legend data is invalid.
     * @return flag.
     */
    public boolean shouldShowLegend() {
        // Several series keep the legend visible even in the no-data state; a single series shows
        // it only when there is data. chartData must be non-null.
        return !legendActive || chartData.size() > 1;
    }

    public abstract void updateLegendData(DateRangeFilter dateRange, List<String> groupBy);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int rowType = getItemViewType(position);
        switch (rowType) {
            case 1: // Header
                WidgetHeaderViewHolder headerHolder = (WidgetHeaderViewHolder) holder;
                // Null fields leave the layout's existing text; the title view shows footerText.
                if (dateRangeText != null) {
                    headerHolder.dateView.setText(dateRangeText);
                }
                if (footerText != null) {
                    headerHolder.titleView.setText(footerText);
                }
                break;
            case 5: // Chart label in header
                ChartLabelViewHolder chartLabelHolder = (ChartLabelViewHolder) holder;
                if (headerTitle != null) {
                    chartLabelHolder.labelView.setText(headerTitle);
                }
                // A headerColor of 0 means no tint is applied.
                if (headerColor != 0) {
                    chartLabelHolder.iconView.setColorFilter(headerColor);
                }
                break;
            case 3: // Legend header
                DescriptionValueViewHolder labelHolder = (DescriptionValueViewHolder) holder;
                // The null check comes first because shouldShowLegend reads chartData.size().
                if (chartData == null || !shouldShowLegend()) {
                    labelHolder.descriptionView.setText("");
                    labelHolder.valueView.setText("");
                } else {
                    // Several series label the columns as description and value, while a single
                    // series labels them as date and value.
                    if (chartData.size() > 1) {
                        labelHolder.descriptionView.setText(descriptionText);
                        labelHolder.valueView.setText(valueText);
                    } else {
                        labelHolder.descriptionView.setText(dateLabel);
                        labelHolder.valueView.setText(valueLabel);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View dataView;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 3: // Legend header
                dataView = ViewInflater.inflate(parent, R.layout.header_widget_legend, parent, false);
                holder = new DescriptionValueViewHolder(dataView);
                break;
            case 1: // Header
                dataView = ViewInflater.inflate(parent, R.layout.header_widget, parent, false);
                holder = new WidgetHeaderViewHolder(dataView);
                break;
            case 4: // Legend row
                dataView = ViewInflater.inflate(parent, R.layout.item_widget_legend_row, parent, false);
                holder = new LegendViewHolder(dataView, this);
                break;
            case 5: // Chart Label Header
                dataView = ViewInflater.inflate(parent, R.layout.chart_label, parent, false);
                holder = new ChartLabelViewHolder(dataView);
                break;
            case 6: // Empty
                dataView = ViewInflater.inflate(parent, R.layout.widget_no_config, parent, false);
                holder = new SimpleViewHolder(dataView);
                break;
            // View type 2, the chart row, also lands here and gets null; subclasses create that
            // row.
            default:
                holder = null;
        }
        return holder;
    }

}
