/*
 * Keeps the highlighted dot in step with the ViewPager by recoloring two dots on each page change:
 * the newly selected dot and the one it replaces. There are at most 25 dots, so pages at index 24
 * or beyond all map onto the last dot.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.custom_component.DotsIndicator;

public class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    public final DotsIndicator indicator;
    /**
     * Starts at 0, so the first change treats dot 0 as the previous page.
     */
    public int currentPage;

    public DotPageChangeListener(DotsIndicator indicator) {
        this.indicator = indicator;
        this.currentPage = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public final void setDotColor(ImageView dot, int backgroundColor) {
        ((GradientDrawable) dot.getBackground()).setColor(backgroundColor);
    }

    @Override
    public void onPageSelected(int selectedPage) {
        // On a forward move to page 25 or beyond, dot 24 is lit and the previous dot is reset only
        // if it was below 24. Moving from page 24 to page 30 therefore leaves dot 24 lit.
        if (selectedPage > this.currentPage) {
            if (selectedPage < 25) {
                setDotColor(this.indicator.dots.get(selectedPage), this.indicator.selectedDotColor);
                setDotColor(this.indicator.dots.get(this.currentPage), this.indicator.dotColor);
            } else {
                setDotColor(this.indicator.dots.get(24), this.indicator.selectedDotColor);
                int previousPage = this.currentPage;
                if (previousPage < 24) {
                    setDotColor(this.indicator.dots.get(previousPage), this.indicator.dotColor);
                }
            }
            this.currentPage = selectedPage;
        } else if (selectedPage < this.currentPage) {
            if (selectedPage < 24) {
                setDotColor(this.indicator.dots.get(selectedPage), this.indicator.selectedDotColor);
                int previousPage = this.currentPage;
                if (previousPage < 25) {
                    setDotColor(this.indicator.dots.get(previousPage), this.indicator.dotColor);
                }
            }
            this.currentPage = selectedPage;
        }
    }
}
