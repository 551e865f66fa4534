/*
 * Sends a share request to the backend and turns its outcome into calls on the weakly held results
 * presenter. share() builds and submits a new PrisaVoRequest and stores it in a field. The success
 * and failure callbacks read the response code, message and body from that stored request, not
 * from their arguments.
 */
package app.prisavo;

import android.util.Log;

import app.document.WeakPresenterHolder;

import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.prisavo.PrisaVoRequest;
import com.obmebex.mobile.restful.response.PrisaVoResponse;

import java.util.List;

public class PrisaVoRequester extends WeakPresenterHolder<PrisaVoResultsView> implements RestfulResponseConsumer, PrisaVoActions {
    /**
     * Only the most recent request is kept; a second share() replaces it, and later callbacks read
     * from the newer one.
     */
    public PrisaVoRequest request;

    @Override
    public void cancelRequest() {
    }

    @Override
    public void onRequestFailure(String requestName, Object requestData) {
        // A 400 response becomes error code 400. Any other failure is logged with its message and
        // reported as the generic code 1000.
        if (request.getResponseCode() == PrisaVoResultsView.RESPONSE_CODE_BAD_REQUEST) {
            Log.e("MW", "error- invalid request parameters");
            if (getPresenter() != null) {
                getPresenter().showError(PrisaVoResultsView.RESPONSE_CODE_BAD_REQUEST);
            }
        } else {
            Log.e("MW", request.getResponseMessage());
            if (getPresenter() != null) {
                getPresenter().showError(PrisaVoResultsView.RESPONSE_CODE_OTHER_ERROR);
            }
        }
    }

    @Override
    public void onRequestSuccess(String requestName, Object requestData) {
        PrisaVoResponse response = request.getDeserializedResponse();
        if (getPresenter() != null) {
            // A missing response is treated as code 1000 and so falls to the default branch.
            // Result 0 is success, 1 reports forbidden recipients, 2 and 3 are passed through as
            // error codes, 4 lists invalid fields, and any other value becomes the generic error.
            switch (response == null ? PrisaVoResultsView.RESPONSE_CODE_OTHER_ERROR : response.getResultCode()) {
                case 0:
                    getPresenter().showSuccess();
                    break;
                case 1:
                    getPresenter().showForbiddenRecipients(response.getForbiddenRecipients());
                    break;
                case 2:
                case 3:
                    getPresenter().showError(response.getResultCode());
                    break;
                case 4:
                    getPresenter().showInvalidFields(response.getInvalidFields());
                    break;
                default:
                    getPresenter().showError(PrisaVoResultsView.RESPONSE_CODE_OTHER_ERROR);
                    break;
            }
        }
    }

    @Override
    public void share(String shareId, List<String> recipients, String subject, String message) {
        // The requester passes itself to the request as its consumer. The constructor takes
        // subject, message and recipients in a different order from share()'s parameters.
        request = new PrisaVoRequest(this, shareId, subject, message, recipients);
        request.submit();
    }
}
