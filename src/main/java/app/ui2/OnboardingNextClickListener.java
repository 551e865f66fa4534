/*
 * Moves the onboarding pager forward one page on click. If the logo is not yet visible, it first
 * starts the same logo animation that selecting page 1 starts.
 */
package app.ui2;

import android.view.View;

import com.obmebex.mobile.activity.OnboardingActivity;

public class OnboardingNextClickListener implements View.OnClickListener {

    private final OnboardingActivity activity;

    public OnboardingNextClickListener(OnboardingActivity onboardingActivity) {
        activity = onboardingActivity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.logoVisible) {
            OnboardingActivity.animateLogo(activity, activity.logoView, 300, 0.6f,
                    0, activity.logoOffset, activity.logoVisible);
        }
        // ViewPager clamps the index, so a click on the last page leaves the page unchanged.
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() +1);
    }

}
