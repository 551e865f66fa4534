/*
 * A FrameLayout that measures itself at a fixed 16:9 ratio of its given width whenever its layout
 * height is wrap_content.
 */
package youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a wrap_content height, the height is derived from the width at a 16:9 aspect ratio.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. The integer division truncates: a 1080 px
        // width gives 1080 * 9 / 16 = 607 px, passed as an EXACTLY spec so the frame takes exactly
        // that height.
        if (layoutParams.height == -2) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            int newHeightSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
