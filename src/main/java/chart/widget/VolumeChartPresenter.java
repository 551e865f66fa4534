package chart.widget;

import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.VolumeDataPoint;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetInput;

import java.util.ArrayList;
import java.util.List;

import app.dates.range.DateRangeFilter;

/**
 * Shows one bar chart series for a single input, always using the first configured input.
 */
public abstract class VolumeChartPresenter extends WidgetPresenter<BarEntry> {

	public List<LegendDataObject> legends;

	public VolumeChartPresenter(WidgetDefinition widgetDefinition, String rangeKey) {
		super(widgetDefinition,rangeKey);
	}

	@Override
	public void refreshInputState() {
		selectDefaultInput();
	}

	/**
	 * Generic method for showing the widget's
	 * bar chart.
	 * @param dataPointList The chart data points.
	 * @param dateRange The date range that applies to the data.
	 * @param widgetId The ID of the input the data belongs to.
	 */
	public void showVolumeChart(List<? extends VolumeDataPoint> dataPointList, DateRangeFilter dateRange, String widgetId) {
		List<ChartDataObject> chartDataObjectList = new ArrayList<>();

		this.dateRange = dateRange;

		ChartDataObject<BarEntry> chartDataObject = new ChartDataObject<>();

		// An empty list leaves the chart data unset, but the object still gets id, colors and name
		// and is shown.
		if (dataPointList.size() > 0) {

			float index = 0;
			List<BarEntry> barList = new ArrayList<>();

			// at most the first six data points are shown
			int size = dataPointList.size();
			if (size > 6) {
				size = 6;
			}

			// Bars are filled in reverse: with 8 points, items 5 down to 0 become x 0 to 5, so the
			// list's first item is the last bar.
			for (int i = size - 1; i >= 0; i--) {

				// the bars are populated in reverse order of the list

				VolumeDataPoint dataPoint = dataPointList.get(i);


				BarEntry barEntry = new BarEntry(index, dataPoint.getVolume().floatValue());
				barList.add(barEntry);

				index++;
			}

			chartDataObject.setChartData(barList);
		}

		// Initialize the chart data object.
		chartDataObject.setAgentId(widgetId);
		chartDataObject.initColors(widgetId, rangeKey);

		// widgetId must be a key of inputsById, otherwise reading the name fails.
		WidgetInput widgetInput = inputsById.get(widgetId);
		chartDataObject.setAgentName(widgetInput.getName());

		chartDataObjectList.add(chartDataObject);

		ChartWidgetView view = getView();
		if (view != null) {
			// No legend labels are passed; legends is whatever was assigned before this call.
			view.showData(chartDataObjectList, dateRange, inputsById, null, legends);
		}
	}

}
