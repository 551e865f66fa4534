package app.contentstream;

import android.app.Activity;
import android.view.View;

import io.intercom.android.sdk.helpcenter.collections.FullHelpCenterViewHolder;
import io.intercom.android.sdk.helpcenter.component.HelpCenterUiComponentsKt;

import java.text.SimpleDateFormat;

/**
 * One click listener shared by several owners. The mode decides how the owner is cast, so an owner
 * of the wrong type throws ClassCastException on click.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Declared as Object because its real type depends on mode.
     */
    public final Object owner;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((ContentStreamFragment) this.owner).reloadPresenterView();
                return;
            case 1:
                com.wdullaer.materialdatetimepicker.date.b_2 dialog = (com.wdullaer.materialdatetimepicker.date.b_2) this.owner;
                SimpleDateFormat simpleDateFormat = com.wdullaer.materialdatetimepicker.date.b_2.s0;
                dialog.U0();
                dialog.S0();
                dialog.H0(false, false);
                return;
            case 2:
                FullHelpCenterViewHolder.a((FullHelpCenterViewHolder) this.owner, view);
                return;
            case 3:
                HelpCenterUiComponentsKt.c((Activity) this.owner, view);
                return;
            // Every mode other than 0 to 3, negative values included, ends up here.
            default:
                io.intercom.android.sdk.helpcenter.sections.FullHelpCenterViewHolder.a((io.intercom.android.sdk.helpcenter.sections.FullHelpCenterViewHolder) this.owner, view);
                return;
        }
    }

    /**
     * Argument order is owner first, then mode.
     */
    public ViewClickDispatcher(Object obj, int i) {
        this.mode = i;
        this.owner = obj;
    }
}
