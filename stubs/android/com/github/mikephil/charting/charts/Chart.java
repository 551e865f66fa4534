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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** A view that keeps its data, legend and description and draws them on a Canvas. */
public abstract class Chart<T extends ChartData<? extends IDataSet<?>>> extends View {
    protected T mData;
    protected Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Area left for the chart itself once legend and labels have their room. */
    protected final RectF mContent = new RectF();

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(12f));
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /** Recomputes ranges and legend entries from the data and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
            List<LegendEntry> entries = new ArrayList<>();
            // This makes one legend entry per data set, coloured with its first colour; the
            // library makes one entry per colour, so a pie's legend names each slice and a stacked
            // bar set names each stack.
            for (IDataSet<?> set : mData.getDataSets()) {
                LegendEntry entry = new LegendEntry();
                entry.label = set.getLabel();
                entry.form = mLegend.getForm();
                entry.formColor = set.getColor(0);
                entries.add(entry);
            }
            mLegend.setEntries(entries);
        }
        invalidate();
    }

    protected void calcMinMax() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only gates the plain View touch handling; no highlighting, dragging or zooming
        // happens, as it would in the library.
        return mTouchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        float pad = dp(8f);
        mContent.set(pad, pad, getWidth() - pad, getHeight() - pad);
        drawLegend(canvas);
        drawChart(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - pad, getHeight() - pad, mTextPaint);
        }
    }

    /** One row of form plus label per entry below the chart; takes its height off the content. */
    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegend.getEntries().length == 0) {
            return;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        if (mLegend.getTypeface() != null) mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(mLegend.getFormSize());
        float gap = dp(6f);
        float total = 0f;
        for (LegendEntry e : mLegend.getEntries()) {
            total += form + gap + mTextPaint.measureText(e.label == null ? "" : e.label) + gap * 2;
        }
        float x = mContent.left;
        if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = Math.max(mContent.left, mContent.centerX() - total / 2f);
        } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = Math.max(mContent.left, mContent.right - total);
        }
        float baseline = mContent.bottom;
        for (LegendEntry e : mLegend.getEntries()) {
            if (e.form != Legend.LegendForm.NONE) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(e.formColor);
                float cy = baseline - form / 2f;
                if (e.form == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2f, cy, form / 2f, mPaint);
                } else {
                    // Every form other than CIRCLE and NONE is drawn as a filled square, whereas
                    // the library draws LINE as a short line.
                    canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mPaint);
                }
                x += form + gap;
            }
            String label = e.label == null ? "" : e.label;
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + gap * 2;
        }
        mContent.bottom -= mTextPaint.getTextSize() + dp(8f);
    }

    protected abstract void drawChart(Canvas canvas);
}
