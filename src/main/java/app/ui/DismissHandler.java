/*
 * A single dismiss listener serves two sheet types. The kind chosen at construction decides
 * whether the wrapped object is a BottomSheetMenu or a ShareSheet, and dismissal empties that
 * sheet's list.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object object;

    public DismissHandler(Object obj, int index) {
        this.kind = index;
        this.object = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Kind 0 is a BottomSheetMenu and every other kind is cast to ShareSheet, so passing a
        // mismatched object throws ClassCastException.
        switch (this.kind) {
            case 0:
                BottomSheetMenu bottomSheetMenu = (BottomSheetMenu) this.object;
                if ((bottomSheetMenu.items != null) && !bottomSheetMenu.items.isEmpty()) {
                    bottomSheetMenu.items.clear();
                    return;
                }
                return;
            default:
                ShareSheet shareSheet = (ShareSheet) this.object;
                if (!shareSheet.targetApps.isEmpty()) {
                    shareSheet.targetApps.clear();
                    return;
                }
                return;
        }
    }
}
