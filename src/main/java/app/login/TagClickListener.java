/*
 * Tags the swiped document from the action dialog. This needs a session activity, a selected row
 * and a non-empty source URL, and the dialog is dismissed on every path.
 */
package app.login;

import android.view.View;

import app.auth.AbstractSessionActivity;
import app.gui.IntentHelper;
import com.obmebex.mobile.model.Document;

public class TagClickListener implements View.OnClickListener {
    public final boolean allowShare;
    public final ArticleActionsFragment host;

    public TagClickListener(ArticleActionsFragment host, boolean allowShare) {
        this.host = host;
        this.allowShare = allowShare;
    }

    @Override
    public void onClick(View v) {
        if (allowShare) {
            final Document document = host.getDocument();
            if (document != null && host.selectedHolder != null) {
                if (document.getSourceUrl() == null || document.getSourceUrl().isEmpty()) {
                    host.actionDialog.dismiss();
                    return;
                }
                AbstractSessionActivity a = (AbstractSessionActivity) host.getActivity();
                // Receives relativePosition, the data index after getItemOffset has been
                // subtracted, rather than the adapter position.
                IntentHelper.tagEntitledDocument(a, document, host.relativePosition, ArticleActionsFragment.source, null, null, host.infoType != null ? host.infoType.getApiValue() : null, null);
            }
        }
        host.actionDialog.dismiss();
    }
}
