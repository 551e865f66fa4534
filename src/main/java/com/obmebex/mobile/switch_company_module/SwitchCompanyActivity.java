/*
 * Lists the companies the user can switch to and offers a search sheet over the same list.
 * onCreate connects a CompanyPresenter with a CompanyInteractor and attaches this activity as its
 * view. The presenter then drives the screen through showCompanyList, showMessage and dismiss. The
 * search button creates one CompanyPickerDialog on first use. On every click it copies the main
 * adapter's companies and selection into the picker and rebuilds the sheet before showing it.
 */
package com.obmebex.mobile.switch_company_module;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.R;

import java.util.List;

import app.company.CompanyAdapter;
import app.company.CompanyInteractor;
import app.company.CompanyPickerDialog;
import app.company.CompanyPresenter;
import app.company.CompanyResultListener;
import app.company.CompanySearchWatcher;
import app.company.CompanyView;
import app.company.DismissOnClickListener;
import app.gui.GuiHelper;
import app.document.WeakPresenterHolder;

public class SwitchCompanyActivity extends Activity implements CompanyView {

    public CompanyPresenter presenter;

    public CompanyAdapter adapter;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageButton searchButton;

    public CompanyPickerDialog companyPickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switch_company);

        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        // The toolbar back button behaves like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onBackPressed(); }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress);

        searchButton = (ImageButton) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is kept and reused across clicks, but its layout and adapter are
                // rebuilt below each time.
                if (companyPickerDialog == null) {
                    companyPickerDialog = new CompanyPickerDialog(SwitchCompanyActivity.this, presenter);
                }
                CompanyPickerDialog picker = companyPickerDialog;
                // Passes the current list and selection, which are unset until showCompanyList has
                // run.
                picker.companies = adapter.companies;
                picker.selectedCompanyId = adapter.selectedCompanyId;

                // build the search sheet and show it with the keyboard open
                picker.parentView = (ViewGroup) View.inflate(picker.context, R.layout.switch_company_sheet, null);
                // Also animates child size changes inside the sheet, not only additions and
                // removals.
                picker.parentView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                picker.dialog.setContentView(picker.parentView);
                picker.recyclerView = (RecyclerView) picker.parentView.findViewById(R.id.recycler_view);
                picker.recyclerView.setLayoutManager(new LinearLayoutManager(picker.context));
                // The sheet gets its own adapter bound to the same presenter, so a pick in the
                // sheet goes through the same presenter as the main list.
                picker.adapter = new CompanyAdapter(picker.presenter);
                picker.recyclerView.setAdapter(picker.adapter);
                ((ImageButton) picker.parentView.findViewById(R.id.backButton)).setOnClickListener(new DismissOnClickListener(picker));
                picker.searchField = (EditText) picker.parentView.findViewById(R.id.edit);
                picker.searchField.addTextChangedListener(new CompanySearchWatcher(picker));
                picker.dialog.show();
                // The keyboard is requested after the dialog is shown, so the search field is on
                // screen when it takes focus.
                GuiHelper.showKeyboard(picker.context, picker.searchField);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        presenter = new CompanyPresenter();
        WeakPresenterHolder<CompanyResultListener> interactor = new CompanyInteractor();
        presenter.setInteractor(interactor);
        interactor.setPresenter(presenter);
        // The view is attached before the adapter is created; showCompanyList uses the adapter, so
        // it must not run during attachCompanyView.
        presenter.attachCompanyView(this);

        adapter = new CompanyAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCompanyList(List<MWCompany> items, MWCompany current, boolean isCompanySearchEnabled) {

        // The spinner is replaced by the list once data arrives.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        adapter.companies = items;
        // current must be non-null; its id marks the selected row.
        adapter.selectedCompanyId = current.getCompanyId();
        adapter.notifyDataSetChanged();

        // The search button is shown only when the presenter enables company search.
        if (isCompanySearchEnabled) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(Object errorObject) {

        // Any error ends the loading state before a message is chosen.
        progressBar.setVisibility(View.GONE);

        // A toast appears only when showNetworkFailure displayed nothing.
        boolean isShown = GuiHelper.showNetworkFailure(errorObject, this, null);
        if (isShown) { return; }

        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void dismiss() {
        // Dismissing the view closes the whole activity.
        finish();
    }
}
