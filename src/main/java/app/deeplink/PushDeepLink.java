/*
 * Reads a push notification's extras bundle into deep-link fields. The notification type picks
 * which keys are read and sets the link type, and the operation, matched ignoring case, picks the
 * action. A null argument fails inside the try and is only logged, and an unknown or missing type
 * leaves the link as it was.
 */
package app.deeplink;

import android.os.Bundle;
import android.util.Log;

public class PushDeepLink extends DeepLink {

    public Bundle extras;
    public String publishDate;

    @Override
    public String getUrl() {
        // Push links carry no URL, so an empty string is returned rather than null.
        return "";
    }

    @Override
    public String getSource() {
        return "push_notification";
    }

    public void parseExtras(Object extrasBundle) {
        extras = (Bundle)extrasBundle;
        try {
            String dataType = extras.getString("notification_type");
            if (dataType == null) return;
            String operation = extras.getString("operation");
            switch(dataType) {
                // Tag and instant pushes are both treated as instant. The company id is set before
                // the search id is resolved, because the cache lookup in resolveEntityId runs only
                // when a company id exists.
                case "tag":
                case "instant":
                    type = "instant";
                    docId = extras.getString("doc_id");
                    publishDate = extras.getString("publish_date");
                    companyId = extras.getString("company_id");
                    resolveEntityId(extras.getString("search_id"));
                    name = extras.getString("search_name");

                    if (operation != null && operation.equalsIgnoreCase("open_doc")) {
                        action = "view_document";
                    }
                    break;
                // What's-new pushes carry no document: only the company id is read, and the action
                // is set only for the documents operation.
                case "whats_new":
                    type = "whats_new";
                    companyId = extras.getString("company_id");
                    if (operation != null && operation.equalsIgnoreCase("documents")) {
                        action = "view_whats_new";
                    }
                    break;
                case "explore":
                    type = "explore";
                    docId = extras.getString("doc_id");
                    publishDate = extras.getString("publish_date");
                    companyId = extras.getString("company_id");

                    if (operation != null && operation.equalsIgnoreCase("open_doc")) {
                        action = "view_document";
                    }
                    break;
                // Here signals get only the document fields; SignalsDeepLink overrides this
                // parsing to also build the notification.
                case "signals":
                    type = "signals";
                    docId = extras.getString("doc_id");
                    publishDate = extras.getString("publish_date");
                    companyId = extras.getString("company_id");

                    if (operation != null && operation.equalsIgnoreCase("open_doc")) {
                        action = "view_document";
                    }
                    break;
            }
        }
        catch (Exception e) {
            Log.e("DeepLink", "Invalid FCM Data:"+e.toString());
        }
    }
}
