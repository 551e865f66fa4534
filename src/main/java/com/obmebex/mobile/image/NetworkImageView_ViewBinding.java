/*
 * Sets the progress bar field of NetworkImageView after the parent binding has set the image view.
 */
package com.obmebex.mobile.image;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.obmebex.mobile.R;

public class NetworkImageView_ViewBinding extends NoProgressNetworkImage_ViewBinding {

	public NetworkImageView_ViewBinding(
		NetworkImageView view,
		View paramView) {
		super(view, paramView);

		// Fails at bind time if network_image_view has no progress bar with this id.
		view.mImageProgressBar =
			Utils.findRequiredViewAsType(
				paramView,
				R.id.network_image_view__progress_bar,
				"field 'mImageProgressBar'",
				ProgressBar.class);
	}
}
