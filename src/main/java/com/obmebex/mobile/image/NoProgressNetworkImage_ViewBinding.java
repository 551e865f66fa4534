/*
 * The ButterKnife binding for NoProgressNetworkImage, which looks up and sets mImageView. The
 * subclass bindings extend it.
 */
package com.obmebex.mobile.image;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.obmebex.mobile.R;

public class NoProgressNetworkImage_ViewBinding
implements Unbinder {

	public NoProgressNetworkImage_ViewBinding(
		NoProgressNetworkImage view,
		View paramView) {
		// Throws if the inflated layout lacks network_image_view__image_view, so every layout
		// returned by getResourceId must contain it.
		view.mImageView = Utils.findRequiredViewAsType(
			paramView,
			R.id.network_image_view__image_view,
			"field 'mImageView'",
			ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
