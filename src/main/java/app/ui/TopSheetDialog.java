/*
 * Dialog that fills the window and places its content in a top sheet frame inside a coordinator
 * from the top_dialog layout. Every setContentView overload goes through createContentView, which
 * inflates or takes the view, adds it and wires the outside-touch area. Two flags govern outside
 * touches. touchOutsideCancel decides, when content is set, whether the outside listener is
 * attached at all. cancelOnTouchOutside is checked on each click, so a later setCancelable(false)
 * still blocks cancelling.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obmebex.mobile.R;

public class TopSheetDialog extends AppCompatDialog {
    public boolean cancelOnTouchOutside = true;
    public boolean touchOutsideCancel = true;
    /**
     * True once touchOutsideCancel has come from the theme or from setCanceledOnTouchOutside;
     * after that the theme attribute is not read again.
     */
    public boolean attrsResolved;

    public TopSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, resolveTheme(context, theme));

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private static @StyleRes int resolveTheme(@NonNull Context context, @StyleRes int theme) {
        // A theme of 0 means none was given: the context theme's bottomSheetDialogTheme is used if
        // it resolves, otherwise the bundled top dialog style.
        if (theme == 0) {
            // Sort out our own theme
            TypedValue typedValue = new TypedValue();
            if (context.getTheme()
                       .resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true)) {
                theme = typedValue.resourceId;
            } else {
                theme = com.obmebex.mobile.R.style.Theme_Design_TopDialog;
            }
        }
        return theme;
    }

    @NonNull
    public View createContentView(@Nullable @LayoutRes int layoutResId, @Nullable View view,
                                  @Nullable ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) View.inflate(getContext(), com.obmebex.mobile.R.layout.top_dialog, null);
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view is passed; the coordinator supplies layout
        // params but attach is false, because the view is added to the top sheet frame below.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        FrameLayout topSheetLayout = coordinator.findViewById(com.obmebex.mobile.R.id.design_top_sheet);
        if (params == null) {
            topSheetLayout.addView(view);
        } else {
            topSheetLayout.addView(view, params);
        }

        // The windowCloseOnTouchOutside attribute defaults to true when the theme leaves it unset;
        // the array is recycled at once.
        if (!attrsResolved) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(new int[]{
                android.R.attr.windowCloseOnTouchOutside
            });
            touchOutsideCancel = styledAttributes.getBoolean(0, true);
            styledAttributes.recycle();
            attrsResolved = true;
        }
        // The listener is attached only if the flag is true when content is set, so calling
        // setCanceledOnTouchOutside(true) after setContentView does not add it.
        if (touchOutsideCancel) {
            coordinator.findViewById(com.obmebex.mobile.R.id.top_sheet_touch_outside)
                       .setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (cancelOnTouchOutside && isShowing()) {
                          cancel();
                      }
                  }
              });
        }

        coordinator.setBackground(null);

        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The window draws the system bar backgrounds instead of a translucent status bar,
            // then is sized to match its parent in both directions.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Not cancelable also stops outside touches from cancelling, since the outside listener
        // checks this flag.
        cancelOnTouchOutside = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling outside cancel turns cancelOnTouchOutside back on; disabling it leaves that
        // flag alone but clears touchOutsideCancel. Marking the attributes resolved stops the
        // theme from overriding this choice.
        if (cancel && !cancelOnTouchOutside) {
            cancelOnTouchOutside = true;
        }
        touchOutsideCancel = cancel;
        attrsResolved = true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        View contentView = createContentView(layoutResId, null, null);
        getDelegate().setContentView(contentView);
    }

    @Override
    public void setContentView(@Nullable View view) {
        View contentView = createContentView(0, view, null);
        getDelegate().setContentView(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View contentView = createContentView(0, view, params);
        getDelegate().setContentView(contentView);
    }

}
