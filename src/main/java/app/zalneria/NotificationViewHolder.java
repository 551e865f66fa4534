/*
 * Holds the subviews of one notification card and fills its body text from HTML. Colors and label
 * strings are read from resources by the first holder constructed and kept in static fields shared
 * by all holders, with -1 and null marking a value not yet loaded.
 */
package app.zalneria;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gui.GuiHelper;

import com.obmebex.mobile.R;
import com.obmebex.mobile.image.NetworkImageView;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

  // Subviews.
  public View headerView;
  public TextView typeTextView;
  public TextView dateTextView;
  public TextView bodyTextView;
  public NetworkImageView imageView;

  // Colors & texts
  public static int waterColor = -1;
  public static int pumpkinColor = -1;
  public static String socialFollowersLabel;
  public static String newsReachLabel;
  public static String agoSuffix;


  public NotificationViewHolder(View itemView) {
    super(itemView);

    if (pumpkinColor == -1) {
      pumpkinColor = itemView.getResources().getColor(R.color.pumpkin);
    }
    if (waterColor == -1) {
      waterColor = itemView.getResources().getColor(R.color.water);
    }

    if (socialFollowersLabel == null) {
      socialFollowersLabel = this.itemView.getResources().getString(R.string.top_notifications_social_followers);
    }

    if (newsReachLabel == null) {
      newsReachLabel = this.itemView.getResources().getString(R.string.top_notifications_news_reach);
    }

    if (agoSuffix == null) {
      agoSuffix = this.itemView.getResources().getString(R.string.date_suffix_indicator_ago);
    }

    headerView = itemView.findViewById(R.id.notification_card_header);
    typeTextView = itemView.findViewById(R.id.notification_type_text_view);
    dateTextView = itemView.findViewById(R.id.notification_date_text_view);
    bodyTextView = itemView.findViewById(R.id.notification_body_text_view);
    imageView = itemView.findViewById(R.id.notification_image);

  }

  /**
   * Leaves the body view untouched unless the notification has a valid document and non-null main
   * text, which is parsed as HTML into a Spanned before display.
   */
  public final void setBody(TopNotificationWithDocument notification) {
    if (notification.hasValidDocument()) {
      String bodyText = notification.getContentMainText();
      if (bodyText != null) {
        Spanned parsedText = GuiHelper.fromHtml(bodyText);
        bodyTextView.setText(parsedText);
      }
    }
  }
  
  /**
   * GONE rather than INVISIBLE, so the card collapses and reserves no image space; the adapter
   * sets it VISIBLE again only for signal cards with a usable image.
   */
  public final void hideImage() {
    imageView.setVisibility(View.GONE);
  }
  
}
