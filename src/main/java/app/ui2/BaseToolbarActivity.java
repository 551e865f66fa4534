/*
 * Gives subclass activities a custom action-bar layout, inflated on demand, and a pair of
 * transition animations played on back press. Both are held in fields with defaults, so
 * setActionBarLayout must run before initActionBar, and setBackPressedAnimations before the back
 * press, for the new values to take effect.
 */
package app.ui2;

import app.auth.AbstractSessionActivity;
import app.gui.GuiHelper;
import com.obmebex.mobile.R;
import androidx.appcompat.app.ActionBar;

/**
 * Base activity with a custom action bar layout and back-pressed transition animations.
 */
public class BaseToolbarActivity extends AbstractSessionActivity {

    private int actionBarLayout = R.layout.custom_action_bar;
    private int backPressedEnterAnimation = R.anim.activity_scale_in_fade_in;
    private int backPressedExitAnimation = R.anim.activity_left_to_right_exit;

    /**
     * Inflates the stored layout into the support action bar. It does nothing when the theme
     * provides no action bar.
     */
    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            GuiHelper.inflateActionBar(actionBar, actionBarLayout, this);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that the transition the back press starts uses these
        // two animations instead of the defaults.
        overridePendingTransition(backPressedEnterAnimation, backPressedExitAnimation);
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void onRequestSuccess(String requestName, Object extra) {
        super.onRequestSuccess(requestName, extra);
    }

    public void setActionBarLayout(int actionBarLayout) {
        this.actionBarLayout = actionBarLayout;
    }

    public void setBackPressedAnimations(int enterAnim, int exitAnim) {
        backPressedEnterAnimation = enterAnim;
        backPressedExitAnimation = exitAnim;
    }


}
