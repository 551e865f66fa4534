package app.document;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

/**
 * Picasso load callback that shows the holder's badge icon once the image loads, and sets it to
 * GONE, so it takes no space, when the load fails.
 */
public class DocumentImageCallback implements Callback {
    public final DocumentHeaderHolder holder;

    public DocumentImageCallback(DocumentHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        ImageView badgeIcon = holder.badgeIcon;
        // The icon can be null if the layout lacks it.
        if (badgeIcon != null) {
            badgeIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError() {
        ImageView badgeIcon = holder.badgeIcon;
        if (badgeIcon != null) {
            badgeIcon.setVisibility(View.GONE);
        }
    }
}
