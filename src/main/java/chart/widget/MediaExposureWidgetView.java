/*
 * View contract for the media exposure widget: on top of the shared state calls, it receives raw
 * exposure points per agent with their date range.
 */
package chart.widget;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.List;

import app.dates.range.DateRangeFilter;

public interface MediaExposureWidgetView extends WidgetStateContract {
	void showMediaExposureData(List<VolumeDataResponse.Agent<MediaExposureDataPoint>> rawDataList, DateRangeFilter dateRange);
}
