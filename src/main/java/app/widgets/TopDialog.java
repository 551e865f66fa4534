/*
 * Shows content inside the design_top_sheet frame of the top_dialog layout, built on
 * AppCompatDialog. Each setContentView variant wraps its content through createTopDialogView,
 * which installs a cancel-on-click listener on the touch-outside view when outside cancelling is
 * on. canceledOnTouchOutside decides at content time whether that listener exists, and
 * cancelOnTouchOutside, which follows setCancelable, is checked on each click. A change to
 * setCanceledOnTouchOutside therefore affects the listener only if it is made before
 * setContentView.
 */
package app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.obmebex.mobile.R;

public class TopDialog extends AppCompatDialog {
    public boolean cancelOnTouchOutside;
    public boolean canceledOnTouchOutside;
    /**
     * Once true, createTopDialogView no longer reads the styled attribute, so an explicit
     * setCanceledOnTouchOutside call overrides the theme.
     */
    public boolean touchOutsideInitialized;

    public TopDialog(Context context, int themeResId) {
        // A theme id of 0 is replaced inside the super call, which Java allows only through a
        // static helper.
        super(context, resolveTheme(context, themeResId));
        this.cancelOnTouchOutside = true;
        this.canceledOnTouchOutside = true;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // Without an explicit theme, use the bottom sheet dialog theme attribute or the top dialog style.
    private static int resolveTheme(Context context, int themeResId) {
        if (themeResId == 0) {
            TypedValue typedValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true)) {
                return typedValue.resourceId;
            }
            return com.obmebex.mobile.R.style.Theme_Design_TopDialog;
        }
        return themeResId;
    }

    @Override
    public void setContentView(View view) {
        View createTopDialogView = createTopDialogView(0, view, null);
        getDelegate().setContentView(createTopDialogView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        View createTopDialogView = createTopDialogView(0, view, layoutParams);
        getDelegate().setContentView(createTopDialogView);
    }

    @Override
    public void setContentView(int layoutResId) {
        View createTopDialogView = createTopDialogView(layoutResId, null, null);
        getDelegate().setContentView(createTopDialogView);
    }

    // Places the content into the top sheet and lets a tap outside cancel the dialog.
    public View createTopDialogView(int layoutResId, View view, ViewGroup.LayoutParams layoutParams) {
        final FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), com.obmebex.mobile.R.layout.top_dialog, null);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) frameLayout.findViewById(R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            // Inflating against the coordinator gives the root its layout params without attaching
            // it. A view that is passed in takes precedence over layoutResId.
            view = getLayoutInflater().inflate(layoutResId, (ViewGroup) coordinatorLayout, false);
        }
        FrameLayout frameLayout2 = (FrameLayout) coordinatorLayout.findViewById(com.obmebex.mobile.R.id.design_top_sheet);
        if (layoutParams == null) {
            frameLayout2.addView(view);
        } else {
            frameLayout2.addView(view, layoutParams);
        }
        if (!this.touchOutsideInitialized) {
            // Read from the dialog context's theme with true as the fallback; the TypedArray is
            // recycled right after.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(new int[]{16843611});
            this.canceledOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
            obtainStyledAttributes.recycle();
            this.touchOutsideInitialized = true;
        }
        if (this.canceledOnTouchOutside) {
            coordinatorLayout.findViewById(com.obmebex.mobile.R.id.top_sheet_touch_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Checked at click time, so setCancelable(false) after the content is set
                    // still blocks cancelling here. A dialog that is not showing is left alone.
                    if (TopDialog.this.cancelOnTouchOutside && TopDialog.this.isShowing()) {
                        TopDialog.this.cancel();
                    }
                }
            });
        }
        coordinatorLayout.setBackground(null);
        return frameLayout;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            // Flags and layout are adjusted only after super.onCreate, and are skipped entirely
            // when getWindow returns null.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setLayout(-1, -1);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside cancelling on also re-enables cancelOnTouchOutside if
        // setCancelable(false) had cleared it; turning it off leaves that flag unchanged.
        if (cancel && !this.cancelOnTouchOutside) {
            this.cancelOnTouchOutside = true;
        }
        this.canceledOnTouchOutside = cancel;
        this.touchOutsideInitialized = true;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Only the click gate follows this; canceledOnTouchOutside and any listener already
        // installed stay as they are.
        this.cancelOnTouchOutside = cancelable;
    }
}
