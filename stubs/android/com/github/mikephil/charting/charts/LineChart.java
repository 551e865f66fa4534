/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Lines through the entries, with circles and an optional fill down to zero. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            boolean cubic = set instanceof LineDataSet && ((LineDataSet) set).getMode() == LineDataSet.Mode.CUBIC_BEZIER;
            float intensity = set instanceof LineDataSet ? ((LineDataSet) set).getCubicIntensity() : 0f;
            Path line = new Path();
            Entry first = set.getEntryForIndex(0);
            line.moveTo(xToPixel(first.getX()), yToPixel(first.getY()));
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry prev = set.getEntryForIndex(i - 1);
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(prev.getX());
                float py = yToPixel(prev.getY());
                float x = xToPixel(e.getX());
                float y = yToPixel(e.getY());
                if (cubic) {
                    // Control points lie on a horizontal tangent at each point, unlike the
                    // library, which bends the curve toward the neighbouring points.
                    float dx = (x - px) * intensity * 2f;
                    line.cubicTo(px + dx, py, x - dx, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
                // The fill always closes at zero; the library's default fill formatter stops at
                // the axis minimum when all values are positive.
                fill.lineTo(xToPixel(last.getX()), yToPixel(0f));
                fill.lineTo(xToPixel(first.getX()), yToPixel(0f));
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            // Circles are drawn solid, without the hole the library draws in them by default.
            mPaint.setColor(set.getCircleColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(xToPixel(e.getX()), yToPixel(e.getY()), dp(set.getCircleRadius()), mPaint);
                if (set.isDrawValuesEnabled()) {
                    String label = set.getValueFormatter() != null
                            ? set.getValueFormatter().getPointLabel(e) : String.valueOf(e.getY());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, xToPixel(e.getX()), yToPixel(e.getY()) - dp(6f), mTextPaint);
                }
            }
        }
    }
}
