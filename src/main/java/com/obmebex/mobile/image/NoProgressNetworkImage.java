/*
 * A FrameLayout that inflates a layout, binds its ImageView with ButterKnife and fills it from a
 * URL through the shared Picasso instance. loadImage first runs prepareImageUrl, which builds the
 * sized URL and hides the view for empty or previously failed URLs. It then tries ImageLoader's
 * bitmap cache and only afterwards starts a Picasso request. Subclasses change the layout through
 * getResourceId and add behaviour by overriding setup and setImageContent. Any failure calls
 * hideRootLayout, and an error from Picasso also marks the URL as failed.
 */
package com.obmebex.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.mobile.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * An Application UI Component for displaying Picasso Images
 */
public class NoProgressNetworkImage extends FrameLayout {
    /**
     * The image view this component is using
     */
    @BindView(R.id.network_image_view__image_view)
    public ImageView mImageView;


    /**
     * Set to this in setup. Subclass code hides and shows the component through this field.
     */
    public FrameLayout rootLayout;


    public NoProgressNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Overridable methods run from the constructor, so subclass overrides of setup and
        // getResourceId execute before the subclass's own field initialisers run.
        setup(context);
    }

    /**
     * Cancels any Picasso request still pending for the image view, so a late result does not fill
     * a reused view, and then empties it.
     */
    public void clearImage() {
        if (mImageView != null) {
            ImageLoader.getPicasso(getContext());
            Picasso.with(mImageView.getContext()).cancelRequest(mImageView);
            mImageView.setImageDrawable(null);
        }
    }

    /**
     * A cached bitmap is shown synchronously and returns early. Only on a cache miss does the code
     * go to the network.
     */
    public void loadImage(String imageUrl) {
        StringBuilder builder = new StringBuilder();
        if (prepareImageUrl(imageUrl, builder)) {
            // This class uses GONE on itself, which is the same view as rootLayout.
            setVisibility(GONE);
            return;
        }

        boolean success = false;

        // The cache is optional: when bitmapCache is null, every load goes through Picasso.
        if (builder.length() != 0 && ImageLoader.bitmapCache != null) {
            final String url = builder.toString();
            Bitmap prevBmp = ImageLoader.bitmapCache.get(url);
            if (prevBmp != null) {
                rootLayout.setVisibility(View.VISIBLE);
                setImageContent(prevBmp);
                success = true;
            }
        }

        if (success) {
            return;
        }

        final String url = builder.toString();
        try {
            mImageView.setImageResource(0);
            ImageLoader.getPicasso(getContext().getApplicationContext())
                    .load(url)
                    .transform(new ImageLoader.SmartResizeTransformation(ImageLoader.targetWidth, url))
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Unlike the subclasses, success here does nothing else, because there
                            // is no progress bar or background to clear.
                            if (ImageLoader.isFailed(url)) {
                                hideRootLayout();
                            }
                        }

                        @Override
                        public void onError() {
                            ImageLoader.markFailed(url);
                            hideRootLayout();
                        }
                    });
        } catch (Exception e) {
            hideRootLayout();
        }
    }

    public void hideRootLayout() {
        rootLayout.setVisibility(GONE);
    }

    /**
     * Returns true when the caller should stop, with the view already hidden. It returns false
     * after appending the sized URL to builder and making the root visible. The URL is rejected
     * when the input is empty, when buildImageUrl yields an empty string, or when the URL has
     * failed before.
     */
    public boolean prepareImageUrl(String imageUrl, StringBuilder builder) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            hideRootLayout();
            return true;
        }

        builder.append(ImageLoader.buildImageUrl(imageUrl, ImageLoader.targetWidth));
        if (builder.length() == 0) {
            hideRootLayout();
            return true;
        }

        String url = builder.toString();
        if (ImageLoader.isFailed(url)) {
            hideRootLayout();
            return true;
        }

        // Shows the root again, because a recycled view may have been hidden by an earlier failed
        // URL.
        rootLayout.setVisibility(View.VISIBLE);
        return false;
    }


    public void setImageContent(Bitmap bitmap) {
        // The image view itself may have been hidden elsewhere, so it is made visible before the
        // drawable is set.
        mImageView.setVisibility(VISIBLE);
        mImageView.setImageDrawable(
                new BitmapDrawable(
                        mImageView.getContext().getResources(),
                        bitmap));
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, otherwise the required
     * views are not found and binding throws.
     */
    public void setup(Context context) {
        LayoutInflater.from(context).inflate(getResourceId(), this);
        ButterKnife.bind(this, this);
        this.rootLayout = this;
    }


    public int getResourceId() {
        return R.layout.no_progress_network_image;
    }

}
