/*
 * On click, copies a fixed text to the clipboard. If a share sheet is showing, it also reports the
 * clipboard as the chosen share target and closes the sheet.
 */
package app.docs.ui;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.view.View;

import com.obmebex.mobile.R;

import app.callback2.ShareTargetCallback;
import app.categories.AppApplication;
import app.gui.GuiHelper;
import app.ui.ShareSheet;

public class CopyLinkClickListener implements View.OnClickListener {
    public final String text;
    public final ShareTargetCallback dialog;

    /**
     * The docLinkViews argument is not kept.
     */
    public CopyLinkClickListener(DocLinkViews docLinkViews, final String text, final ShareTargetCallback callback) {
        this.text = text;
        this.dialog = callback;
    }

    @Override
    public void onClick(View view) {
        GuiHelper.copyToClipboard(null, this.text, AppApplication.getAppString(R.string.copied_to_clipboard));
        if (this.dialog != null) {
            // Casts the callback to ShareSheet, so any other callback type throws here. A null
            // callback, or one with no bottom sheet, only copies the text.
            if (((ShareSheet) this.dialog).bottomSheet != null) {
                ((ShareSheet) this.dialog).shareIntent.putExtra("android.intent.extra.CHOSEN_COMPONENT", new ComponentName("com.google.android.apps.docs", "com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity"));
                // Request code 0 with FLAG_UPDATE_CURRENT means repeated clicks reuse one
                // PendingIntent carrying the latest extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(((ShareSheet) this.dialog).context, (int) 0, ((ShareSheet) this.dialog).shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                ((ShareSheet) this.dialog).bottomSheet.dismiss();
            }
        }
    }
}
