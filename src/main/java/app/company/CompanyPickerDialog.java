/*
 * Holds the state of a company picker shown in a top-sheet dialog. The constructor only creates
 * the styled TopSheetDialog. The other fields are public, are assigned from outside, and are read
 * by CompanySearchWatcher and DismissOnClickListener.
 */
package app.company;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.R;

import app.ui.TopSheetDialog;

import java.util.List;

public class CompanyPickerDialog {
    public Context context;
    public ViewGroup parentView;
    public List<MWCompany> companies;
    public CompanyPresenter presenter;
    public String selectedCompanyId;
    public TopSheetDialog dialog;
    public CompanyAdapter adapter;

    public RecyclerView recyclerView;
    public EditText searchField;

    public CompanyPickerDialog(Context context, CompanyPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.dialog = new TopSheetDialog(context, R.style.Theme_Design_TopDialog);
    }


}
