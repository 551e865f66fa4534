/*
 * Holds the views of a social post card, looked up by id once in the constructor so binding code
 * can use them directly; it extends TaggingViewHolder.
 */
package app.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.image.NetworkIconView;
import com.obmebex.mobile.image.NoProgressNetworkImage;

public class SocialViewHolder extends app.feed.TaggingViewHolder {

    /**
     * These null initialisers run before the constructor body, which then overwrites them. Any id
     * missing from the inflated layout leaves its field null.
     */
    public TextView titleView = null, noTitleView = null, textView = null, leftFooterText = null, timeFooter = null, socialDuplicates = null, socialReachText = null;
    public NoProgressNetworkImage imageView = null;
    public FrameLayout noIconSpacer;
    public ImageView footerIcon = null, socialDuplicateImage = null;
    public NetworkIconView defaultFooterIcon = null;

    public SocialViewHolder(View itemView) {
        super(itemView);
        noTitleView = itemView.findViewById(R.id.no_title);
        titleView = itemView.findViewById(R.id.title);
        textView = itemView.findViewById(R.id.text);
        imageView = itemView.findViewById(R.id.imageView);
        footerIcon = itemView.findViewById(R.id.footerIcon);
        defaultFooterIcon = itemView.findViewById(R.id.defaultFooterIcon);
        noIconSpacer = itemView.findViewById(R.id.noIconSpacer);
        leftFooterText = itemView.findViewById(R.id.leftFooterText);
        timeFooter = itemView.findViewById(R.id.timeFooter);
        socialDuplicates = itemView.findViewById(R.id.social_duplicates);
        socialDuplicateImage = itemView.findViewById(R.id.social_duplicate_image);
        socialReachText = itemView.findViewById(R.id.content_social_reach_text);
    }
}
