package app.document;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.ui.image.BadgedAvatar;

/**
 * Holds the views of a document header: the logo avatar and its frame, the badge frame and icon,
 * and the publication, country and date texts. Each view is looked up once here so that binding
 * code does not have to search for it again.
 */
public class DocumentHeaderHolder {

  public final FrameLayout logoFrame;
  public final FrameLayout badgeFrame;
  public final TextView textCountry;
  public final TextView textPublication;
  public final ImageView badgeIcon;
  public final TextView textDate;
  public final BadgedAvatar logoAvatar;

  /**
   * findViewById returns null for an id that is absent from the layout, so any field can be null;
   * DocumentImageCallback checks badgeIcon for that reason.
   */
  public DocumentHeaderHolder(View view) {
    this.logoFrame = (FrameLayout)view.findViewById(R.id.frame_logo_avatar);
    this.logoAvatar = (BadgedAvatar)view.findViewById(R.id.header_expanded_card_logo_avatar);
    this.badgeFrame = (FrameLayout)view.findViewById(R.id.frame_badge);
    this.badgeIcon = (ImageView)view.findViewById(R.id.img_badge_icon);
    this.textPublication = (TextView)view.findViewById(R.id.textPublication);
    this.textCountry = (TextView)view.findViewById(R.id.textCountry);
    this.textDate = (TextView)view.findViewById(R.id.textDate);
  }
}
