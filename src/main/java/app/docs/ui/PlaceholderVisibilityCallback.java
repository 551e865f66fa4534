/*
 * A Picasso callback that hides the placeholder target when the image loads and shows it again on
 * failure. A null target is ignored, and the card argument is not stored.
 */
package app.docs.ui;

import android.view.View;

import com.squareup.picasso.Callback;

public class PlaceholderVisibilityCallback implements Callback {
  public final View target;

  public PlaceholderVisibilityCallback(final DocumentCardHolder card, final View target) {
    this.target = target;
  }

  @Override
  public void onSuccess() {
    if (this.target != null) {
      this.target.setVisibility(View.GONE);
    }
  }

  @Override
  public void onError() {
    if (this.target != null) {
      this.target.setVisibility(View.VISIBLE);
    }
  }
}
