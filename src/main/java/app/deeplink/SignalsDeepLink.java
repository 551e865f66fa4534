/*
 * Reads a signals push into a deep link and also builds a notification object with its event type,
 * text and keywords. Only the signals type, matched ignoring case, is handled; any other type
 * leaves the link unset. A null bundle fails inside the try and is only logged.
 */
package app.deeplink;

import android.os.Bundle;
import android.util.Log;

import com.obmebex.mobile.top_notifications.common.model.Details;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.Arrays;

public class SignalsDeepLink extends PushDeepLink {

    public TopNotificationWithDocument notification;

    public SignalsDeepLink() {
        super();
    }

    @Override
    public String getSource() { return "signals_notification"; }

    @Override
    public void parseExtras(Object extrasBundle) {
        extras = (Bundle) extrasBundle;
        try {
            String dataType = extras.getString("notification_type");
            String operation = extras.getString("operation");
            if (dataType == null) return;
            if (dataType.equalsIgnoreCase("signals")) {
                type = "signals";
                docId = extras.getString("doc_id");
                publishDate = extras.getString("publish_date");
                companyId = extras.getString("company_id");
                notification = new TopNotificationWithDocument();
                notification.setAlertType("signals");
                Details details = new Details();
                details.setEventType(extras.getString("event_type"));
                details.setEventText(extras.getString("event_text"));
                String entitiesText = extras.getString("keywords");
                if (entitiesText != null) {
                    // Keywords are split on commas as they are, without trimming, so "a, b" gives
                    // "a" and " b".
                    details.setEntities(Arrays.asList(entitiesText.split(",")));
                }
                notification.setDetails(details);
                // The id is a fixed "0" for every notification built here.
                notification.setId("0");

                if (operation != null && operation.equalsIgnoreCase("open_doc")) {
                    action = "view_document";
                }
            }
        }
        catch (Exception e) {
            Log.e("DeepLink", "Invalid FCM Data:"+e.toString());
        }
    }
}
