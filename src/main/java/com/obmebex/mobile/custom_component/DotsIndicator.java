package com.obmebex.mobile.custom_component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.R;

import app.ui.DotsDataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page dots under a ViewPager: DotsDataObserver builds one dot per page when the pager's
 * adapter changes, DotPageChangeListener colours the current one, DotClickListener pages to a dot.
 */
public class DotsIndicator extends LinearLayout {

    public ViewPager viewPager;
    public DataSetObserver dataSetObserver;
    public boolean dotsClickable = true;
    public int dotCount;
    public List<ImageView> dots = new ArrayList<>();
    public int dotColor;
    public int selectedDotColor;
    public float dotWidth;
    public float dotHeight;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dotColor = ContextCompat.getColor(context, R.color.light_grey);
        selectedDotColor = ContextCompat.getColor(context, R.color.mid_aqua);
        dotHeight = 4 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Follows the pager's adapter: the dots are rebuilt now and on every later data change.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() != null) {
            dataSetObserver = new DotsDataObserver(this);
            viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
            dataSetObserver.onChanged();
        }
    }
}
