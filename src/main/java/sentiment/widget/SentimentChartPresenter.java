/*
 * Presents a sentiment widget: showSentimentData turns the first agent's dated points into stacked
 * bars and three legend totals, and requestData turns a tapped legend row into a search. The two
 * share legendData and dateRange, so showSentimentData must run before requestData, whose index
 * picks an entry from that list. Legend order is positive, neutral, negative, matching indices 0,
 * 1 and 2.
 */
package sentiment.widget;

import android.text.SpannedString;

import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;

import chart.widget.ChartWidgetView;
import chart.widget.SentimentWidgetView;
import chart.widget.WidgetPresenter;

import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetFilters;
import com.obmebex.mobile.widgets.entity.WidgetInput;
import com.obmebex.mobile.widgets.sentiment_widget_module.entity.SentimentDataPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SentimentChartPresenter extends WidgetPresenter<BarEntry> implements SentimentWidgetView
{
	public String positiveLabel = AppApplication.getAppString(R.string.positive);
	public String neutralLabel = AppApplication.getAppString(R.string.neutral);
	public String negativeLabel = AppApplication.getAppString(R.string.negative);

	public List<LegendDataObject> legendData;

	public SentimentChartPresenter(WidgetDefinition widget, String widgetId)
	{
		super(widget, widgetId);
	}

	@Override
	public void requestData(JsonObject keyObject)
	{
		// The key object carries the legend row index the adapter stores when binding; without it
		// no search starts.
		JsonElement indexJson = keyObject.get("index");
		if (indexJson == null)
			return;
		
		int index = indexJson.getAsInt();
		FilteredDocumentSearchParameters params = new FilteredDocumentSearchParameters();
		ArrayList<String> sentimentFilter = new ArrayList<>();
		// Index 0 filters on "P", 1 on "N", 2 on "V"; any other index leaves the sentiment filter
		// empty.
		switch (index)
		{
			case 0:
				sentimentFilter.add("p".toUpperCase());
				break;
				
			case 1:
				sentimentFilter.add("n".toUpperCase());
				break;
				
			case 2:
				sentimentFilter.add("v".toUpperCase());
				break;
				
			default:
				break;
		}
		
		String title = legendData.get(index).getKey();
		
		if (title == null)
			title = "";
		
		params.setSentiment(sentimentFilter);
		
		// Only the widget's first input drives the search.
		WidgetInput input = (WidgetInput) widgetDefinition.getSettings().getInputs().get(0);
		String widgetTitle = widgetDefinition.getTitle(); 
		
		if(widgetTitle == null)
			widgetTitle = "";
		
		ArrayList<String> agentIds = new ArrayList<>();
		agentIds.add(input.getId());
		
		// Social, news and broadcast inputs filter by agent, tags by tag, rss by feed; any other
		// type adds no source filter.
		switch (input.getInputType())
		{
			case "social":
			case "news":
			case "broadcast":
				params.setAgents(agentIds);
				break;
				
			case "tags":
				params.setTags(agentIds);
				break;
				
			case "rss":
				params.setRssFeeds(agentIds);
				break;
		}
		
		WidgetFilters filters = widgetDefinition.getFilters();
		if(filters != null) 
		{
			if(filters.getCountry() != null) 
				params.setCountry(filters.getCountry().getValue());

			if(filters.getLanguage() != null) 
				params.setLanguage(filters.getLanguage().getValue());
		}

		// The search uses the current time and the range saved by the last showSentimentData call.
		params.setDateRange(new Date(), dateRange);
		applyInput(params, input);

		// The widget definition is pushed to the interactor before navigating; missing titles have
		// already become empty strings.
		getInteractorInput().updateWidget(widgetDefinition);
		getRouter().navigateToSearch(new SpannedString(widgetTitle), new SpannedString(title), params);
	}

	@Override
	public void showSentimentData(List<VolumeDataResponse.Agent<SentimentDataPoint>> data, DateRangeFilter dateRange)
	{
		List<ChartDataObject<BarEntry>> chartData = new ArrayList<>();
		int length = data.size();
		float positiveSum = 0, neutralSum = 0, negativeSum = 0;
		String xValue;
		this.legendData = new ArrayList<>();
		List<String> labels = new ArrayList<>();
		this.dateRange = dateRange;

		LegendDataObject positive = new LegendDataObject(positiveLabel, "0");
		LegendDataObject neutral = new LegendDataObject(neutralLabel, "0");
		LegendDataObject negative = new LegendDataObject(negativeLabel, "0");
		ChartDataObject<BarEntry> agentDataObject;
		SentimentDataPoint.Volume point;

		// Runs at most once: only the first agent is charted, and an empty list charts nothing
		// while still emitting three zero totals.
		for (int i = 0; length > 0 && i < 1; i++)
		{
			VolumeDataResponse.Agent<SentimentDataPoint> agent = data.get(i);
			agentDataObject = new ChartDataObject<>();
			List<SentimentDataPoint> pointSet = agent.getPointSet();
			int xPos = 0;
			List<BarEntry> entries = new ArrayList<>();

			for (SentimentDataPoint xPoint : pointSet)
			{
				point = xPoint.getVolume();
				// Each bar stacks the negated negative count below zero and the positive count
				// above; for negative 3, positive 5 the entry is {-3, 5}.
				float[] yVals = {(float)point.getNegative() * -1, (float)point.getPositive()};
				entries.add(new BarEntry(xPos++, yVals));
				
				// negativeSum adds the negated value, so in that example it drops by 3; the
				// adapter later shows its absolute value.
				negativeSum += yVals[0];
				neutralSum += (float)point.getNeutral();
				positiveSum += yVals[1];
				
				xValue = xPoint.getDate();
				labels.add(xValue);
			}

			agentDataObject.setAgentId(agent.getId());
			agentDataObject.initColors(agent.getId(), rangeKey);
			agentDataObject.setAgentName(inputsById.get(agent.getId()).getName());
			agentDataObject.setChartData(entries);
			chartData.add(agentDataObject);
		}
		
		// String.valueOf on a float yields forms like "8.0", so zero totals read "0.0", which the
		// adapter's empty check tests.
		positive.setValue(String.valueOf(positiveSum));
		negative.setValue(String.valueOf(negativeSum));
		neutral.setValue(String.valueOf(neutralSum));
		
		legendData.add(positive);
		legendData.add(neutral);
		legendData.add(negative);

		// The view is updated only while one is attached.
		if (getView() != null)
			((ChartWidgetView) getView()).showData(chartData, dateRange, inputsById, labels, legendData);
	}
}
