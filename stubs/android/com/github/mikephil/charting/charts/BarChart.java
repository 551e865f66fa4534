/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Vertical bars; stacked entries draw one segment per stack value. */
public class BarChart extends BarLineChartBase<BarData> {
    protected boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    @Override
    protected float xSpace() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float pos = 0f;
                float neg = 0f;
                for (int s = 0; s < vals.length; s++) {
                    float from;
                    float to;
                    if (vals[s] >= 0) {
                        from = pos;
                        pos += vals[s];
                        to = pos;
                    } else {
                        from = neg;
                        neg += vals[s];
                        to = neg;
                    }
                    RectF bar = barRect(e.getX() - half, e.getX() + half, from, to);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(e.getYVals() != null ? s : i));
                    canvas.drawRect(bar, mPaint);
                    if (set.getBarBorderWidth() > 0f) {
                        mPaint.setStyle(Paint.Style.STROKE);
                        mPaint.setStrokeWidth(dp(set.getBarBorderWidth()));
                        mPaint.setColor(set.getBarBorderColor());
                        canvas.drawRect(bar, mPaint);
                    }
                }
                // For stacked entries this draws one label for the whole bar through getBarLabel,
                // whereas the library draws one label per stack segment.
                if (set.isDrawValuesEnabled()) {
                    String label = set.getValueFormatter() != null
                            ? set.getValueFormatter().getBarLabel(e) : String.valueOf(e.getY());
                    // When the value is negative, the label still goes above this rectangle's top,
                    // which is the zero line; the library puts a negative bar's label past its
                    // lower end.
                    drawValue(canvas, label, barRect(e.getX() - half, e.getX() + half, 0f, e.getY()));
                }
            }
        }
    }

    /** Pixel rectangle of a bar from x0 to x1 and from value y0 to y1. */
    protected RectF barRect(float x0, float x1, float y0, float y1) {
        return new RectF(xToPixel(x0), yToPixel(Math.max(y0, y1)), xToPixel(x1), yToPixel(Math.min(y0, y1)));
    }

    protected void drawValue(Canvas canvas, String label, RectF bar) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        float y = mDrawValueAboveBar ? bar.top - dp(2f) : bar.top + mTextPaint.getTextSize();
        canvas.drawText(label, bar.centerX(), y, mTextPaint);
    }
}
