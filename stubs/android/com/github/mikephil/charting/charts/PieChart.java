/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Slices sized by their share of the sum; values shown as shares when percent values are on. */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private float mTransparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** Radius of the see-through ring, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (sum <= 0f) return;
        float radius = Math.min(mContent.width(), mContent.height()) / 2f;
        float cx = mContent.centerX();
        float cy = mContent.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        if (set.getValueTypeface() != null) mTextPaint.setTypeface(set.getValueTypeface());
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            // Slice space is taken off the sweep in degrees, whereas the library measures it in
            // dp.
            canvas.drawArc(oval, angle, Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
                String label = set.getValueFormatter() != null
                        ? set.getValueFormatter().getPieLabel(value, e) : String.valueOf(value);
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = radius * 0.75f;
                canvas.drawText(label, cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, mTextPaint);
            }
            angle += sweep;
        }
        // Only the translucent circle is drawn; by default the library also draws an opaque white
        // centre hole and a label with each slice's entry name.
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(100);
        canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
        mPaint.setAlpha(255);
        mTextPaint.setColor(Color.DKGRAY);
    }
}
