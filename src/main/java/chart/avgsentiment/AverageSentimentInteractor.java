/*
 * Builds a sentiment score request against the mobile BFF volume service. On success it hands the
 * agents of the deserialized response to the presenter, or reports an error when there are none.
 * The request and callback pattern is the same as in the exposure interactor.
 */
package chart.avgsentiment;

import app.chart.widget.VolumeWidgetBase;

import chart.widget.SentimentScoreWidgetView;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.volume.SentimentScoreDataRequest;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.restful.response.volume.SentimentScoreDataResponse;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.sentiment_score_widget_module.entity.SentimentScoreDataPoint;

import java.util.List;

/**
 * Loads the daily average sentiment scores of an average-sentiment widget.
 */
public class AverageSentimentInteractor extends VolumeWidgetBase<SentimentScoreWidgetView> {

    public SentimentScoreDataRequest scoreRequest;

    @Override
    public VolumeDataRequest createVolumeRequest() {
        // Kept in a field because onRequestSuccess reads the response from this request, not from
        // its result argument.
        scoreRequest = new SentimentScoreDataRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        return scoreRequest;
    }

    @Override
    public void onRequestSuccess(String requestName, Object result) {
        // Cleared first, as in the exposure interactor, whether or not a presenter is attached.
        registered = false;

        if (getPresenter() == null) {
            return;
        }

        SentimentScoreDataResponse response = (SentimentScoreDataResponse) scoreRequest.getDeserializedResponse();
        // A null deserialized response ends the call without any presenter call.
        if (response != null) {
            List<VolumeDataResponse.Agent<SentimentScoreDataPoint>> agents = response.getResultsList();
            if (agents == null || agents.isEmpty()) {
                getPresenter().onDataError(result, dateRange);
            } else {
                getPresenter().showSentimentScoreData(agents, dateRange);
            }
        }
    }
}
