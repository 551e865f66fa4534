/*
 * Runs when the action dialog closes. It redraws the swiped row and clears the selection state
 * that the host fragment keeps.
 */
package app.login;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

public class ArticleDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleActionsFragment host;
    public final RecyclerView.Adapter adapter;

    public ArticleDismissListener(ArticleActionsFragment host, RecyclerView.Adapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // unswipe
        if (adapter != null)
            adapter.notifyItemChanged(host.pendingPosition);
        host.selectedHolder = null;
        host.pendingPosition = -1;
        host.relativePosition = -1;
    }
}
