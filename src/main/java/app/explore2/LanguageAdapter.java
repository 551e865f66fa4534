/*
 * Binds the language filter list: row 0 is a switch for "all languages" and each later row is a
 * checkbox for one language code, in checkedStates key order. Toggles write into the shared
 * checkedStates map and into the selectedLanguageCodes list of the owning LanguageFilterDialog,
 * which is reached by casting the listener. While allSelected is true, every checkbox is disabled
 * and greyed. Turning the switch on or off rewrites the map and rebinds all rows.
 */
package app.explore2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

import app.categories.AppApplication;
import analytics.AnalyticsState;
import app.ui.ViewInflater;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The map comes from the dialog. Its keys give row order and its values give each row's
     * checked state.
     */
    public LinkedHashMap<String, Boolean> checkedStates;
    public SelectionListener listener;
    public boolean allSelected;
    /**
     * A snapshot of the keys taken at construction, used to map row position minus one to a code;
     * keys added to the map later get no row.
     */
    public List<String> languageCodes;

    public LanguageAdapter(LinkedHashMap<String, Boolean> checkedStates, boolean allSelected, SelectionListener listener) {
        this.checkedStates = checkedStates;
        this.allSelected = allSelected;
        languageCodes = new ArrayList<>(checkedStates.keySet());
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the switch; three languages give four rows.
        return checkedStates.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() == 0) {
            final ToggleViewHolder toggleViewHolder = (ToggleViewHolder) holder;
            toggleViewHolder.toggleSwitch.setChecked(allSelected);
            toggleViewHolder.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    allSelected = isChecked;

                    // Turning "all" off keeps only the first language checked and selected, so the
                    // selection is not left empty. For codes [en, de, fr], en stays true and in
                    // the list while de and fr become false.
                    if (!isChecked) {
                        String firstLanguageCode = checkedStates.keySet().iterator().next();

                        LanguageFilterDialog dialog = (LanguageFilterDialog) listener;
                        if (!dialog.selectedLanguageCodes.contains(firstLanguageCode)) {
                            dialog.selectedLanguageCodes.add(firstLanguageCode);
                        }

                        for (String languageCode : checkedStates.keySet()) {
                            if (!firstLanguageCode.equals(languageCode)) {
                                checkedStates.put(languageCode, isChecked);
                            }
                        }
                    } else {
                        ((LanguageFilterDialog) listener).selectedLanguageCodes.clear();
                        for (String languageCode : checkedStates.keySet()) {
                            checkedStates.put(languageCode, isChecked);
                        }
                    }

                    // A full rebind updates every checkbox's checked and enabled state to match.
                    notifyDataSetChanged();
                }
            });
        }
        else {
            final LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
            final String languageCode = languageCodes.get(position - 1); //Subtract one for ToggleViewHolder at [0]
            // Unboxing needs the code to be a map key, which holds because languageCodes was built
            // from those keys.
            boolean checkedState = checkedStates.get(languageCode);
            if (allSelected){
                languageViewHolder.checkBox.setEnabled(false);
                languageViewHolder.checkBox.setTextColor(AppApplication.instance.getResources().getColor(android.R.color.darker_gray));
            }
            else {
                languageViewHolder.checkBox.setEnabled(true);
                languageViewHolder.checkBox.setTextColor(AppApplication.instance.getResources().getColor(R.color.black_87_eighty_seven_percent_opacity));
            }

            // The label is the display name of the locale that AnalyticsState.toLocale builds from
            // the code.
            languageViewHolder.checkBox.setText(AnalyticsState.toLocale(languageCode).getDisplayName());
            languageViewHolder.checkBox.setChecked(checkedState);
            languageViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read at click time rather than captured at bind, so the code
                    // follows the holder's current row.
                    String languageCode = languageCodes.get(languageViewHolder.getAdapterPosition() - 1); //Subtract one for ToggleViewHolder at [0]

                    checkedStates.put(languageCode, isChecked);
                    // Checking adds the code once, with no duplicates. Unchecking, or any change
                    // while all are selected, removes it.
                    if (isChecked && !allSelected) {
                        LanguageFilterDialog dialog = (LanguageFilterDialog) listener;
                        if (!dialog.selectedLanguageCodes.contains(languageCode)) {
                            dialog.selectedLanguageCodes.add(languageCode);
                        }
                    } else {
                        ((LanguageFilterDialog) listener).selectedLanguageCodes.remove(languageCode);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = ViewInflater.inflate(parent, R.layout.text_with_toggle_row, parent, false);
            return new ToggleViewHolder(view);
        } else {
            view = ViewInflater.inflate(parent, R.layout.left_check_box_row_24dp_padding, parent, false);
            return new LanguageViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is the switch row; every other position is a language row.
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    public static class ToggleViewHolder extends RecyclerView.ViewHolder {
        public Switch toggleSwitch;

        public ToggleViewHolder(View itemView) {
            super(itemView);
            toggleSwitch = itemView.findViewById(R.id.toggle_switch);
        }
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkbox_left);
        }
    }

    /**
     * Declares no methods; the adapter reaches the dialog's selection by casting the listener to
     * LanguageFilterDialog.
     */
    public interface SelectionListener {
    }
}
