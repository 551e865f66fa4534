/*
 * An image view that loads its URL directly through the shared Picasso instance, with no resizing
 * and no failure tracking.
 */
package com.obmebex.mobile.image;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class NetworkIconView extends AppCompatImageView {
    public NetworkIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(final String _url) {
        try {
            // Uses the application context so the request is not tied to an activity. An exception
            // is only logged, and the view keeps whatever image it had.
            ImageLoader.getPicasso(getContext().getApplicationContext()).load(_url).into(this);
        } catch (Exception e) {
            if (_url != null) {
                Log.e("NetworkIconView", "Unable to load url: " + _url);
                Log.e("NetworkIconView", e.getMessage());
            } else {
                Log.e("NetworkIconView", "Unable to load url: null");
            }
        }
    }
}
