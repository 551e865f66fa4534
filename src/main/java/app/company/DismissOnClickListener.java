/*
 * Click listener that closes the picker's top-sheet dialog; the picker's dialog field must be
 * non-null.
 */
package app.company;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    public final CompanyPickerDialog dialog;

    public DismissOnClickListener(CompanyPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
