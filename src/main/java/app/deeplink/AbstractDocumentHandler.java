/*
 * Looks up the document named by a push deep link and hands the outcome to a subclass. attach
 * stores the activity and, when an auth token and a link are present, calls requestDocumentById,
 * which submits a search for the document id over a date window. The reply comes back through
 * onRequestSuccess or onRequestFailure. These set or clear AppCache.userSession and then call the
 * subclass's finishRequest, so subclasses only decide what to show for the result. Only
 * PushDeepLink instances submit a request; for any other link attach does nothing further.
 */
package app.deeplink;

import android.app.Activity;
import android.content.DialogInterface;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.PremiumContent;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.DocumentByIdBooleanSearchRequest;
import com.obmebex.mobile.restful.request.DocumentRequest;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;
import app.action.ActivityAction;
import app.categories.AppApplication;
import app.categories.AppCache;
import encoding.IdEncoder;
import app.gui.DateHelper;
import app.gui.GuiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class AbstractDocumentHandler extends ActivityAction implements RestfulResponseConsumer {
    /**
     * Created anew on each requestDocumentById call; resolveResponseCode and onRequestSuccess read
     * its state, so they assume a request has been created first.
     */
    public DocumentByIdBooleanSearchRequest documentRequest;
    /**
     * The first document of a successful reply, also copied into the deep link before it is
     * cached.
     */
    public Document document;

    public AbstractDocumentHandler(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public void cancelRequest() {
        // Cancelling drops any cached deep-link session before the subclass's finishRequest runs.
        AppCache.userSession = null;
        finishRequest();
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
        // Without a token or a link nothing is requested and finishRequest is never called.
        if (AppCache.authToken == null || deepLink == null) {
            return;
        }

        requestDocumentById();
    }

    public abstract void finishRequest();

    /**
     * Only the document search has a known response code; any other request name maps to 503,
     * which onRequestFailure handles as a server error.
     */
    public int resolveResponseCode(String requestName) {
        if ("Search Document By DocId".equals(requestName)) {
            return documentRequest.getResponseCode();
        }

        return 503; // server error
    }

    /**
     * Returns true once a request is submitted and false for links that are not PushDeepLink; the
     * result arrives later through the consumer callbacks.
     */
    public boolean requestDocumentById() {
        if (deepLink instanceof PushDeepLink) {
            documentRequest = new DocumentByIdBooleanSearchRequest(this);
            documentRequest.setDocumentId(deepLink.docId);
            long startDateInMilli;
            long endDateInMilli;

            String documentPublishDateStr = ((PushDeepLink) deepLink).publishDate;
            // publishDate is read as epoch milliseconds, and null, empty or "0" fall back to the
            // 93-day window; for example "5000" gives a window from 4000 to 6000, and a
            // non-numeric value makes Long.valueOf throw NumberFormatException.
            if (documentPublishDateStr != null && documentPublishDateStr.length() != 0 && !documentPublishDateStr.equalsIgnoreCase("0")) {
                // one second around the publish date
                startDateInMilli = Long.valueOf(documentPublishDateStr) - 1000;
                endDateInMilli = startDateInMilli + 2000;
            } else {
                Date now = new Date();
                SimpleDateFormat sdf = DateHelper.monthDayYear;
                Calendar cal = Calendar.getInstance();
                cal.setTime(now);
                // The end is moved to 23:59:59 of the current day in the device time zone, while
                // milliseconds keep the value taken from now.
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                // the last 93 days up to the end of today
                endDateInMilli = cal.getTimeInMillis();
                // 93 * 24 * 60 * 60 is 8035200, and the trailing 1000L makes the final
                // multiplication long, so 8035200000 does not overflow int.
                startDateInMilli = endDateInMilli - (93 * 24 * 60 * 60 * 1000L);
            }
            documentRequest.submit(deepLink.entityId,
                    new Date(startDateInMilli),
                    new Date(endDateInMilli),
                    DocumentRequest.RequestType.FORCE_REFRESH_DOCUMENTS,
                    -1,
                    -1,
                    -1);
            return true;
        }

        return false;
    }

    @Override
    public void onRequestFailure(String requestName, Object error) {
        // When the error is shown as a network failure dialog, handling stops here: finishRequest
        // is not called, and the dialog's button closes the activity.
        if (GuiHelper.showNetworkFailure(error, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (activity != null) {
                    activity.finish();
                }
            }
        })) {
            return;
        }
        int responseCode = resolveResponseCode(requestName);
        switch (responseCode) {
            case 403:
            case 500:
                // For 403 and 500 the existing cached session is kept. When the "unknownprovider"
                // premium prefix string is non-empty, the session is marked handled and given that
                // prefix and title, and it is put back in the cache either way.
                DeepLink userSession = AppCache.userSession;
                PremiumContent premiumContent = PremiumContent.getFromProvider("unknownprovider");
                String premiumContentPrefix = AppApplication.getAppString(premiumContent.getTextStringId());
                String premiumContentTitle = AppApplication.getAppString(premiumContent.getTitleStringId());
                if (premiumContentPrefix != null && premiumContentPrefix.length() > 0) {
                    userSession.handled = true;
                    userSession.prefix = premiumContentPrefix;
                    userSession.title = premiumContentTitle;
                }

                AppCache.userSession = userSession;
                finishRequest();
                break;
            // Besides a real 503, this branch is also reached for any request name other than the
            // document search.
            case 503:
                AppCache.userSession = null;
                GuiHelper.showLongToast(R.string.server_error);
                finishRequest();
                break;
            // Any other code clears the session and finishes, and only then shows the no-documents
            // toast.
            default:
                AppCache.userSession = null;
                finishRequest();
                GuiHelper.showToast(R.string.no_documents_found_page);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String requestName, Object response) {
        // Only the document search is expected here; any other name shows a fatal-error toast and
        // finishes.
        if ("Search Document By DocId".equals(requestName)) {
            if (documentRequest.functionalSuccess()) {
                // Only the first returned document is used. An empty list, a null first entry or a
                // reply without functional success all go to onRequestFailure, where the response
                // code picks the outcome.
                List<Document> documents = ((DocumentBySearchResponse) documentRequest.getDeserializedResponse()).getDocuments(false);
                if (documents.size() > 0) {
                    document = documents.get(0);

                    if (document == null) {
                        onRequestFailure(requestName, response);
                    } else {
                        document.standardize();
                        // For a "translate" operation, the source URL is re-encoded with the
                        // document's language through IdEncoder before the link keeps the
                        // document.
                        if (deepLink.operation != null && deepLink.operation.equals("translate")) {
                            document.setSourceUrl(
                                    IdEncoder.encode(document.getSourceUrl(), document.getLanguage()));
                        }

                        // The link carries the document and is stored as AppCache.userSession
                        // before finishRequest runs.
                        deepLink.document = document;
                        AppCache.userSession = deepLink;
                        finishRequest();
                    }
                } else {
                    onRequestFailure(requestName, response);
                }
            } else {
                onRequestFailure(requestName, response);
            }
        } else {
            GuiHelper.showToast(R.string.error__fatal);
            finishRequest();
        }
    }
}
