/*
 * Looks up the title, URL and copy-button views of a document-link layout once. Unlike the row
 * holders, it is a plain object, not a view holder.
 */
package app.docs.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmebex.mobile.R;

public class DocLinkViews {
    public TextView titleView;
    public TextView urlView;
    public Button copyButton;

    public DocLinkViews(View view) {
        this.titleView = view.findViewById(R.id.text_doc_title);
        this.urlView = view.findViewById(R.id.text_doc_url);
        this.copyButton = view.findViewById(R.id.button_copy_link);
    }
}
