/*
 * build() shows the content view at once in a PopupWindow dropped from the anchor, above it for
 * TOP and below it otherwise; when the anchor has no window token yet, as before it is attached,
 * show() returns without showing anything, since PopupWindow needs that token.
 */
package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the popup class of the tooltip library the app was built with (a renamed library
 * that is not on Maven Central). It has only the members the app's callers use: a Builder whose
 * fields the callers set, build() that shows the content view in a PopupWindow above (position 1)
 * or below (position 3) the anchor, dismiss() and the dismiss listener.
 */
public class Cancelable {

    public static final int START = 0;
    public static final int TOP = 1;
    public static final int END = 2;
    public static final int BOTTOM = 3;

    public interface TipDismissListener {
        void onDismiss();
    }

    /** Size, colour and corner radius (pixels) of the popup's background. */
    public static class Style {
        public final int width;
        public final int height;
        public final int color;
        public final int radius;

        public Style(int width, int height, int color, int radius) {
            this.width = width;
            this.height = height;
            this.color = color;
            this.radius = radius;
        }
    }

    /** Extra space (pixels) around the popup. */
    public static class Margins {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public static class Builder {
        public final Context context;
        public View anchor;
        public int position = BOTTOM;
        public View view;
        public ViewGroup parent;
        public Style style;
        /** A drawable resource for the popup's background, used when no style is given. */
        public int background;
        public int arrowColor;
        public Margins margins;
        public boolean clickable;
        public boolean touchable;
        public boolean dismissOnInsideTouch;
        public boolean dismissOnOutsideTouch;
        public boolean interpolatedWithParent;
        public boolean overlay;
        public boolean modal;
        public boolean animated;
        public Animation animation;
        public TipDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Cancelable build() {
            Cancelable cancelable = new Cancelable(this);
            cancelable.show();
            return cancelable;
        }
    }

    public final Builder builder;
    public final PopupWindow window;

    Cancelable(Builder builder) {
        this.builder = builder;
        this.window = new PopupWindow(builder.view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.style != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(builder.style.color);
            shape.setCornerRadius(builder.style.radius);
            window.setBackgroundDrawable(shape);
        } else if (builder.background != 0) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(builder.context, builder.background));
        } else {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        window.setTouchable(builder.touchable || builder.clickable || builder.dismissOnInsideTouch || builder.modal);
        window.setOutsideTouchable(builder.dismissOnOutsideTouch || !builder.modal);
        window.setFocusable(builder.modal);
        if (builder.animated && builder.animation != null && builder.animation.type == 1) {
            window.setAnimationStyle(android.R.style.Animation_Toast);
        }
        if (builder.dismissOnInsideTouch && builder.view != null) {
            builder.view.setOnClickListener(v -> dismiss());
        }
        window.setOnDismissListener(() -> {
            if (builder.dismissListener != null) {
                builder.dismissListener.onDismiss();
            }
        });
    }

    void show() {
        if (builder.anchor == null || builder.view == null || builder.anchor.getWindowToken() == null) {
            return;
        }
        builder.view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = builder.margins != null ? builder.margins.left - builder.margins.right : 0;
        int y;
        if (builder.position == TOP) {
            y = -(builder.anchor.getHeight() + builder.view.getMeasuredHeight())
                    - (builder.margins != null ? builder.margins.bottom : 0);
        } else {
            y = builder.margins != null ? builder.margins.top : 0;
        }
        window.showAsDropDown(builder.anchor, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
