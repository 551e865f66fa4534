/*
 * A network image view that shows a progress bar and a card background colour until the image
 * loads. It can size the progress bar to the last known height for the URL, so the list layout
 * jumps less. URL checking, the cached bitmap path and hiding on failure come from
 * NoProgressNetworkImage. The Picasso callback here additionally hides the progress bar and clears
 * the background on success.
 */
package com.obmebex.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.obmebex.mobile.R;
import com.squareup.picasso.Callback;

import app.gui.GuiHelper;

/**
 * An Application UI Component for displaying Picasso Images
 */
public class NetworkImageView extends NoProgressNetworkImage {
    /**
     * The progress bar this component is using
     */
    @BindView(R.id.network_image_view__progress_bar)
    public ProgressBar mImageProgressBar;


    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * With useCachedHeight set, the progress bar takes the image's remembered height so the space
     * matches the final image. Without it, the layout's own height is kept.
     */
    public void loadImage(String imageUrl, boolean useCachedHeight) {
        StringBuilder builder = new StringBuilder();
        // When the URL is rejected, the root is already hidden, and the background is cleared only
        // if the root still shows.
        if (prepareImageUrl(imageUrl, builder)) {
            if (rootLayout.getVisibility() == VISIBLE) {
                setBackgroundColor(Color.TRANSPARENT);
            }
            return;
        }


        final String url = builder.toString();
        try {
            mImageView.setImageResource(0);
            // size the progress bar from the cached image height
            if (useCachedHeight) {
                Integer height = ImageLoader.cachedHeights.get(url);
                ViewGroup.LayoutParams params = mImageProgressBar.getLayoutParams();
                // The cast requires the progress bar's parent in network_image_view to be a
                // FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                // A height of 2 pixels or less counts as unknown. For example, a cached height of
                // 1 falls back to ImageLoader.thumbnailSize, while 240 is used as it is.
                if (height != null && height > 2) {
                    lp.height = height;
                } else {
                    lp.height = ImageLoader.thumbnailSize;
                }
            }

            ImageLoader.getPicasso(getContext().getApplicationContext())
                    .load(url)
                    .transform(new ImageLoader.SmartResizeTransformation(ImageLoader.targetWidth, url))
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A URL that another view has marked as failed in the meantime hides
                            // this view even though the load reported success.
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
            // An exception while starting the request hides the view, but the URL is not added to
            // the failed set.
            hideRootLayout();
        }
    }


    @Override
    public void setImageContent(Bitmap bitmap) {
        // A bitmap from the cache skips the network path, so the progress bar has to be hidden
        // here.
        mImageProgressBar.setVisibility(View.GONE);
        super.setImageContent(bitmap);
    }

    @Override
    public void setup(Context context) {
        super.setup(context);
        // The card colour fills the space while the image loads and is cleared on success.
        setBackgroundColor(GuiHelper.getColor(context, R.color.card_view_image__background));
    }


    @Override
    public int getResourceId() {
        return R.layout.network_image_view;
    }

}
