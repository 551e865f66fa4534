/*
 * Callback surface a widget screen implements so a presenter can push chart data, legend rows and
 * the date range, report failures, and toggle a busy indicator.
 */
package chart.widget;

import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetInput;

import java.util.HashMap;
import java.util.List;

import app.dates.range.DateRangeFilter;

public interface ChartWidgetView<DATA_TYPE> {
	void showData(List<ChartDataObject<DATA_TYPE>> chartDataRequest, DateRangeFilter dateRange,
				  HashMap<String, WidgetInput> inputHashMap, List<String> legendLabels, List<LegendDataObject> legendData);
	void showError(Object error);
	void setBusy(boolean isBusy);
}
