/*
 * On a click, reads the banner's activity through its activityRef and starts the top-notifications
 * screen from it; the clicked view itself is not used.
 */
package document;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obmebex.mobile.top_notifications.top_notifications_module.ZentaTraActivity;

/**
 * Click on a "signals" banner of the document viewer: opens the top-notifications list the
 * signal belongs to.
 */
public class DocBannerClickListener implements View.OnClickListener {

    public final DocBannerView bannerView;

    public DocBannerClickListener(DocBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v) {
        Activity activity = bannerView.activityRef.get();
        // The reference can yield null once the activity is gone, and the click then does nothing.
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ZentaTraActivity.class));
    }
}
