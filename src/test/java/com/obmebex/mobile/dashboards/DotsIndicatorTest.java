/*
 * Checks under Robolectric that a DotsIndicator bound to a ViewPager caps its dots at 25 when the
 * pager has more pages. It also checks that the dots rebuild without error when the page count
 * shrinks while the current page lies past the last dot. Pages supplies a count the test can
 * change, and notifyDataSetChanged makes the indicator rebuild.
 */
package com.obmebex.mobile.dashboards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.custom_component.DotsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A dashboard's page dots stop at 25; a later page lights the last dot. */
@RunWith(RobolectricTestRunner.class)
public class DotsIndicatorTest {

    private static class Pages extends PagerAdapter {
        /**
         * Mutable so the test can shrink the adapter and then notify the pager; it starts at 30,
         * five pages more than the dots shown.
         */
        int count = 30;

        @Override
        public int getCount() {
            return count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a bare View added to the container and returned as its own key, which
            // is why isViewFromObject compares by identity.
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Test
    public void pagesPastTheLastDotRebuildWithoutFailing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        Pages pages = new Pages();
        pager.setAdapter(pages);
        DotsIndicator dots = new DotsIndicator(activity, null);
        dots.setViewPager(pager);
        // Page 27 lies beyond the 25th dot; false skips the scroll animation so the position is
        // set at once.
        pager.setCurrentItem(27, false);

        // Dropping to 29 keeps page 27 valid while forcing a rebuild; both 30 and 29 exceed the
        // cap, so 25 dots are expected either way.
        pages.count = 29;
        pages.notifyDataSetChanged();

        assertEquals(25, dots.dotCount);
        assertEquals(25, dots.getChildCount());
    }
}
