/*
 * Holds references to the views of a content card row, looked up by id once when the holder is
 * created so binding code can set them directly; it extends TaggingViewHolder.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.image.NoProgressNetworkImage;

public class ContentViewHolder extends app.feed.TaggingViewHolder {

    public TextView titleView, mainTextView, reachText, duplicatesText, publishedTimeText, sourceText;
    public NoProgressNetworkImage imageView;
    public ImageView duplicateImage, footerIcon;

    public ContentViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null for an id missing from the inflated layout, so any of these
        // fields can be null.
        titleView = itemView.findViewById(R.id.content_title);
        mainTextView = itemView.findViewById(R.id.content_maintext);
        reachText = itemView.findViewById(R.id.content_reach_text);
        duplicatesText = itemView.findViewById(R.id.content_duplicates);
        publishedTimeText = itemView.findViewById(R.id.content_published_time);
        imageView = itemView.findViewById(R.id.content_imageview);
        sourceText = itemView.findViewById(R.id.content_source);
        duplicateImage = itemView.findViewById(R.id.content_duplicate_image);
        footerIcon = itemView.findViewById(R.id.footer_icon_nosocial);
    }
}
