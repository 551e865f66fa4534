/*
 * Drives the onboarding screen from pager events, reading and changing views held by the activity.
 * The next button is disabled while a scroll is under way, and the pager background blends between
 * per-page colors as the user drags. When a page is selected, the first indicator moves to that
 * page's slot, the logo animates in or out, and the buttons are updated for the page.
 */
package app.ui2;

import android.animation.ArgbEvaluator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.activity.OnboardingActivity;

public class OnboardingPageChangeListener implements ViewPager.OnPageChangeListener {

    private final OnboardingActivity activity;
    private final int[] pageColors;

    public OnboardingPageChangeListener(OnboardingActivity onboardingActivity, int[] colors) {
        activity = onboardingActivity;
        pageColors = colors;
    }

    @Override
    public void onPageScrollStateChanged(int pos) {

        // 0 is the idle scroll state
        if (pos == 0) {
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setEnabled(false);
        }
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

        ArgbEvaluator evaluator = new ArgbEvaluator();

        // Colors blend only while both a next page and a next color exist. E.g. pos 0 at offset
        // 0.5 gives the midpoint of colors 0 and 1. From the last page or the last color on, that
        // last color is used without blending.
        if (pos < activity.pagerAdapter.getCount() - 1 &&
                pos < pageColors.length - 1) {
            activity.pager.setBackgroundColor(
                    (Integer) evaluator.evaluate(
                            positionOffset,
                            pageColors[pos],
                            pageColors[pos + 1]
                    )
            );
        } else {
            activity.pager.setBackgroundColor(pageColors[pageColors.length - 1]);
        }
    }

    @Override
    public void onPageSelected(int pos) {

        // Entry i holds the slot where the first indicator goes for page i, so pos is expected to
        // be 0, 1 or 2.
        ImageView[] placeholders = new ImageView[] {
                activity.placeholder,
                activity.pageTwoIndicator,
                activity.pageThreeIndicator
        };

        activity.pageOneIndicator.setX(placeholders[pos].getX());

        switch (pos) {
            case 0:
                // Page 0 runs the logo animation with page 1's arguments reversed (logoOffset to
                // 0, 500 and 1 instead of 300 and 0.6), and only when the logo is visible.
                if (activity.logoVisible) {
                    OnboardingActivity.animateLogo(activity, activity.logoView, 500, 1,
                            activity.logoOffset, 0, activity.logoVisible);

                }
                OnboardingActivity.updateButtonsForPage(activity, pos);
                break;
            case 1:
                // Uses the same guard and call as the next-button listener.
                if (!activity.logoVisible) {
                    OnboardingActivity.animateLogo(activity, activity.logoView, 300, 0.6f,
                            0, activity.logoOffset, activity.logoVisible);
                }
                OnboardingActivity.updateButtonsForPage(activity, pos);
                break;
            // Page 2 only updates the buttons and leaves the logo as it is.
            case 2:
                OnboardingActivity.updateButtonsForPage(activity, pos);
                break;
            default:
                break;
        }
    }
}
