/*
 * Holds the parsed trending-themes state for each stream (news, social, broadcast): chart data,
 * keyphrases, availability flags and line colours. TrendingThemesRouter fills these fields by
 * calling buildChartData for each stream, then sets selectedTab and calls updateView. updateView
 * sends the selected stream to the attached view, and handleError sends an empty chart. The
 * adapter's tab buttons change selectedTab and call updateView again.
 */
package explore.trendingthemes;

import com.obmebex.mobile.R;
import com.obmebex.mobile.explore.entity.ExploreTrendingThemesData;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.trending_themes_widget_module.entity.KeyphraseTrendDataPoint;

import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;
import app.document.MvpPresenter;
import app.explore2.DocStreamCallback;
import app.gui.GuiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrendingThemesPresenter extends MvpPresenter<TrendingThemesView, ExploreRouter, Void> implements TrendingThemesContract {

    /**
     * Compared with NEWS, SOCIAL and BROADCAST in updateView; any other value, including null,
     * makes updateView show nothing.
     */
    public DocStreamCallback selectedTab;

    public List<ChartDataObject<Float>> newsChartData;
    public List<ChartDataObject<Float>> socialChartData;
    public List<ChartDataObject<Float>> broadcastChartData;

    public List<String> newsKeywords;
    public List<String> socialKeywords;
    public List<String> broadcastKeywords;

    /**
     * buildChartData sets these flags, and the router then overwrites them from the stream indices
     * it found.
     */
    public boolean hasNews;
    public boolean hasSocial;
    public boolean hasBroadcast;

    /**
     * Zero means not yet loaded; buildChartData fills all three on its first run.
     */
    public int newsColor;
    public int socialColor;
    public int broadcastColor;

    public DateRangeFilter request;

    public final void updateView() {
        TrendingThemesView view = getView();
        if (view == null) {
            return;
        }

        if (selectedTab == DocStreamCallback.NEWS) {
            // Keywords must go first, because the fragment's showChart reads the stored keywords.
            // The keyphrases argument is therefore passed as null.
            view.setKeywords(newsKeywords);
            view.showChart(newsChartData, request, null, hasNews, hasSocial, hasBroadcast);
        } else if (selectedTab == DocStreamCallback.SOCIAL) {
            view.setKeywords(socialKeywords);
            view.showChart(socialChartData, request, null, hasNews, hasSocial, hasBroadcast);
        } else if (selectedTab == DocStreamCallback.BROADCAST) {
            view.setKeywords(broadcastKeywords);
            view.showChart(broadcastChartData, request, null, hasNews, hasSocial, hasBroadcast);
        }
    }

    public final void handleError() {
        TrendingThemesView view = getView();
        if (view == null) {
            return;
        }
        view.showError("TrendingThemesResponse error");
        view.setKeywords(null);
        // Clears the keywords and sends null chart data with every stream flag false, so the
        // adapter adds no header row.
        view.showChart(null, request, null, false, false, false);
    }

    /**
     * Builds a one-element chart list for the stream at index and appends that stream's keyphrases
     * to keywords. An index of -1 (stream absent), a type mismatch or null data points all return
     * null.
     */
    public final List<ChartDataObject<Float>> buildChartData(List<ExploreTrendingThemesData> list, int index, List<String> keywords) {
        if (index < 0 || index >= list.size()) {
            return null;
        }
        ExploreTrendingThemesData data = list.get(index);
        // The stream is identified by comparing the list reference itself, so callers must pass
        // the very list stored in newsKeywords, socialKeywords or broadcastKeywords. Any other
        // list counts as broadcast.
        if (keywords == newsKeywords) {
            hasNews = data.getType().equals("news");
            if (!hasNews) {
                return null;
            }
        } else if (keywords == socialKeywords) {
            hasSocial = data.getType().equals("social");
            if (!hasSocial) {
                return null;
            }
        } else {
            hasBroadcast = data.getType().equals("broadcast");
            if (!hasBroadcast) {
                return null;
            }
        }

        List<KeyphraseTrendDataPoint> dataPoints = data.getKeyphraseTrendDataPoints();
        if (dataPoints == null) {
            return null;
        }

        List<ChartDataObject<Float>> chartDatas = new ArrayList<>();
        ChartDataObject<Float> chartData = new ChartDataObject<>();

        // The points are sorted in place inside the response data, highest volume first, before
        // values and keyphrases are read.
        Collections.sort(dataPoints, new KeyphraseTrendDataPoint.DescendingComparator());

        if (newsColor == 0) {
            newsColor = GuiHelper.getColor(AppApplication.instance, R.color.trending_themes_news);
            socialColor = GuiHelper.getColor(AppApplication.instance, R.color.trending_themes_social);
            broadcastColor = GuiHelper.getColor(AppApplication.instance, R.color.trending_themes_broadcast);
        }

        if (keywords == newsKeywords) {
            chartData.setLineColor(newsColor);
        } else if (keywords == socialKeywords) {
            chartData.setLineColor(socialColor);
        } else {
            chartData.setLineColor(broadcastColor);
        }
        List<Float> volumes = new ArrayList<>();
        // Values and keyphrases are appended in the same order, so index i matches in both lists.
        // For example, points with volumes 5 and 9 become values [9.0, 5.0], with their keyphrases
        // in that order.
        for (KeyphraseTrendDataPoint dataPoint : dataPoints) {
            volumes.add(dataPoint.getVolume().floatValue());
            keywords.add(dataPoint.getKeyphrase());
        }
        chartData.setChartData(volumes);
        chartDatas.add(chartData);
        return chartDatas;
    }
}
