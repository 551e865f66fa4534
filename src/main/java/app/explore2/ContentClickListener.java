/*
 * Click handler of an explore card. On click it builds the document's source from the adapter's
 * tracking settings and opens the viewer through IntentHelper.launchMonitorDocView, passing the
 * card's index.
 */
package app.explore2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocSource;

import app.gui.IntentHelper;
import app.track.FeatureFlags;

/**
 * Opens an explore news card's document in the document viewer, tracked under the adapter's
 * "Explore" settings.
 */
public class ContentClickListener implements View.OnClickListener {

    public final BaseExploreAdapter adapter;
    public final Document document;
    // The card's position for the viewer; -1 for a news card.
    public int index = -1;

    public ContentClickListener(BaseExploreAdapter adapter, Document document) {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The viewer is started for a result, which needs an Activity, so a click from any other
        // context is ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        // The source carries the adapter's tracking default and info type, with no URL.
        DocSource docSource = new DocSource(adapter.trackingInfo.defaultValue, null, adapter.infoType);
        // Tag management is off and no banner is passed.
        IntentHelper.launchMonitorDocView((Activity) context, document, index, docSource, adapter.trackingInfo,
                false, null, FeatureFlags.disabled());
    }
}
