/*
 * An avatar view that inflates its layout into itself and switches between the loaded image and a
 * placeholder letter. picassoCallback, when given to a Picasso load, shows the image on success
 * and the letter on error.
 */
package com.obmebex.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.squareup.picasso.Callback;

public class BadgedAvatar extends FrameLayout {

    public TextView placeholderLetter;

    public ImageView avatarImage;

    public BadgedAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * The fields are filled from the inflated layout, so both ids must exist in whatever layout
     * getResourceId returns.
     */
    public void setup(Context context) {
        LayoutInflater.from(context).inflate(getResourceId(), this);
        placeholderLetter = findViewById(R.id.placeholder_letter);
        avatarImage = findViewById(R.id.avatarView);
    }

    /**
     * Subclasses can override this to inflate a different layout. It is called from the
     * constructor through setup, so an override must not depend on the subclass's own fields.
     */
    public int getResourceId() {
        return R.layout.badged_avatar;
    }

    public Callback picassoCallback = new Callback() {
        @Override
        public void onSuccess() {
            avatarImage.setVisibility(View.VISIBLE);
            placeholderLetter.setVisibility(View.GONE);
        }

        @Override
        public void onError() {
            avatarImage.setVisibility(View.GONE);
            placeholderLetter.setVisibility(View.VISIBLE);
        }
    };
}
