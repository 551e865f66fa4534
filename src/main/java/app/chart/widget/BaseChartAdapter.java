/*
 * Word-cloud variant of ChartWidgetAdapter over Float series. It swaps the chart row's view for
 * the word-cloud layout and hands every other row type to the parent. initialize resets the rows
 * to header then chart, and isInitialized tells a subclass whether the rows still have only that
 * shape. The chart row shows its progress view until data exists; then the subclass's
 * populateWordCloud draws the cloud and the progress view is hidden.
 */
package app.chart.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.wordcloud.WordCloudView;

import java.util.List;

import app.dates.range.DateRangeFilter;
import app.ui.ViewInflater;

/**
 * Chart list of an explore pager page whose chart is a word cloud: a header with the date range,
 * the cloud, and the rows a subclass adds after each setData. The cloud is drawn from the first
 * series by the subclass's populateWordCloud.
 */
public abstract class BaseChartAdapter extends ChartWidgetAdapter<Float> {

    public int spanCount = 1;
    /**
     * Holds the last colour requested, even when it is 0 or no data is loaded yet.
     */
    public int chartColor;
    /**
     * 0 means the chart row keeps the background from its layout.
     */
    public int backgroundColor;

    public BaseChartAdapter(Context context, boolean showLegendHeader) {
        super(context, showLegendHeader);
    }

    /**
     * True while the rows are only the header and the chart, so a setData may add its own rows.
     */
    public boolean isInitialized() {
        // Any extra row, such as a legend row a subclass added, makes this false.
        return rowTypes.size() == 2 && rowTypes.get(1) == WidgetRowType.CHART;
    }

    public void initialize() {
        // Drops every row, including the ones a subclass added, before putting back header and
        // chart.
        rowTypes.clear();
        rowTypes.add(WidgetRowType.HEADER);
        rowTypes.add(WidgetRowType.CHART);
    }

    public void setDateRange(DateRangeFilter dateRange) {
        updateDateRange(dateRange);
    }

    /**
     * Colour 0 leaves the colours the series came with.
     */
    public void setChartColor(int color) {
        chartColor = color;
        // Without loaded data nothing is recoloured now; only the stored colour changes.
        if (color == 0 || chartData == null) {
            return;
        }
        for (ChartDataObject<Float> series : chartData) {
            // Null entries in the series list are skipped.
            if (series != null) {
                series.setLineColor(color);
            }
        }
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public abstract void populateWordCloud(WordCloudView wordCloudView);

    @Override
    public void updateLegendData(DateRangeFilter dateRange, List<String> groupBy) {
        // groupBy is ignored; only the date range is updated.
        updateDateRange(dateRange);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows other than the chart use the parent's binding.
        if (getItemViewType(position) != WidgetRowType.CHART.ordinal()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        ChartViewHolder chartHolder = (ChartViewHolder) holder;
        if (backgroundColor != 0) {
            chartHolder.itemView.setBackgroundColor(backgroundColor);
        }
        // Without data the row keeps its progress view until a chart arrives.
        if (chartData == null || chartData.isEmpty()) {
            return;
        }
        // Runs on every bind of the chart row, for example after the row scrolls back into view,
        // not only the first time.
        populateWordCloud(chartHolder.wordCloudView);
        chartHolder.progressView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != WidgetRowType.CHART.ordinal()) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // Chart rows inflate the word-cloud layout; ChartViewHolder looks up the cloud and
        // progress views in it.
        View root = ViewInflater.inflate(parent, R.layout.explore_word_cloud, parent, false);
        return new ChartViewHolder(root);
    }
}
