/*
 * Merges the sentiment of every document type per date into one stacked bar series and a three-row
 * legend, and keeps the results in fields. Missing or empty data clears chartData and reports an
 * error instead. With no view attached, results are still computed and stored.
 */
package broadcast;

import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.explore.entity.ExploreSentimentData;
import com.obmebex.mobile.restful.response.explore.SentimentResponse;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.sentiment_widget_module.entity.SentimentDataPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;
import app.document.MvpPresenter;

/**
 * Presenter of the explore sentiment page: the sentiment volumes of every document type are added
 * up per date into stacked bars (negative below, positive above) and three legend totals.
 */
public class BroadcastPresenter extends MvpPresenter<BroadcastFragment, BroadcastRouter, Void> {

    public List<ChartDataObject<BarEntry>> chartData;
    public List<LegendDataObject> legendData;
    public List<String> labels;
    /**
     * Set on every call, also when the data turns out empty.
     */
    public DateRangeFilter request;

    public void showSentiment(SentimentResponse response, DateRangeFilter request) {
        this.request = request;
        List<ExploreSentimentData> dataList = response == null ? null : response.getExploreSentimentData();
        if (dataList == null || dataList.isEmpty()) {
            chartData = null;
            if (getView() != null) {
                getView().showError("SentimentResponse error");
            }
            return;
        }

        // Dates keep the order of the first type that has them; each holds negative, neutral and
        // positive volume.
        Map<String, double[]> byDate = new LinkedHashMap<>();
        // Example: type A has d1 with volumes 2, 1, 3; type B has d1 with 1, 0, 4 and d2 with 1,
        // 2, 5. byDate then maps d1 to [3, 1, 7] and d2 to [1, 2, 5], in that order.
        for (ExploreSentimentData data : dataList) {
            if (data.getSentimentDataPoints() == null) continue;
            for (SentimentDataPoint point : data.getSentimentDataPoints()) {
                SentimentDataPoint.Volume volume = point.getVolume();
                // A point without volume adds nothing; its date gets no bar unless another point
                // supplies one.
                if (volume == null) continue;
                // Dates merge only when their strings are equal.
                double[] sums = byDate.get(point.getDate());
                if (sums == null) {
                    sums = new double[3];
                    byDate.put(point.getDate(), sums);
                }
                sums[0] += volume.getNegative();
                sums[1] += volume.getNeutral();
                sums[2] += volume.getPositive();
            }
        }

        float positiveSum = 0, neutralSum = 0, negativeSum = 0;
        List<BarEntry> entries = new ArrayList<>();
        labels = new ArrayList<>();
        int x = 0;
        for (Map.Entry<String, double[]> entry : byDate.entrySet()) {
            // The negative volume is negated so it stacks below zero; neutral is only totalled,
            // not drawn. The example gives bars [-3, 7] at x 0 and [-1, 5] at x 1, and label i is
            // the date of the bar at x i.
            float[] yVals = {(float) entry.getValue()[0] * -1, (float) entry.getValue()[2]};
            entries.add(new BarEntry(x++, yVals));
            // Summed from the negated values, so the negative total is itself negative: the
            // example legend reads 12.0, 3.0 and -4.0.
            negativeSum += yVals[0];
            neutralSum += (float) entry.getValue()[1];
            positiveSum += yVals[1];
            labels.add(entry.getKey());
        }

        ChartDataObject<BarEntry> series = new ChartDataObject<>();
        series.setAgentName(AppApplication.getAppString(R.string.explore_sentiment_title));
        series.setChartData(entries);
        chartData = new ArrayList<>();
        chartData.add(series);

        legendData = new ArrayList<>();
        legendData.add(new LegendDataObject(AppApplication.getAppString(R.string.positive), String.valueOf(positiveSum)));
        legendData.add(new LegendDataObject(AppApplication.getAppString(R.string.neutral), String.valueOf(neutralSum)));
        legendData.add(new LegendDataObject(AppApplication.getAppString(R.string.negative), String.valueOf(negativeSum)));

        if (getView() != null) {
            getView().showChart(chartData, request, labels, legendData);
        }
    }
}
