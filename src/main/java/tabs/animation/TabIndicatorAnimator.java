/*
 * Slides the tab indicator between two tabs with the leading edge eased out and the trailing edge
 * eased in, so the indicator stretches and then shrinks during the slide.
 */
package tabs.animation;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import animation.Interpolation;

public class TabIndicatorAnimator extends com.google.android.material.tabs.a_2 {
    /**
     * Ease-in curve on 0..1: 0 maps to 0, 0.5 to about 0.29, and 1 to 1.
     */
    public static float easeIn(float fraction) {
        return (float) (1.0d - Math.cos((fraction * 3.141592653589793d) / 2.0d));
    }

    @Override
    public void b(TabLayout tabLayout, View view, View view2, float fraction, Drawable drawable) {
        float rightFraction;
        float leftFraction;
        RectF startIndicator = com.google.android.material.tabs.a_2.a(tabLayout, view);
        RectF endIndicator = com.google.android.material.tabs.a_2.a(tabLayout, view2);
        // When moving right, the right edge takes the faster sine curve: at fraction 0.5 it has
        // covered about 0.71 of its distance, while the left edge has covered 0.29. The top and
        // bottom bounds are kept.
        if (startIndicator.left < endIndicator.left) {
            leftFraction = easeIn(fraction);
            rightFraction = (float) Math.sin((fraction * 3.141592653589793d) / 2.0d);
        } else {
            leftFraction = (float) Math.sin((fraction * 3.141592653589793d) / 2.0d);
            rightFraction = easeIn(fraction);
        }
        drawable.setBounds(Interpolation.lerp((int) startIndicator.left, (int) endIndicator.left, leftFraction), drawable.getBounds().top, Interpolation.lerp((int) startIndicator.right, (int) endIndicator.right, rightFraction), drawable.getBounds().bottom);
    }
}
