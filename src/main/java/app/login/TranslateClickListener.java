/*
 * Opens the swiped document's view from the action dialog. Unlike share and tag, it works in any
 * host activity, and it always dismisses the dialog afterwards.
 */
package app.login;

import android.view.View;

import com.obmebex.mobile.model.Document;
import app.track.FeatureFlags;
import app.gui.IntentHelper;
import com.obmebex.mobile.monitor.common.DocSource;

public class TranslateClickListener implements View.OnClickListener {
    public final ArticleActionsFragment host;

    public TranslateClickListener(ArticleActionsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        final Document document = host.getDocument();
        if (document != null && host.selectedHolder != null) {
            // The DocSource carries the host's infoType, which is null unless the list adapter
            // supplied one.
            IntentHelper.launchMonitorDocView(host.getActivity(), document, host.relativePosition, new DocSource(null, null, host.infoType), ArticleActionsFragment.source, true, null, FeatureFlags.disabled());
        }

        host.actionDialog.dismiss();
    }
}
