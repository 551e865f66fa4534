/*
 * Fills in the progress bar field of BorderRadiusNetworkImage. It first calls the parent binding
 * so that the image view field is set too.
 */
package com.obmebex.mobile.image;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.obmebex.mobile.R;

public class BorderRadiusNetworkImage_ViewBinding
extends NoProgressNetworkImage_ViewBinding {

	public BorderRadiusNetworkImage_ViewBinding(
		BorderRadiusNetworkImage view,
		View paramView) {
		super(view, paramView);

		// Throws if the inflated layout has no view with this id, so border_radius_network_image
		// must contain one.
		view.mImageProgressBar =
			Utils.findRequiredViewAsType(
				paramView,
				R.id.network_image_view__progress_bar,
				"field 'mImageProgressBar'",
				ProgressBar.class);
	}
}
