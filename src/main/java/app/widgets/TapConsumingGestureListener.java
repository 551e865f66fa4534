package app.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The constructor argument is ignored. Only taps count as handled gestures.
 */
public class TapConsumingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public TapConsumingGestureListener(FenviviaTouchListener fenviviaTouchListener) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Returning true makes GestureDetector.onTouchEvent report the tap. FenviviaTouchListener
        // acts only on that result.
        return true;
    }

    /**
     * Left empty so a long press never counts as a tap.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }
}
