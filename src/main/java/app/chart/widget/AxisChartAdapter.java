/*
 * Adapter base for charts with a value axis. It holds the x-axis formatter, the label spacing and
 * the custom legend entries that subclasses read when they draw. updateLegendData maps the chosen
 * date range to one of the fixed range kinds. It then picks a label formatter for that kind and
 * copies the formatter's spacing and labels into granularity and legendLabels. It must therefore
 * run before a subclass rebuilds its chart.
 */
package app.chart.widget;

import android.content.Context;

import chart.widget.DateAxisFormatter;
import chart.widget.IntervalLabelFormatter;
import chart.widget.LabelFormatter;
import chart.widget.LastLabelFormatter;

import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AxisChartAdapter<DATA_TYPE> extends ChartWidgetAdapter<DATA_TYPE>  {
    /**
     * Spacing between x-axis labels. A value of 1 labels every point; updateLegendData replaces it
     * with the chosen formatter's spacing.
     */
    public float granularity = 1;
    public List<LegendEntry> legendEntries;

    public ValueFormatter valueFormatter;

    public AxisChartAdapter(Context context, boolean legendHeaderVisible) {
        super(context, legendHeaderVisible);
        legendEntries = new ArrayList<>();
    }

    /**
     * Subclasses style their value axis here; the line chart calls it on every rebuild.
     */
    public abstract void styleAxis(YAxis yAxis);

    @Override
    public void updateLegendData(DateRangeFilter dateRange, List<String> labels) {
        updateDateRange(dateRange);
        LabelFormatter labelFormatter;

        DateRangeType type = dateRange.type;
        // Only the TODAY case reads start. It stays at the current time unless a custom span of
        // one day or less sets it from startMillis.
        Date start = new Date();
        if (type == DateRangeType.CUSTOM) {
            // pick the closest fixed range for the custom span
            long duration = dateRange.endMillis - dateRange.startMillis;
            // Custom spans map by length: a 3-day span of 259,200,000 ms fails the one-day test
            // and lands in THIS_WEEK. The one-day product fits in an int, but the 31-day one
            // (2,678,400,000 ms) does not, so the later tests use a long literal.
            if (duration <= 1000 * 3600 * 24) {
                type = DateRangeType.TODAY;
                start = new Date(dateRange.startMillis);
            } else if (duration <= 1000l * 3600 * 24 * 7) {
                type = DateRangeType.THIS_WEEK;
            } else if (duration <= 1000l * 3600 * 24 * 31) {
                type = DateRangeType.THIS_MONTH;
            } else {
                type = DateRangeType.THIS_QUARTER;
            }
        }

        switch (type) {
            case THIS_MONTH:
            case LAST_30_DAYS:
                labelFormatter = new IntervalLabelFormatter(labels);
                this.valueFormatter = labelFormatter;
                granularity = labelFormatter.labelSpacing;
                this.legendLabels = labelFormatter.labels;
                break;
            case THIS_WEEK:
            case LAST_7_DAYS:
                labelFormatter = new LabelFormatter(labels);
                this.valueFormatter = labelFormatter;
                granularity = labelFormatter.labelSpacing;
                this.legendLabels = labelFormatter.labels;
                break;
            case THIS_QUARTER:
                labelFormatter = new LastLabelFormatter(labels);
                this.valueFormatter = labelFormatter;
                granularity = labelFormatter.labelSpacing;
                this.legendLabels = labelFormatter.labels;
                break;
            case TODAY:
                ValueFormatter dateFormatter = new DateAxisFormatter(start);
                this.valueFormatter = dateFormatter;
                granularity = 1;
                this.legendLabels = new ArrayList<>();
                // The single legend label is the formatter's text for x = 0, which is the start
                // date passed to it.
                this.legendLabels.add(dateFormatter.getAxisLabel(0, null));
                break;
        }


    }
}
