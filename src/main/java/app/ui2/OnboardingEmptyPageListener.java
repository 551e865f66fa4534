/*
 * Implements ViewPager.k_2 with no members of its own and ignores the onboarding activity passed
 * to its constructor.
 */
package app.ui2;

import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.activity.OnboardingActivity;

// Page listener without any behaviour
public class OnboardingEmptyPageListener implements ViewPager.k_2 {

    public OnboardingEmptyPageListener(OnboardingActivity onboardingActivity) {

    }

}
