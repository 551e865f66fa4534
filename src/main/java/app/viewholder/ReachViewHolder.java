/*
 * Holds a document row's chart header and its reach icon, text and container, all looked up once
 * from the row view.
 */
package app.viewholder;

import app.document.DocumentHeaderHolder;
import app.selritec.BaseDocViewHolder;
import app.list.DocumentRow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.monitor.common.DocSource;

public class ReachViewHolder extends BaseDocViewHolder<DocumentRow, DocSource> {
    public DocumentHeaderHolder chartView;
    public LinearLayout reachRoot;
    public ImageView reachImage;
    public TextView reachText;

    public ReachViewHolder(final View aItemRoot) {
        super(aItemRoot);
        // The chart header wraps the same row root, so both holders share the same views.
        chartView = new DocumentHeaderHolder(aItemRoot);
        reachRoot = (LinearLayout) aItemRoot.findViewById(R.id.linear_reach_root);
        reachImage = (ImageView) aItemRoot.findViewById(R.id.image_reach);
        reachText = (TextView) aItemRoot.findViewById(R.id.text_reach);
    }
}
