/*
 * Rebuilds the dot indicator whenever the pager's adapter data changes. It works out how many dots
 * to show and how wide each one is, replaces the old dot views with new ones wired to
 * DotClickListener, and highlights the pager's current page. It then registers a
 * DotPageChangeListener to follow later page changes. All results are written into fields of the
 * shared DotsIndicator.
 */
package app.ui;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.R;
import com.obmebex.mobile.custom_component.DotsIndicator;

import java.util.ArrayList;

public class DotsDataObserver extends DataSetObserver {
    public final DotsIndicator indicator;

    public DotsDataObserver(DotsIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        DotsIndicator dotsIndicator = this.indicator;
        ViewPager viewPager = dotsIndicator.viewPager;
        // dotCount is reset first, so a missing pager or an empty adapter leaves no dots.
        this.indicator.dotCount = 0;
        if (viewPager != null && viewPager.getAdapter() != null && this.indicator.viewPager.getAdapter().getCount() > 0) {
            // The count is capped at 25 dots, and a single page gives fewer than 2, which shows no
            // dots at all.
            this.indicator.dotCount = Math.min(this.indicator.viewPager.getAdapter().getCount(), 25);
            if (this.indicator.dotCount < 2) {
                this.indicator.dotCount = 0;
            } else {
                DisplayMetrics displaymetrics = Resources.getSystem().getDisplayMetrics();
                int widthPixels = displaymetrics.widthPixels;
                double density = displaymetrics.densityDpi / 160.0d;
                // Example: a screen 1080 px wide at 480 dpi has density 3.0, so 5 dots get (1080 −
                // 96 − 96) / 5 = 177 px each, using integer division.
                int dotCount = this.indicator.dotCount;
                // screen width minus 8dp gaps between dots and 32dp of side padding, shared by all dots
                this.indicator.dotWidth = (int) (widthPixels - density * 8.0d * (dotCount - 1) - 32.0d * density) / dotCount;
            }
        }
        // Old dot views are removed even when no new dots will be made, so the indicator empties
        // when the adapter drops below two pages.
        if (this.indicator.getChildCount() > 0) {
            this.indicator.removeAllViews();
        }
        ViewPager viewPager2 = this.indicator.viewPager;
        if (viewPager2 != null && viewPager2.getAdapter() != null) {
            this.indicator.dots = new ArrayList<>();
            for (int index = 0; index < this.indicator.dotCount; index++) {
                // Inflating against the indicator without attaching gives the view layout params,
                // whose width is then overwritten.
                View inflate =
                        LayoutInflater.from(this.indicator.getContext()).inflate(R.layout.dot_layout, this.indicator, false);
                ImageView imageView = inflate.findViewById(R.id.dot);
                inflate.getLayoutParams().width = (int) this.indicator.dotWidth;
                imageView.getLayoutParams().width = (int) this.indicator.dotWidth;
                imageView.getLayoutParams().height = (int) this.indicator.dotHeight;
                // Each dot colours its own background, not the state shared with the other dots.
                imageView.getBackground().mutate();
                ((GradientDrawable) imageView.getBackground()).setCornerRadius(8.0f);
                ((GradientDrawable) imageView.getBackground()).setColor(this.indicator.dotColor);
                inflate.setOnClickListener(new DotClickListener(this.indicator, index));
                this.indicator.dots.add(imageView);
                this.indicator.addView(inflate);
            }
        }
        ViewPager viewPager3 = this.indicator.viewPager;
        if (viewPager3 != null && viewPager3.getAdapter() != null && this.indicator.dotCount > 0) {
            int currentItem = this.indicator.viewPager.getCurrentItem();
            // The current item is clamped to the last dot, so current item 29 highlights dot 24.
            View childAt = (View) this.indicator.dots.get(Math.min(currentItem, this.indicator.dotCount - 1));
            if (childAt != null) {
                ((GradientDrawable) childAt.getBackground()).setColor(this.indicator.selectedDotColor);
            }
            this.indicator.viewPager.addOnPageChangeListener(new DotPageChangeListener(this.indicator));
        }
    }
}
