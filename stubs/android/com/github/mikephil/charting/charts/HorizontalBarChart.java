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

/** Bars growing to the right: x runs up the view from the bottom, values along it. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xToPixel(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.bottom - (x - mXAxis.getAxisMinimum()) / range * mContent.height();
    }

    @Override
    protected float yToPixel(float y) {
        float range = valueAxis().getAxisMaximum() - valueAxis().getAxisMinimum();
        return mContent.left + (y - valueAxis().getAxisMinimum()) / range * mContent.width();
    }

    @Override
    protected void drawAxes(Canvas canvas) {
        // Value labels along the bottom; no x labels (the app hides that axis).
        if (valueAxis().isEnabled()) {
            // Whichever value axis is in use, its labels land at the bottom and no grid lines are
            // drawn, whereas the library draws the left axis along the top and the right one along
            // the bottom.
            float textSize = dp(10f);
            mTextPaint.setTextSize(textSize);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mContent.bottom -= textSize + dp(4f);
            for (int i = 0; i < valueAxis().mEntries.length; i++) {
                canvas.drawText(valueAxis().getFormattedLabel(i), yToPixel(valueAxis().mEntries[i]),
                        mContent.bottom + textSize + dp(2f), mTextPaint);
            }
        }
    }

    @Override
    protected RectF barRect(float x0, float x1, float y0, float y1) {
        return new RectF(yToPixel(Math.min(y0, y1)), xToPixel(x1), yToPixel(Math.max(y0, y1)), xToPixel(x0));
    }

    /** Labels go right of the bar end, or inside the bar at its start when not above the bar. */
    @Override
    protected void drawValue(Canvas canvas, String label, RectF bar) {
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float y = bar.centerY() + mTextPaint.getTextSize() / 3f;
        float x = mDrawValueAboveBar ? bar.right + dp(4f) : bar.left + dp(4f);
        canvas.drawText(label, x, y, mTextPaint);
    }
}
