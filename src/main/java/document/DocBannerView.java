/*
 * Builds at most one notification banner from DocBannerData inside a given LinearLayout and lets
 * callers show or hide that container. The banner is inflated only for the top_news,
 * twitter_influencer and signals types, and only while the weakly held Activity can still be
 * reached. bannerShown records whether a view was added, and setVisible ignores every request
 * until it is true.
 */
package document;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gui.GuiHelper;
import com.obmebex.mobile.R;
import com.obmebex.mobile.monitor.common.DocBannerData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DocBannerView {
    public DocBannerData bannerData;
    public WeakReference<Activity> activityRef;
    public LinearLayout container;
    public boolean bannerShown = false;

    public DocBannerView(Activity activity, LinearLayout container, DocBannerData bannerData){
        this.container = container;
        this.bannerData = bannerData;
        activityRef = new WeakReference<>(activity);
        ArrayList<View> viewList = new ArrayList<>();

            // The switch dereferences bannerData and its bannerType, so neither may be null;
            // matching is case-sensitive, and any other type adds nothing.
            switch (this.bannerData.bannerType) {
                case "top_news":
                case "twitter_influencer":
                case "signals":
                    View notificationBanner = null;
                    if(activityRef.get() != null) {
                        // Inflated without a parent; it joins the container only in the loop after
                        // the switch.
                        notificationBanner = activityRef.get().getLayoutInflater().inflate(R.layout.document_viewer_banner_notification, null);
                        LinearLayout notificationBannerContainer = notificationBanner.findViewById(R.id.notificationBannerContainer);
                        TextView notificationBannerText = notificationBanner.findViewById(R.id.notificationBanner);
                        TextView notificationTitle = notificationBanner.findViewById(R.id.notificationTitle);

                        // Only signals banners show the bell and get a click listener, which is
                        // given this object.
                        if (bannerData != null && bannerData.bannerType != null && bannerData.bannerType.equalsIgnoreCase("signals")) {
                            notificationBanner.findViewById(R.id.item_notification_bell).setVisibility(View.VISIBLE);
                            notificationBanner.setOnClickListener(new DocBannerClickListener(this));
                        } else {
                            notificationBanner.findViewById(R.id.item_notification_bell).setVisibility(View.GONE);
                        }

                        // White is only a starting value: each type that reaches here matches one
                        // inner case, giving pumpkin for top_news and signals and water for
                        // twitter_influencer.
                        int bannerColor = R.color.w3c__white;
                        if(bannerData != null && bannerData.bannerType != null) {
                            switch (bannerData.bannerType){
                                case "top_news":
                                    notificationTitle.setVisibility(View.GONE);
                                    bannerColor = R.color.pumpkin;
                                    break;
                                case "signals":
                                    // The title row shows only for signals with a non-empty
                                    // titleText.
                                    if(bannerData.titleText != null && !bannerData.titleText.isEmpty()){
                                        notificationTitle.setText(bannerData.titleText);
                                        notificationTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        notificationTitle.setVisibility(View.GONE);
                                    }
                                    bannerColor = R.color.pumpkin;
                                    break;
                                case "twitter_influencer":
                                    notificationTitle.setVisibility(View.GONE);
                                    bannerColor = R.color.water;
                                    break;
                            }
                        }
                        notificationBannerContainer.setBackgroundColor(activityRef.get().getResources().getColor(bannerColor));
                        // A null mainText leaves the layout's own text in place; otherwise the
                        // HTML goes through GuiHelper.fromHtml before display.
                        if(bannerData != null && bannerData.mainText != null) {
                            notificationBannerText.setText(GuiHelper.fromHtml(bannerData.mainText));
                        }
                    }
                    if (notificationBanner != null) {
                        viewList.add(notificationBanner);
                    }
                    break;
            }

        // The list holds at most one view, so bannerShown is true exactly when a banner was added.
        for (View view :  viewList){
            this.container.addView(view);
            bannerShown = true;
        }
    }

    /**
     * Does nothing before a banner exists; otherwise it switches the container between VISIBLE and
     * GONE, calling setVisibility only when the state changes.
     */
    public final void setVisible(boolean show){
        if(bannerShown){
            if(show) {
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
            } else {
                if (container.getVisibility() != View.GONE) {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

}
