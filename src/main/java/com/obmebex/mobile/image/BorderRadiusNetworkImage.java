/*
 * A network image view with a progress bar and a card background colour, shown until the image
 * arrives. loadImage uses prepareImageUrl from the parent to check the URL, loads the image with
 * Picasso through ImageLoader, and on success hides the progress bar and clears the background. On
 * error it records the URL as failed and hides the view. Only the inflated layout differs from
 * NetworkImageView, and this class has no cached-height sizing.
 */
package com.obmebex.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.obmebex.mobile.R;
import com.squareup.picasso.Callback;

import app.gui.GuiHelper;

public class BorderRadiusNetworkImage extends NoProgressNetworkImage {

    @BindView(R.id.network_image_view__progress_bar)
    public ProgressBar mImageProgressBar;

    public BorderRadiusNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When showProgress is false, the progress bar is hidden from the start, and the background
     * colour stays until the load succeeds.
     */
    public void loadImage(String imageUrl, boolean showProgress) {
        // show or hide progress bar
        mImageProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);

        StringBuilder builder = new StringBuilder();
        // A true result means the URL is empty or failed before, or is no longer usable, and the
        // root layout has already been hidden. The background is cleared only if the root is still
        // visible.
        if (prepareImageUrl(imageUrl, builder)) {
            if (rootLayout.getVisibility() == VISIBLE) {
                setBackgroundColor(Color.TRANSPARENT);
            }
            return;
        }

        final String url = builder.toString();
        try {
            // Clears any previous bitmap so a recycled view does not show an old image while the
            // new one loads.
            mImageView.setImageResource(0);
            ImageLoader.getPicasso(getContext().getApplicationContext())
                    .load(url)
                    .transform(new ImageLoader.SmartResizeTransformation(ImageLoader.targetWidth, url))
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A URL marked as failed by another view in the meantime is hidden
                            // even though this load succeeded.
                            if (ImageLoader.isFailed(url)) {
                                hideRootLayout();
                                return;
                            }

                            mImageProgressBar.setVisibility(View.GONE);
                            setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onError() {
                            ImageLoader.markFailed(url);
                            hideRootLayout();
                        }
                    });
        } catch (Exception e) {
            // A synchronous failure, such as a malformed URL, is treated like a load error, except
            // that the URL is not marked as failed.
            hideRootLayout();
        }
    }

    @Override
    public void setImageContent(Bitmap bitmap) {
        // A bitmap supplied directly, for example from the parent's bitmap cache, also ends the
        // progress state.
        mImageProgressBar.setVisibility(View.GONE);
        super.setImageContent(bitmap);
    }

    @Override
    public void setup(Context context) {
        super.setup(context);
        // The card background shows behind the image while it loads and is cleared to transparent
        // once the image appears.
        setBackgroundColor(GuiHelper.getColor(context, R.color.card_view_image__background));
    }

    @Override
    public int getResourceId() {
        return R.layout.border_radius_network_image;
    }
}
