/*
 * Click handler for one indicator dot; it moves the indicator's ViewPager to that dot's page with
 * a smooth scroll.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.custom_component.DotsIndicator;

public class DotClickListener implements View.OnClickListener {
    public final DotsIndicator indicator;
    public final int position;

    public DotClickListener(DotsIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DotsIndicator dotsIndicator = this.indicator;
        // Clicks are ignored while the dots are not clickable, when no pager or adapter is
        // attached, or when the dot's index is not below dotCount.
        if (dotsIndicator.dotsClickable) {
            ViewPager viewPager = dotsIndicator.viewPager;
            if (viewPager == null || viewPager.getAdapter() == null) {
                return;
            }
            int dotPosition = this.position;
            DotsIndicator dotsIndicator2 = this.indicator;
            if (dotPosition < dotsIndicator2.dotCount) {
                dotsIndicator2.viewPager.setCurrentItem(this.position, true);
            }
        }
    }
}
