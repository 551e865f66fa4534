/*
 * Turns the two source rankings of a response into bar chart data and pushes whichever one is
 * selected to the view. RalleRoRouter calls processData once for news and once for social, each
 * time with a new titles list, and the presenter stores the resulting bars, titles, colours and
 * the hasNews/hasSocial flags. refreshView then sends titles, colours and bars to the view in that
 * order, because the view reads the titles when the bars arrive. The adapter's toggle flips
 * newsSelected and calls refreshView to switch between the stored sets.
 */
package rallero;

import app.document.MvpPresenter;
import app.document.SocialColors;
import app.categories.AppApplication;
import app.gui.GuiHelper;

import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.explore.entity.RalleRoData;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.top_sources_widget_module.entity.RalleRoDataPoint;

import app.dates.range.DateRangeFilter;

import java.util.ArrayList;
import java.util.List;

public class RalleRoPresenter extends MvpPresenter<RalleRoView, ExploreStreamHost, Void> implements MonitorPresenter {

	public boolean hasNews;
	public boolean hasSocial;
	/**
	 * Decides which set refreshView sends; set by the router and by the adapter's toggle.
	 */
	public boolean newsSelected;
	public DateRangeFilter filter;

	public String unknownSourceName;
	/**
	 * Loaded on the first news chart; zero means not loaded yet.
	 */
	public int fillColor;
	public int lineColor;

	public List<String> newsTitles;
	public List<String> socialTitles;

	public List<Integer> sourceColors;

	public List<ChartDataObject<BarEntry>> socialData;
	public List<ChartDataObject<BarEntry>> newsData;

	public final void refreshView() {
		RalleRoView view = getView();
		if (view != null) {
			if (newsSelected) {
				view.setTitles(newsTitles);
				view.setColors(null);
				view.showChart(newsData, filter, null,hasNews,hasSocial, false);
			} else {
				view.setTitles(socialTitles);
				view.setColors(sourceColors);
				view.showChart(socialData, filter, null,hasNews,hasSocial, false);
			}
		}
	}

	public final void showEmpty() {
		RalleRoView view = getView();
		if(view != null) {
			view.setTitles(null);
			view.setColors(null);
			view.showChart(null, filter, null, false, false ,false);
		}
	}

	/**
	 * The branch is chosen by reference, so titles must be the very list object held in newsTitles
	 * or socialTitles, not an equal copy. Returns null when index is out of range, when the entry
	 * type does not match, or when the entry has no points.
	 */
	public final List<ChartDataObject<BarEntry>> processData(List<RalleRoData> ralleRoDatas, int index, List<String> titles) {
		if (index >= ralleRoDatas.size()) {
			if(getView() != null)
				getView().showError("processData ralleRoDatas error");
			return null;
		}

		RalleRoData news = ralleRoDatas.get(index);

		// Also sets hasNews or hasSocial as a side effect, so an entry of the wrong type turns
		// that source off.
		if (titles == newsTitles) {
			hasNews = news.getType().equals("news");

			if (!hasNews)
				return null;
		} else {
			hasSocial = news.getType().equals("social");

			if(!hasSocial)
				return null;
			// Starts a new colour list parallel to the titles, one colour per bar.
			sourceColors = new ArrayList<>();
		}
		List<RalleRoDataPoint> dataPoints = news.getDataPoints();
		if (dataPoints == null) return null;

		List<BarEntry> list;
		ChartDataObject<BarEntry> chart;

		List<ChartDataObject<BarEntry>> bars = new ArrayList<>();
		chart = new ChartDataObject<>();


		if (titles == newsTitles) {
			if (fillColor == 0) {
				fillColor = GuiHelper.getColor(AppApplication.instance, R.color.chart_fill_0);
				lineColor = GuiHelper.getColor(AppApplication.instance, R.color.chart_line_0);
			}
			chart.setFillColor(fillColor);
			chart.setLineColor(lineColor);
		}

		// With no points the chart object is still returned, just without bar data.
		int dpNb = dataPoints.size();
		if(dpNb > 0) {
			list = new ArrayList<>();
			float x = 0f;
			// Example: points A, B, C give bars at x=0 for C, x=1 for B and x=2 for A, with titles
			// [C, B, A] in the same order; points past the sixth are dropped.
			int c = dataPoints.size() > 6 ? 6 : dataPoints.size();
			// Walks the first six points backwards, so the first point gets the highest x value
			for(int j = c - 1; j >= 0; j--) {
				RalleRoDataPoint dp = dataPoints.get(j);
				list.add(new BarEntry(x, dp.getVolume().floatValue()));

				String sourceName = dp.getSourceName();
				if(sourceName == null || sourceName.isEmpty()){
					// The fallback name is read once and cached.
					if(unknownSourceName == null){
						unknownSourceName = AppApplication.getAppString(R.string.unknwon_source);
					}
					sourceName = unknownSourceName;
				}

				if (titles == socialTitles) {
					int color;
					// Source ids not listed here get the generic colour.
					switch (dp.getSourceId()) {
						case "social_blogs":
							color = SocialColors.SOCIAL_BLOGS;
							break;
						case "youtube":
							color = SocialColors.YOUTUBE;
							break;
						case "reddit":
							color = SocialColors.REDDIT;
							break;
						case "twitter":
							color = SocialColors.TWITTER;
							break;
						case "instagram":
							color = SocialColors.INSTAGRAM;
							break;
						case "facebook":
							color = SocialColors.FACEBOOK;
							break;
						default:
							color = SocialColors.OTHER;
							break;
					}
					sourceColors.add(color);
				}
				titles.add(sourceName);
				x += 1f;
			}
			chart.setChartData(list);
		}

		bars.add(chart);
		return bars;

	}
}
