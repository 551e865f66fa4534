package jalvizo;

import android.view.MotionEvent;
import android.view.View;

import com.obmebex.mobile.R;
import com.jalvizo.JalviZoActivity;

public class FeedbackTouchListener implements View.OnTouchListener {

    public FeedbackTouchListener(JalviZoActivity activity) { }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only the feedback field holds the parent's touch interception. Other views pass through
        // untouched.
        if (view.getId() == R.id.feedback) {
            // Keep the parent from intercepting touch events on the feedback field.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Let the parent intercept touch events again once the touch ends.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false leaves the event to the view's own handling, so the field still scrolls
        // and takes input.
        return false;
    }
}
