/*
 * Shares the swiped document by link from the action dialog. Share runs only when the host
 * activity is a session activity, a document and row are selected, and the document allows
 * sharing. The share button stays disabled until the pending callback re-enables it. Every path
 * ends by dismissing the dialog.
 */
package app.login;

import android.view.View;

import app.auth.AbstractSessionActivity;
import app.callback2.EnabledCallback;
import app.gui.IntentHelper;
import com.obmebex.mobile.model.Document;

public class ShareClickListener implements View.OnClickListener {
    public final boolean allowShare;
    public final ArticleActionsFragment host;

    public ShareClickListener(ArticleActionsFragment host, boolean allowShare) {
        this.host = host;
        this.allowShare = allowShare;
    }

    @Override
    public void onClick(View v) {
        if (allowShare) {
            final Document document = host.getDocument();
            if (document != null && host.selectedHolder != null) {
                // With external sharing allowed, a missing or empty share URL stops here. With
                // external sharing disabled, the link is still shared unless internal sharing is
                // disabled too.
                if(!document.isSharingDisabled()) {
                    if (document.getShareUrl(true) == null || document.getShareUrl(true).isEmpty()) {
                        host.actionDialog.dismiss();
                        return;
                    }
                }else if(document.isInternalSharingDisabled()) {//when both are disabled, nothing to do
                    host.actionDialog.dismiss();
                    return;
                }

                String comment = document.getTitle() + "\n";
                // Disabled to block repeat taps; IntentHelper reports back through
                // pendingCallback, which sets the button's enabled state again.
                host.shareButton.setEnabled(false);
                IntentHelper.pendingCallback = new EnabledCallback() {
                    @Override
                    public void onEnabledChanged(boolean enabled) {
                        host.shareButton.setEnabled(enabled);
                    }
                };
                AbstractSessionActivity a = (AbstractSessionActivity) host.getActivity();
                IntentHelper.shareDocumentByLink(a, comment, document, ArticleActionsFragment.source, null, null, host.infoType != null ? host.infoType.getApiValue() : null);
            }
        }
        // Reached both when sharing was skipped and after the share call, so the dialog always
        // closes.
        host.actionDialog.dismiss();
    }
}
