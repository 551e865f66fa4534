/*
 * Turns a loaded widget JSON response into a SatisfactionWidget with its translations and, if the
 * widget is marked visible, starts JalviZoActivity with it. The listener holds a JalviZoConfig
 * whose context starts the activity and whose write key, user id and traits go along as intent
 * extras. Each load first clears the static isSurveyShowing flag.
 */
package jalvizo;

import android.content.Intent;

import api.WidgetRequest;
import satisfaction.SatisfactionWidget;

import com.jalvizo.JalviZoActivity;

import org.json.JSONObject;

public final class JalviZoListener implements WidgetRequest.Listener {
    public final JalviZoConfig config;

    public JalviZoListener(JalviZoConfig config) {
        this.config = config;
    }

    @Override
    public void onWidgetLoaded(JSONObject response, int responseLength) {
        // Cleared on every callback, including a null response, before any parsing.
        JalviZoConfig.isSurveyShowing = false;
        SatisfactionWidget widget;

        // A null response leaves the widget unbuilt and no screen is opened.
        if (response != null) {
            JSONObject jsonWidget = response.optJSONObject("widget");
            JSONObject jsonTranslation;
            widget = new SatisfactionWidget();

            // widget
            widget.visible = jsonWidget.optBoolean("visible");
            jsonWidget.optString("language");
            jsonWidget.optString("color");
            // optString and optBoolean give an empty string or false for missing keys, so absent
            // fields do not throw here.
            widget.primaryColor = jsonWidget.optString("primaryColor");
            widget.backgroundColor = jsonWidget.optString("backgroundColor");
            widget.foregroundColor = jsonWidget.optString("foregroundColor");
            jsonWidget.optString("colorCode");
            widget.serviceName = jsonWidget.optString("serviceName");
            jsonWidget.optString("position");
            widget.showNumbers = jsonWidget.optBoolean("showNumbers");
            widget.showPoweredBy = jsonWidget.optBoolean("showPoweredBy");
            jsonWidget.optString("surveyDelay");
            jsonWidget.optString("displayed");
            widget.campaign = jsonWidget.optString("campaign");

            // translation
            jsonTranslation = jsonWidget.optJSONObject("translation");
            final SatisfactionWidget.Translations translations = new SatisfactionWidget.Translations();
            jsonTranslation.optString("US");
            translations.howLikelyUs = jsonTranslation.optString("HOW_LIKELY_US");
            translations.howLikely = jsonTranslation.optString("HOW_LIKELY");
            translations.unlikely = jsonTranslation.optString("UNLIKELY");
            translations.likely = jsonTranslation.optString("LIKELY");
            translations.followup = jsonTranslation.optString("FOLLOWUP");
            jsonTranslation.optString("DISMISS");
            translations.submit = jsonTranslation.optString("SUBMIT");
            translations.thanks = jsonTranslation.optString("THANKS");
            jsonTranslation.optString("FILLED");
            widget.translation = translations;

            // A missing "visible" key reads as false, so such a widget is parsed but not shown.
            if (widget.visible) {
                // Open the survey screen with the loaded widget.
                Intent intent = new Intent(config.context, JalviZoActivity.class);
                intent.putExtra("widget", widget);
                intent.putExtra("writeKey", config.writeKey);
                intent.putExtra("userId", config.userId);
                intent.putExtra("traits", config.traits);
                // The activity starts on the config's context, so the context must be set before
                // any widget loads.
                config.context.startActivity(intent);
            }
        }
    }
}
