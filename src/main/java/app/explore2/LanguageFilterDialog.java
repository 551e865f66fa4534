/*
 * Shows a dialog for choosing which languages the explore filter uses. selectedLanguageCodes is
 * the working selection, where an empty list means all languages. It seeds the checkbox map and is
 * edited in place by LanguageAdapter. OK writes the selection into the presenter's filter state,
 * saves it and passes it to the host activity. languages, filterPresenter and host must be set
 * before the dialog is created.
 */
package app.explore2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.explore.entity.Language;
import com.obmebex.mobile.explore.explore_filters_module.ExploreFiltersActivity;

import app.explore.filters.ExploreFiltersPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LanguageFilterDialog extends DialogFragment implements LanguageAdapter.SelectionListener {

    public List<Language> languages;

    public ExploreFiltersPresenter filterPresenter;
    public FiltersHost host;

    public List<String> selectedLanguageCodes = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        View explore_languages_dialog_fragment = activity.getLayoutInflater().inflate(R.layout.dialog_fragment_explore_languages, null);

        final RecyclerView languageRecyclerView = explore_languages_dialog_fragment.findViewById(R.id.explore_language_recyclerview);

        languageRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        LinkedHashMap<String, Boolean> languageMap = new LinkedHashMap<String, Boolean>();
        for (int i = 0; i < languages.size(); i++) {
            Boolean selected = false;
            Language language = languages.get(i);
            // An empty selection checks every language; otherwise only listed codes are checked,
            // so [de] among [en, de] gives en false and de true.
            if (selectedLanguageCodes.size() == 0 || selectedLanguageCodes.contains(language.getCode())) {
                selected = true;
            }
            languageMap.put(language.getCode(), selected);
        }

        boolean allSelected = false;
        if (selectedLanguageCodes.size() == 0) {
            allSelected = true;
        }

        languageRecyclerView.setAdapter(new LanguageAdapter(languageMap, allSelected, this));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_languages)
                .setView(explore_languages_dialog_fragment)
                .setNegativeButton(R.string.cancel_upper_case, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel saves nothing, but edits the adapter already made to
                        // selectedLanguageCodes stay in this fragment's list.
                        LanguageFilterDialog.this.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Only the sizes are compared: with three languages and three selected
                        // codes, the list is cleared to mean all.
                        if (selectedLanguageCodes.size() == languages.size()) {
                            // All languages selected is stored as an empty selection
                            selectedLanguageCodes.clear();
                        }

                        // The same list object is passed to the filter state and to the host.
                        filterPresenter.filterState.setLanguageValues(selectedLanguageCodes);
                        filterPresenter.saveFilterState(false, false, false);
                        ((ExploreFiltersActivity) host).showSelectedKeywords(selectedLanguageCodes);
                    }
                });

        return builder.create();
    }

    public interface FiltersHost {
    }
}
