/*
 * Lets the user choose which document sources a search covers: a radio list of news sources with a
 * dialog for custom ones, one toggle per social source type, TV and radio toggles, and a language
 * picker. onCreate binds the views, builds a presenter and an interactor that point at each other,
 * attaches this activity as the view, and uses the created-time extra from the launching intent to
 * have the interactor clear and load a search. The presenter then fills and updates the screen
 * through the view callbacks, while listeners write the user's choices straight into presenter
 * fields. The save button either stores filters for a new search or rewrites an existing one, and
 * showSavedCount hands the created time back to the caller and finishes.
 */
package com.obmebex.mobile.explore.explore_filters_module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.dtlim.expandots.Expandots;
import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.image.ImageLoader;

import explore.ExploreSourceCache;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.explore2.CommaList;
import app.explore2.LanguageFilterDialog;
import app.explore2.StateHolder;
import app.explore.filters.ExploreFiltersInteractor;
import app.explore.filters.ExploreFiltersInteractorContract;
import app.explore.filters.ExploreFiltersPresenter;
import app.explore.filters.ExploreFiltersPresenterContract;
import app.explore.filters.ExploreFiltersView;
import app.explore.filters.FilterConfirmListener;
import app.explore.filters.FilterRadioCheckListener;
import app.explore.filters.SourceClickListener;
import app.explore.filters.SourceSelectDialogListener;
import app.gui.GuiHelper;
import app.gui.LocaleHelper;
import app.document.WeakPresenterHolder;
import app.explore.search.ExploreSearch;
import analytics.AnalyticsState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
  * Displays the sources that the user can choose from and according to what they select the search will cover different sources of documents.
  *
  * <ul>
  * <li><b>News</b> (including custom news, if they have it): a list where they can select any one of those sources
  * <li><b>Social</b>: toggles to turn any of the source types on / off
  * <li><b>Broadcast</b>: toggles for TV and radio
  * </ul>
  */

 public class ExploreFiltersActivity extends Activity implements ExploreFiltersView, LanguageFilterDialog.FiltersHost {
     /**
      * Language codes last passed to showSelectedKeywords, copied into a fresh dialog each time
      * the language row is tapped; starts empty, so the first dialog opens with no codes.
      */
     public List<String> selectedLanguages = new ArrayList<>();

     public NestedScrollView scrollView;
     public RadioGroup newsGroup;
     /**
      * A single LayoutParams object, full width and 48dp tall with 13dp side margins, reused by
      * every radio button in the news list and in the custom source dialog.
      */
     public RadioGroup.LayoutParams buttonLayoutParams;
     public RadioButton customSourceButton;
     /**
      * savedSourceId and customSelected are snapshots taken by showCustomSourceDialog just before
      * the dialog opens, on fields the dialog's listener objects can reach through the activity
      * they receive.
      */
     public int savedSourceId;
     public boolean customSelected;
     /**
      * Set to the id of each custom source met while showNewsSources runs, so it ends as the last
      * one in the list; showCustomSourceDialog resets it to 0.
      */
     public int customSourceId;
     public TextView customSourceText;
     /**
      * Turned off around programmatic setChecked calls on the custom button so its listener does
      * not open the dialog or uncheck the button.
      */
     public boolean checkListenerEnabled = true;
    /**
     * filterState comes from showSourceType: its count holds the checked news source id and its
     * enabled flag marks a custom source selection. socialSwitches maps a social type to its
     * toggle and is replaced on each showSocialSources call. docCountPrefix caches the doc count
     * view's original layout text.
     */
    public int itemPadding; public String customDialogTitle; public ExploreFiltersPresenter presenter; public ImageButton saveButton; public LinearLayout socialContainer; public TextView docCountView; public Expandots progressView; public Map<String, Switch> socialSwitches; public Map<String, String> socialIconUrls; public View filtersNoCountView; public View filtersWithCountView; public View newsView; public View broadcastView; public boolean broadcastShown; public Switch broadcastSwitch; public Switch radioSwitch; public StateHolder filterState; public CharSequence docCountPrefix; public View selectOneSourceView;
    /**
     * Colours and check icons for the save button's enabled and disabled looks, loaded once in
     * onCreate and applied by setLoading.
     */
    public int enabledColor, disabledColor; public Drawable enabledIcon, disabledIcon;
    public TextView selectedLanguagesView;
    public TextView customCaptionView;
    /**
     * Wrapping the base context through LocaleHelper here, before onCreate, makes every resource
     * lookup in the activity use the wrapped locale.
     */
    @Override public void attachBaseContext(Context newBase) {
         // Setup order matters: views are bound first, the source cache is checked, then the
         // presenter is built and attached, and only after that is a search loaded, because
         // loading can call back into the view methods.
         super.attachBaseContext(LocaleHelper.wrapContext(newBase)); } @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_explore_filters);
         scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
         selectOneSourceView = findViewById(R.id.select_one_source);
         ((ImageButton) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { finish();
             }
         });
         saveButton = (ImageButton) findViewById(R.id.saveButton);
         saveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no interactor the button does nothing.
                ExploreFiltersInteractorContract interactorInput = presenter.getInteractorInput();
                if (interactorInput != null) {
                    // A null savedSearch means a new search: filters and languages are stored,
                    // then showSavedCount returns the current created time and closes the screen.
                    // Otherwise the existing search is rewritten under a new created time.
                    ExploreSearch search = presenter.savedSearch;
                    if (search == null) {
                        interactorInput.saveFilters(presenter.sourceSelection, presenter.socialTypes, presenter.socialTypeFilter);
                        interactorInput.saveSelectedTypes(presenter.filterState.getLanguages());
                        if (presenter.getView() != null) {
                            presenter.getView().showSavedCount(presenter.createdTime);
                        }
                    } else {
                        interactorInput.checkFilterChanged(search, presenter.selectedSources);
                        // passes the old created time and the new one
                        interactorInput.replaceCreatedTime(presenter.createdTime, presenter.createdTime = System.currentTimeMillis());
                        // A null or empty language list clears the stored languages for the new
                        // time instead of replacing them.
                        if (presenter.filterState.getLanguages() != null && presenter.filterState.getLanguages().size() > 0) {
                            interactorInput.replaceSourceSelection(presenter.filterState.getLanguages(), presenter.createdTime);
                        } else {
                            interactorInput.clearSourcesFor(presenter.createdTime);
                        }
                    }
                }
             }
         });
         // A cache error only shows a toast; a null source hides the save button and returns
         // early, so no presenter is created and the remaining views and listeners stay unbound.
         ExploreSourceCache sources = AppCache.listPool; if (sources.hasError()) { GuiHelper.showToast(R.string.server_error);
         }
         if (sources.getSource() == null) { saveButton.setVisibility(View.GONE); return;
         }
         // Sizes are converted from dp to pixels: 48dp row height, 13dp side margins and 20dp text
         // padding for the radio buttons.
         enabledColor = GuiHelper.getColor(ExploreFiltersActivity.this, R.color.action_bar__background); disabledColor = GuiHelper.getColor(ExploreFiltersActivity.this, R.color.bar_chart_grid_line); enabledIcon = getDrawable(R.drawable.check_white24px); disabledIcon = getDrawable(R.drawable.check_grey24px); newsView = findViewById(R.id.news); newsGroup = (RadioGroup) findViewById(R.id.newsGroup); int height = GuiHelper.dpToPx(this, 48); buttonLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, height); int margin = GuiHelper.dpToPx(this, 13); buttonLayoutParams.setMargins(margin, 0, margin, 0); itemPadding = GuiHelper.dpToPx(this, 20); customDialogTitle = getString(R.string.select_custom_source);
         socialContainer = (LinearLayout) findViewById(R.id.social);
         docCountView = (TextView) findViewById(R.id.docCount);
         progressView = (Expandots) findViewById(R.id.progress);
         filtersWithCountView = findViewById(R.id.filtersWithCount);
         filtersNoCountView = findViewById(R.id.filtersNoCount); broadcastView = findViewById(R.id.broadcast); broadcastSwitch = (Switch) broadcastView.findViewById(R.id.tv);
         // Each broadcast switch writes its flag (tv or radio) into presenter.socialTypeFilter and
         // passes the new checked state to adjustLoadingCount.
         broadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { presenter.socialTypeFilter.tv = isChecked; presenter.adjustLoadingCount(isChecked); } }); radioSwitch = (Switch) broadcastView.findViewById(R.id.radio); radioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { presenter.socialTypeFilter.radio = isChecked; presenter.adjustLoadingCount(isChecked); } });
         ExploreFiltersPresenter filtersPresenter = new ExploreFiltersPresenter();
         ExploreFiltersInteractor interactor = new ExploreFiltersInteractor();
         // The two objects are linked both ways before attachView, so the presenter can reach its
         // interactor as soon as the view is attached.
         interactor.setPresenter(filtersPresenter);
         filtersPresenter.setInteractor(interactor);
         presenter = filtersPresenter;
         presenter.attachView(this);
         // A missing extra reads as 0. A load runs when the value differs from the presenter's
         // createdTime or is 0, after clearing the interactor; with a null intent nothing is
         // loaded.
         Intent intent = getIntent(); if (intent != null) { long changed = intent.getLongExtra("INTENT_EXTRA_SEARCH_CREATED_TIME", 0);
         if (presenter.createdTime != changed || changed == 0) { presenter.createdTime = changed; ExploreFiltersInteractorContract interactorInput = presenter.getInteractorInput(); if (interactorInput != null) { interactorInput.clear(); interactorInput.loadSearch(changed);
         }
         }
         }
         findViewById(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and seeded with a copy of selectedLanguages,
                // so edits in the dialog do not touch this activity's list directly.
                LanguageFilterDialog dialog = new LanguageFilterDialog();
                if (selectedLanguages != null) {
                    if (dialog.selectedLanguageCodes == null) {
                        dialog.selectedLanguageCodes = new ArrayList<>();
                    } else {
                        dialog.selectedLanguageCodes.clear();
                    }
                    for (String code : selectedLanguages) {
                        dialog.selectedLanguageCodes.add(code);
                    }
                }
                dialog.host = ExploreFiltersActivity.this;
                dialog.filterPresenter = presenter;
                // The interactor fills the dialog's empty languages list before the dialog is
                // shown.
                dialog.languages = new ArrayList<>();
                ((ExploreFiltersInteractorContract) dialog.filterPresenter.getInteractorInput()).addLanguages((ArrayList) dialog.languages);
                dialog.show(getFragmentManager(), null);
            }
        });
        selectedLanguagesView = (TextView) findViewById(R.id.selectedLanguages);
        customCaptionView = (TextView) findViewById(R.id.custom_searches_language_caption);  }
     /**
      * presenter stays null when onCreate returned early, hence the check.
      */
     @Override public void onDestroy() { if (presenter != null) { presenter.detachView();
         }
         super.onDestroy(); }
     /**
      * Ignored until showSocialSources has built the switches, and for any type that has no
      * switch.
      */
     @Override public void setTypeChecked(boolean checked, String type) { if (socialSwitches != null) { Switch toggle = socialSwitches.get(type); if (toggle != null) { toggle.setChecked(checked);
         }
         }
         }
     /**
      * Sets the TV switch, whose listener updates presenter.socialTypeFilter.tv.
      */
     @Override public void setSocialBroadcastChecked(boolean checked) { broadcastSwitch.setChecked(checked);
     }
     /**
      * Sets the radio switch, whose listener updates presenter.socialTypeFilter.radio.
      */
     @Override public void setSocialAllChecked(boolean checked) { radioSwitch.setChecked(checked);
     }
     /**
      * Sources whose type list is null or empty get no row. When two sources share a first type,
      * the later switch replaces the earlier one in socialSwitches.
      */
     @SuppressWarnings("ConstantConditions") @Override public void showSocialSources(final List<ExploreSocialBroadcastSource> sources) { // one toggle per source, keyed by its first type
         socialSwitches = new ArrayMap<>(); LayoutInflater inflater = LayoutInflater.from(this); for (final ExploreSocialBroadcastSource source : sources) { if (source.getTypes() != null && !source.getTypes().isEmpty()) { final String type = source.getTypes().get(0); View view = inflater.inflate(R.layout.explore_extra_social_filter, socialContainer, false);
         TextView nameView = (TextView) view.findViewById(R.id.name);
         nameView.setText(source.getSelectionName());
         Switch switcher = (Switch) view.findViewById(R.id.toggle); switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { if (source.getTypes() != null && !source.getTypes().isEmpty()) {
             if (isChecked) {
                 // The type is added only when its text is not already found in the builder, then
                 // the list is rebuilt.
                 CommaList selectedTypes = presenter.socialTypes;
                 if (selectedTypes.builder.indexOf(type) < 0) {
                     selectedTypes.add(type);
                     selectedTypes.build();
                 }
             } else {
                 CommaList selectedTypes = presenter.socialTypes;
                 // Worked case: type "tv" found at index 3 gives delete(3, 6), removing the two
                 // letters and the one character after them.
                 int index = selectedTypes.builder.indexOf(type);
                 if (index >= 0) {
                     // removes the type together with the separator after it
                     selectedTypes.builder.delete(index, type.length() + index + 1);
                     selectedTypes.build();
                 }
             }
             // pendingCount rises for every toggle turned on and falls for every one turned off;
             // updateLoadingIndicator then reads it.
             if (isChecked) {
                 presenter.pendingCount++;
             } else {
                 presenter.pendingCount--;
             }
             presenter.updateLoadingIndicator();
             // Changes are saved at once only when editing an existing search and while
             // presenter.restoring is false, so state being restored into the switches does not
             // trigger a save.
             if (presenter.savedSearch != null && !presenter.restoring) {
                 presenter.saveFilterState(false, true, false);
             }
         } else { Log.e("MW", "setExtraSocialSources onCheckedChanged lacked type");
         }
         } });
         ImageView iconView = (ImageView) view.findViewById(R.id.icon);
         // Icons come from socialIconUrls at build time, so showSocialIcons must run before
         // showSocialSources for any icon to load; a row with no URL keeps the layout's icon, and
         // loader exceptions are swallowed.
         socialContainer.addView(view); if (socialIconUrls != null) { String iconUrl = socialIconUrls.get(type); if (iconUrl != null && !iconUrl.isEmpty()) { try { ImageLoader.getPicasso(ExploreFiltersActivity.this).load(iconUrl).into(iconView);
         }
         catch (Exception e) { e.getMessage();
         }
         }
         }
         socialSwitches.put(type, switcher);
         }
         }
         }
     /**
      * All custom sources share one inflated radio row, created on the first custom source; every
      * other source becomes its own RadioButton whose view id is the source id, checked when
      * filterState.count equals that id. setAction is taken once, before the loop.
      */
     @Override public void showNewsSources(final List<ExploreNewsSource> sources, final ArrayMap<Integer, Boolean> customSourceIds) { customSourceButton = null; boolean setAction = filterState != null && filterState.enabled; for (ExploreNewsSource source : sources) { if (source.isCustom()) { customSourceId = source.getId(); if (customSourceButton == null) { View customSourceInput = getLayoutInflater().inflate(R.layout.custom_news_source, null, false); customSourceInput.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         // Tapping the custom row opens the dialog. The custom radio button, when checked with
         // listening on, checks customSourceId in newsGroup if customSelected is true; otherwise
         // it opens the dialog and unchecks itself until a source is picked there.
         showCustomSourceDialog(ExploreFiltersActivity.this, sources);
         }
         }
         ); customSourceButton = (RadioButton) customSourceInput.findViewById(R.id.radioButton); customSourceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { if (isChecked && checkListenerEnabled) { if (customSelected) { newsGroup.check(customSourceId);
         } else { showCustomSourceDialog(ExploreFiltersActivity.this, sources); buttonView.setChecked(false);
         }
         }
         }
         } ); customSourceText = (TextView) customSourceInput.findViewById(R.id.text); newsGroup.addView(customSourceInput);
         }
         // When the saved state points at this custom source, the custom button is checked with
         // its listener silenced and shows the source's name.
         if (setAction && filterState != null && filterState.enabled && filterState.count == customSourceId) { checkListenerEnabled = false; customSourceButton.setChecked(true); checkListenerEnabled = true; customSourceText.setText(source.getSelectionName());
         }
         }
         else { RadioButton button = new RadioButton(this); button.setText(source.getSelectionName()); button.setId(source.getId()); if (filterState != null) { button.setChecked(filterState.count == source.getId());
         }
         // Each regular button gets the shared layout params, 16sp text and 20dp left padding.
         button.setLayoutParams(buttonLayoutParams); button.setTextSize(16); button.setPadding(itemPadding, 0, 0, 0); newsGroup.addView(button);
         }
         }
         // Events whose id already equals filterState.count are ignored. filterState is read
         // without a null check, so showSourceType has to run before the user changes the
         // selection.
         newsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { @Override public void onCheckedChanged(RadioGroup group, int checkedId) { if (filterState.count != checkedId) {
         // The choice goes into presenter.sourceSelection first, enabled only when
         // presenter.customSourceIds has the id, and is saved before the local state is touched.
         StateHolder newsSource = presenter.sourceSelection; newsSource.count = checkedId; if (presenter.customSourceIds != null) { newsSource.enabled = presenter.customSourceIds.containsKey(checkedId);
         }
         presenter.saveFilterState(true, false, false);
         if (customSourceButton != null) { customSourceButton.setChecked(checkedId == customSourceId);
         }
         // The local copy uses the customSourceIds argument instead; for example checkedId 7 with
         // no entry there sets enabled to false, which hides the custom caption.
         filterState.count = checkedId; filterState.enabled = customSourceIds.containsKey(checkedId); updateCustomCaption();
         }
         }
         } ); }
     /**
      * The first call caches the layout's text as a suffix, so later calls replace the number
      * instead of piling onto earlier text.
      */
     @Override public void showDocCount(long doc_count) { if (docCountPrefix == null) { docCountPrefix = docCountView.getText();
         }
         docCountView.setText(GuiHelper.formatCount(doc_count) + docCountPrefix); }
     /**
      * Keeps the state object itself, so later changes made through filterState affect it
      * directly.
      */
     @Override public void showSourceType(StateHolder source) { filterState = source; updateCustomCaption();
     }
     @Override public void showError(Object data) {
         // Network failures are fully handled by GuiHelper. Non-string data leaves error empty and
         // ends in the toast; only the exact string "request_DOCUMENT_COUNT" shows the alert,
         // whose OK button does nothing more.
         if (GuiHelper.showNetworkFailure(data, this, null)) { return;
         }
         String error = "";
         if (data instanceof String) { error = (String)data;
         }
         if (error.equals("request_DOCUMENT_COUNT")) {
         GuiHelper.showAlertDialog(this, AppApplication.getAppString(R.string.general_error_title), AppApplication.getAppString(R.string.server_error), new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
         }
         } , true); } else { GuiHelper.showToast(R.string.server_error);
         }
         }
     /**
      * While loading, the select-one-source hint is shown, the list scrolls to the top and the
      * save button is disabled with the grey icon; when loading ends the hint hides and the button
      * is re-enabled.
      */
     @Override public void setLoading(boolean loading) {
         if (loading) { selectOneSourceView.setVisibility(View.VISIBLE);
         scrollView.scrollTo(0,0); saveButton.setEnabled(false); saveButton.setImageDrawable(disabledIcon); saveButton.setBackgroundColor(disabledColor);
         }
         else { saveButton.setEnabled(true); saveButton.setImageDrawable(enabledIcon); saveButton.setBackgroundColor(enabledColor);
         selectOneSourceView.setVisibility(View.GONE);
         }
         }
     /**
      * The save path passes presenter.createdTime here, and it goes back under the same extra key
      * the activity was launched with.
      */
     @Override public void showSavedCount(long docCount) {
         Intent data = new Intent();
         data.putExtra("INTENT_EXTRA_SEARCH_CREATED_TIME", docCount);
         setResult(Activity.RESULT_OK, data);
         finish(); }
     /**
      * Only stored; showSocialSources reads it when building rows.
      */
     @Override public void showSocialIcons(Map<String, String> urls) { socialIconUrls = urls;
     }
     /**
      * The progress dots and the count text take turns in the same spot.
      */
     @Override public void setProgressVisible(boolean visible) {
         if (visible) { progressView.setVisibility(View.VISIBLE); docCountView.setVisibility(View.GONE);
         }
         else { progressView.setVisibility(View.GONE); docCountView.setVisibility(View.VISIBLE);
         }
         }
     /**
      * Swaps between the two header layouts, one with the document count and one without.
      */
     @Override public void setFilterActive(boolean active) {
         if (!active) {
         filtersWithCountView.setVisibility(View.GONE);
         filtersNoCountView.setVisibility(View.VISIBLE);
         } else {
         filtersNoCountView.setVisibility(View.GONE);
         filtersWithCountView.setVisibility(View.VISIBLE);
         }
         }
     @Override
    public void setInfoType(ExploreInfoType infoType) {
        // A null type or category behaves like "all" and like any unknown category: news and
        // social shown, broadcast left at broadcastShown. Writing broadcastShown back keeps its
        // last value, so "broadcast" then "all" keeps it visible, while "news" then "all" keeps it
        // hidden.
        if (infoType == null || infoType.category == null) {
            setSelectOneSourceVisible(true);
            setSocialVisible(true);
            setCustomVisible(broadcastShown);
            return;
        }
        switch (infoType.category) {
            // for social, no broadcast
            case "social": {
                setSelectOneSourceVisible(false);
                setSocialVisible(true);
                setCustomVisible(false);
                break;
            }
            // for broadcast, no social
            case "broadcast": {
                setSelectOneSourceVisible(false);
                setSocialVisible(false);
                setCustomVisible(true);
                break;
            }
            // for news, no social and no broadcast
            case "news": {
                setSelectOneSourceVisible(true);
                setSocialVisible(false);
                setCustomVisible(false);
                break;
            }
            case "all": {
                setSelectOneSourceVisible(true);
                setSocialVisible(true);
                setCustomVisible(broadcastShown);
                break;
            }
            default: {
                setSelectOneSourceVisible(true);
                setSocialVisible(true);
                setCustomVisible(broadcastShown);
            }
        }
    }

    /**
     * newsView wraps the news radio list, so hiding it hides every news choice.
     */
    public final void setSelectOneSourceVisible(boolean visible) {
        if (visible) {
            newsView.setVisibility(View.VISIBLE);
        } else {
            newsView.setVisibility(View.GONE);
        }
    }

     /**
      * Hides or shows the whole container of social toggles.
      */
     public final void setSocialVisible(boolean visible) {
        if (visible) {
            socialContainer.setVisibility(View.VISIBLE);
        } else {
            socialContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Also records the state in broadcastShown, which setInfoType reuses for the "all" and default
     * cases.
     */
    @Override
    public void setCustomVisible(boolean visible) {  if (visible) { broadcastView.setVisibility(View.VISIBLE);
        }
        else {  broadcastView.setVisibility(View.GONE);  }
        broadcastShown = visible; }

    @Override public void showSelectedKeywords(List<String> locales) {
        // One code shows its language name as returned by Locale.getDisplayLanguage(), in the
        // default locale; an empty list shows the all-languages string; any larger list shows its
        // size with the selected suffix.
        if (locales.size() == 1) {
            String code = locales.get(0);
            Locale locale = AnalyticsState.toLocale(code);
            String name = locale.getDisplayLanguage();
            selectedLanguagesView.setText(name);
        } else if (locales.size() == 0) {
            selectedLanguagesView.setText(R.string.all_languages);
        } else {
            String selectedSuffix = getString(R.string.selected);
            selectedLanguagesView.setText(locales.size()+" "+selectedSuffix);   // "100 selected"
        }
        // The list itself is kept, not a copy, and seeds the next language dialog.
        selectedLanguages = locales;
    }
    /**
     * Static helper given the activity: clears customSourceId and snapshots the current selection
     * before building a dialog that lists only custom sources, with the one matching
     * filterState.count checked.
     */
    public static void showCustomSourceDialog(ExploreFiltersActivity activity, List<ExploreNewsSource> sources) {
         activity.customSourceId = 0; if (activity.filterState != null) { activity.savedSourceId = activity.filterState.count;
         }
         activity.customSelected = activity.filterState != null && activity.filterState.enabled; AlertDialog.Builder builder = new AlertDialog.Builder(activity); RadioGroup view = (RadioGroup) activity.getLayoutInflater().inflate(R.layout.dialog_custom_news, null); for (ExploreNewsSource source : sources) { if (source.isCustom()) { RadioButton button = new RadioButton(activity); button.setOnClickListener(new SourceClickListener(activity, source)); button.setText(source.getSelectionName()); button.setId(source.getId()); if (activity.filterState != null) { button.setChecked(activity.filterState.count == source.getId());
         }
         button.setLayoutParams(activity.buttonLayoutParams); button.setTextSize(16); button.setPadding(activity.itemPadding, 0, 0, 0); view.addView(button);
         }
         }
         // Each button gets a SourceClickListener for its source, the group a
         // FilterRadioCheckListener; OK goes to SourceSelectDialogListener with the source list
         // and Cancel to FilterConfirmListener.
         view.setOnCheckedChangeListener(new FilterRadioCheckListener(activity)); builder.setView(view) .setPositiveButton(R.string.dialog_ok_button, new SourceSelectDialogListener(activity, sources)) .setNegativeButton(R.string.cancel_upper_case, new FilterConfirmListener(activity));
         builder.setTitle(activity.customDialogTitle);
         builder.create().show(); }
    /**
     * The caption shows only when filterState marks a custom source as selected, and stays hidden
     * while filterState is null.
     */
    public final void updateCustomCaption() {
        if (filterState != null && filterState.enabled) {
            customCaptionView.setVisibility(View.VISIBLE);
        } else {
            customCaptionView.setVisibility(View.GONE);
        }
    }
 }
