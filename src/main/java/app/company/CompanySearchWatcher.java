/*
 * Filters the picker's company list as the user types in its search field. On each text change it
 * reads the field and hides the result list for blank text. Otherwise it collects case-insensitive
 * substring matches in their original order and hands them, with the selected id, to the dialog's
 * adapter. The dialog's searchField, recyclerView, companies and adapter must all be set before
 * typing starts.
 */
package app.company;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;

import java.util.LinkedList;
import java.util.List;

public class CompanySearchWatcher implements TextWatcher {
        public final CompanyPickerDialog dialog;

        public CompanySearchWatcher(CompanyPickerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The field is read and trimmed here, so text made only of spaces counts as empty and
            // hides the list.
            String searchText = dialog.searchField.getText().toString().trim();
            if (searchText.isEmpty()) {
                dialog.recyclerView.setVisibility(View.GONE);
                return;
            }
            List<MWCompany> filtered = null;
            if (!searchText.isEmpty()) {
                filtered = new LinkedList<>();
                String searchTextLowerCase = searchText.toLowerCase();
                for (MWCompany company : dialog.companies) {
                    if (company.getName().equals(searchText)) {
                        filtered.add(company);
                    } else if (company.getName().toLowerCase().contains(searchTextLowerCase)) {
                        filtered.add(company);
                    }
                }
            }
            if (filtered != null && !filtered.isEmpty()) {
                dialog.recyclerView.setVisibility(View.VISIBLE);
                CompanyAdapter adapter = dialog.adapter;
                adapter.companies = filtered;
                adapter.selectedCompanyId = dialog.selectedCompanyId;
                adapter.notifyDataSetChanged();
            } else {
                // When nothing matches, the list is hidden rather than shown empty, and the
                // adapter keeps its previous contents.
                dialog.recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

}
