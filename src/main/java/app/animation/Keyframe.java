/*
 * Keyframe describes one span of an animation between a start value and an end value, and maps
 * that span's frame range onto a normalized progress range that containsProgress tests against.
 * The progress bounds are computed lazily from the composition object and cached in startProgress
 * and endProgress, with Float.MIN_VALUE marking a bound that has not been computed yet. Without a
 * composition, the span covers the whole range from 0 to 1. isStatic reports that no interpolator
 * is set; the single-value constructor gives such a keyframe, with startValue and endValue holding
 * the same reference.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import z1.f_2;

public class Keyframe<T> {
    public final f_2 composition;
    /**
     * Boxed so it can be null; a null endFrame makes getEndProgress return 1.
     */
    public Float endFrame;
    /**
     * Float.MIN_VALUE means not yet computed; getEndProgress fills it on first use.
     */
    public float endProgress;
    public T endValue;
    public int endValueInt;
    public PointF endValueCached;
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    /**
     * Float.MIN_VALUE means not yet computed; getStartProgress fills it on first use.
     */
    public float startProgress;
    public final float startFrame;
    public final T startValue;
    public int startValueInt;
    public PointF startValueCached;
    public float endValueProgress;
    public float startValueProgress;

    /**
     * With no composition, getStartProgress and getEndProgress return 0 and 1 without reading
     * startFrame or endFrame, and isStatic is true because every interpolator is null.
     */
    public Keyframe(T value) {
        this.startValueProgress = -3987645.8f;
        this.endValueProgress = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.startValueCached = null;
        this.endValueCached = null;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * One interpolator for the whole value; the per-axis interpolators stay null.
     */
    public Keyframe(f_2 composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.startValueProgress = -3987645.8f;
        this.endValueProgress = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.startValueCached = null;
        this.endValueCached = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(f_2 composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.startValueProgress = -3987645.8f;
        this.endValueProgress = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.startValueCached = null;
        this.endValueCached = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Only per-axis interpolators; interpolator stays null, yet isStatic is still false when
     * either axis interpolator is set.
     */
    public Keyframe(f_2 composition, T startValue, T endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.startValueProgress = -3987645.8f;
        this.endValueProgress = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.startValueCached = null;
        this.endValueCached = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * The range is half-open: the start is included and the end is excluded, so with the default
     * bounds 0 and 1, progress 0 is contained and progress 1 is not.
     */
    public boolean containsProgress(float progress) {
        return progress >= this.getStartProgress() && (progress < this.getEndProgress());
    }

    public float getEndProgress() {
        f_2 c = this.composition;
        if (c == null) {
            return 1f;
        }
        // The composition is read only on the first call; afterwards the cached value is returned.
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1f;
            } else {
                // This also caches the start progress. For example, with startFrame 30, endFrame
                // 60, c.k 0 and c.c() 60, the start is 0.5 and the end is 0.5 + 30 / 60 = 1.0.
                this.endProgress = this.getStartProgress() + (this.endFrame - this.startFrame) / c.c();
            }
        }
        return this.endProgress;
    }

    public float getStartProgress() {
        f_2 c = this.composition;
        if (c == null) {
            return 0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // For example, with startFrame 30, c.k 0 and c.c() 60, the result is (30 - 0) / 60 =
            // 0.5.
            this.startProgress = (this.startFrame - c.k) / c.c();
        }
        return this.startProgress;
    }

    public boolean isStatic() {
        return this.interpolator == null && (this.xInterpolator == null) && (this.yInterpolator == null);
    }

    @Override
    public java.lang.String toString() {
        // Only the values, the frames and the single interpolator are printed; the per-axis
        // interpolators are left out.
        StringBuilder stringBuilder = android.support.v4.media.c_2.f("Keyframe{startValue=");
        stringBuilder.append(this.startValue);
        stringBuilder.append(", endValue=");
        stringBuilder.append(this.endValue);
        stringBuilder.append(", startFrame=");
        stringBuilder.append(this.startFrame);
        stringBuilder.append(", endFrame=");
        stringBuilder.append(this.endFrame);
        stringBuilder.append(", interpolator=");
        stringBuilder.append(this.interpolator);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
