/*
 * Click handler that ends onboarding through OnboardingActivity.finishOnboarding on the stored
 * activity, the same call the done-button listener makes.
 */
package app.ui2;

import android.view.View;

import com.obmebex.mobile.activity.OnboardingActivity;

public class OnboardingFinishClickListener implements View.OnClickListener {

    private final OnboardingActivity activity;

    public OnboardingFinishClickListener(OnboardingActivity onboardingActivity) {
        activity = onboardingActivity;
    }

    @Override
    public void onClick(View view) {
        OnboardingActivity.finishOnboarding(activity);
    }
}
