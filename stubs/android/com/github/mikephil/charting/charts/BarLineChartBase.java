/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart with an x axis and two value axes; maps values to pixels in the content area. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<?>>> extends Chart<T> {
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** Extra room on each side of the x range (bars use half their width). */
    protected float xSpace() {
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin() - xSpace(), mData.getXMax() + xSpace());
        // Both value axes take the range of every data set, whereas the library gives each axis
        // only the sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mXAxis.computeAxis();
        mAxisLeft.computeAxis();
        mAxisRight.computeAxis();
    }

    /** The value axis drawn: the left one unless only the right one is enabled. */
    protected YAxis valueAxis() {
        return !mAxisLeft.isEnabled() && mAxisRight.isEnabled() ? mAxisRight : mAxisLeft;
    }

    protected float xToPixel(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (x - mXAxis.getAxisMinimum()) / range * mContent.width();
    }

    protected float yToPixel(float y) {
        YAxis axis = valueAxis();
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mContent.bottom - (y - axis.getAxisMinimum()) / range * mContent.height();
    }

    /** Data is clipped to the content area, as the library does, so no bar or line runs past its axes. */
    @Override
    protected void drawChart(Canvas canvas) {
        drawAxes(canvas);
        int saved = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(saved);
    }

    /** Value labels and grid lines at the value axis' entries, labels at the x axis' entries. */
    protected void drawAxes(Canvas canvas) {
        float textSize = dp(10f);
        mTextPaint.setTextSize(textSize);
        // Only this one value axis is drawn, and all data maps onto it; the library draws both
        // enabled axes, the right one along the right edge.
        YAxis y = valueAxis();
        if (mXAxis.isEnabled()) {
            if (mXAxis.getTypeface() != null) mTextPaint.setTypeface(mXAxis.getTypeface());
            mContent.bottom -= textSize + dp(4f);
        }
        if (y.isEnabled()) {
            mContent.left += dp(36f);
        }
        // X labels always go below the content and no x grid lines are drawn, whereas the
        // library's x axis sits at the top by default and draws grid lines.
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                canvas.drawText(mXAxis.getFormattedLabel(i), xToPixel(mXAxis.mEntries[i]),
                        mContent.bottom + textSize + dp(2f), mTextPaint);
            }
        }
        if (y.isEnabled()) {
            if (y.getTypeface() != null) mTextPaint.setTypeface(y.getTypeface());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(y.getGridColor());
            mPaint.setStrokeWidth(1f);
            for (int i = 0; i < y.mEntries.length; i++) {
                float py = yToPixel(y.mEntries[i]);
                canvas.drawText(y.getFormattedLabel(i), mContent.left - dp(4f), py, mTextPaint);
                if (y.isDrawGridLinesEnabled()) {
                    canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
                }
            }
        }
    }

    protected abstract void drawData(Canvas canvas);
}
