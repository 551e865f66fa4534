/*
 * Base RecyclerView holder for document cards. Its constructor looks up the translate icon and,
 * only when the inflated layout has a sentiment frame, the sentiment text view inside that frame.
 */
package app.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

public class BaseDocumentViewHolder extends RecyclerView.ViewHolder {

    public BaseDocumentViewHolder(View view) {
        super(view);

        final ImageView imageView = view.findViewById(R.id.translateIcon);

        final FrameLayout sentimentFrame = view.findViewById(R.id.sentimentFrame);

        // findViewById returns null when the layout has no sentiment frame, so the nested lookup
        // is guarded.
        if (sentimentFrame != null) {
            final TextView translateIconText = sentimentFrame.findViewById(R.id.sentiment_text_view);
        }
    }
}
