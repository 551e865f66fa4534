/*
 * Builds the sentiment volume request and, on success, hands its results to the presenter as
 * sentiment data or reports an error when they are empty.
 */
package sentiment.widget;

import app.chart.widget.VolumeWidgetBase;

import chart.widget.SentimentWidgetView;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.volume.SentimentDataRequest;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.restful.response.volume.SentimentDataResponse;

import java.util.List;

public class SentimentDataLoader extends VolumeWidgetBase<SentimentWidgetView>
{
	public SentimentDataRequest sentimentRequest;
	
	@Override
	public VolumeDataRequest createVolumeRequest()
	{
		// The request is kept in a field because onRequestSuccess reads its deserialized response
		// from it.
		sentimentRequest = new SentimentDataRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
		return sentimentRequest;
	}

	@Override
	public void onRequestSuccess(String requestKey, Object id)
	{
		// Cleared before the presenter check, so it resets even when the result is dropped.
		registered = false;

		if(getPresenter() == null) return; // No presenter to hand the result to

		SentimentDataResponse response = (SentimentDataResponse) sentimentRequest.getDeserializedResponse();

		// A null response is dropped silently; a null or empty results list goes to onDataError
		// with the current range.
		if (response != null)
		{
			List seriesList = response.getResultsList();
			if (seriesList == null || seriesList.isEmpty())
				getPresenter().onDataError(id, dateRange);
			else
				((SentimentWidgetView) getPresenter()).showSentimentData(seriesList, dateRange);
		}
	}
}
