/*
 * Base presenter for a chart widget. It indexes the definition's inputs by id, tracks the selected
 * input and active date range, and turns a widget tap into a filtered document search handed to
 * the router. attachView loads the cached range for rangeKey and enables the interactor's
 * receiver, and detachView disables it again. Errors and loading state reach the view only while
 * one is attached. requestData refreshes the selected input before calling sendSearch, so searches
 * started there use the definition's current first input.
 */
package chart.widget;

import android.text.Spanned;
import android.text.SpannedString;

import com.google.gson.JsonObject;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetFilters;
import com.obmebex.mobile.widgets.entity.WidgetInput;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.categories.AppCache;
import app.dates.range.DateRangeFilter;
import app.document.MvpPresenter;

public abstract class WidgetPresenter<DATA_TYPE> extends MvpPresenter<ChartWidgetView<DATA_TYPE>, WidgetRouter, WidgetInteractorInput>
		implements WidgetStateContract {

	public WidgetDefinition widgetDefinition;

	/**
	 * Key into AppCache whose config supplies the date range on each attach; the volume presenter
	 * also passes it when initialising chart colours.
	 */
	public String rangeKey;
	public WidgetInput selectedInput;
	public String title;
	public DateRangeFilter dateRange;

	/**
	 * Stays null when the definition lists no inputs; hasInputs and the fragment's refresh treat
	 * null the same as empty.
	 */
	public HashMap<String, WidgetInput> inputsById;

	public WidgetPresenter(WidgetDefinition widgetDefinition, String rangeKey) {
		this.widgetDefinition = widgetDefinition;
		this.rangeKey = rangeKey;

		List<WidgetInput> inputList = widgetDefinition.getSettings().getInputs();
		if (inputList != null && inputList.size() > 0) {

			inputsById = new HashMap<>();

			for (WidgetInput input : inputList) {

				// skip null input objects
				if (input == null) continue;

				// A later input with the same id replaces the earlier one in the map.
				inputsById.put(input.getId(), input);
			}
		}
	}

	/**
	 * Each filter is copied only when it is present; missing ones leave the search parameters
	 * untouched.
	 */
	public void applyFilters(FilteredDocumentSearchParameters searchParams) {
		WidgetFilters filters = widgetDefinition.getFilters();

		if (filters != null) {
			if (filters.getCountry() != null) {
				searchParams.setCountry(filters.getCountry().getValue());
			}

			if (filters.getLanguage() != null) {
				searchParams.setLanguage(filters.getLanguage().getValue());
			}

			if (filters.getSentiment() != null) {
				searchParams.setSentiment(filters.getSentiment().getValue());
			}
		}
	}

	/**
	 * Stores the id of the selected input in the search parameters property
	 * that matches its input type.
	 *
	 * @return The search parameters that can be used to request document results.
	 */
	public FilteredDocumentSearchParameters buildSearchParameters() {
		FilteredDocumentSearchParameters searchParams = new FilteredDocumentSearchParameters();

		if (selectedInput != null) {
			List<String> idList = new ArrayList<>();
			idList.add(selectedInput.getId());

			// Types other than the five listed fall through, so no id list is filled. News,
			// broadcast and social all go to agents.
			switch (selectedInput.getInputType()) {
				case "news":
					searchParams.setAgents(idList);
					break;
				case "broadcast":
					searchParams.setAgents(idList);
					break;
				case "rss":
					searchParams.setRssFeeds(idList);
					break;
				case "social":
					searchParams.setAgents(idList);
					break;
				case "tags":
					searchParams.setTags(idList);
					break;
			}
		}

		return searchParams;
	}

	/**
	 * Copies onto the parameters the same three input fields that sendSearch sets from its
	 * arguments.
	 */
	public void applyInput(FilteredDocumentSearchParameters searchParams, WidgetInput input) {
		searchParams.setInputId(input.getId());
		searchParams.setInputName(input.getName());
		searchParams.setStatInputType(input.getStatInputType());
	}

	@Override
	public WidgetDefinition getWidgetDefinition() {
		return widgetDefinition;
	}

	/**
	 * With no selected input, empty strings are sent as the id, name and type.
	 */
	public void requestData(JsonObject additionalParams) {
		refreshInputState();

		if (selectedInput == null) {
			sendSearch(additionalParams, "", "", "");
		}
		else {
			sendSearch(additionalParams, selectedInput.getId(), selectedInput.getName(), selectedInput.getStatInputType());
		}
	}

	public void sendSearch(JsonObject additionalParams, String inputId, String inputName, String inputType) {
		String titleText = widgetDefinition.getTitle();
		// A null title becomes an empty span, so the router receives non-null header text.
		if (titleText == null) titleText = "";
		Spanned headerTitle = new SpannedString(titleText);

		FilteredDocumentSearchParameters searchParams = buildSearchParameters();
		searchParams.setDateRange(new Date(), dateRange);
		searchParams.setInputId(inputId);
		searchParams.setInputName(inputName);
		searchParams.setStatInputType(inputType);

		getInteractorInput().updateWidget(widgetDefinition);

		applyFilters(searchParams);

		WidgetRouter router = getRouter();

		// Without a router, the parameters are built and then dropped.
		if (router != null) {

			// title stays null until refreshInputState finds an input, so it is turned into an
			// empty string before the tab title is built.
			if (title == null) title = "";
			Spanned searchTabTitle = new SpannedString(this.title);

			router.navigateToSearch(headerTitle, searchTabTitle, searchParams);
		}
	}

	public void selectDefaultInput() {
		// The first configured entry is chosen; with no inputs nothing is selected.
		List<WidgetInput> inputs = widgetDefinition.getSettings().getInputs();
		selectedInput = (inputs == null || inputs.isEmpty()) ? null : inputs.get(0);
	}

	/**
	 * requestData calls this; the volume presenter overrides it to select the input without
	 * setting a title, which leaves title unchanged.
	 */
	public void refreshInputState() {
		selectDefaultInput();

		title = selectedInput != null ? selectedInput.getName() : null;
	}

	@Override
	public boolean hasInputs() {
		return inputsById != null && !inputsById.isEmpty();
	}

	@Override
	public void detachView() {
		super.detachView();

		// The receiver is turned off so broadcasts stop driving a presenter that has no view.
		WidgetInteractorInput interactor = getInteractorInput();
		if (interactor != null) {
			interactor.setReceiverEnabled(false);
		}
	}

	@Override
	public void onDataError(Object error, DateRangeFilter updatedRange) {
		// The range is stored before the view is told, because the fragment's showError reads
		// presenter.dateRange back into its adapter.
		dateRange = updatedRange;

		ChartWidgetView<DATA_TYPE> view = getView();
		if (view != null) {
			view.showError(error);
		}
	}

	@Override
	public void showLoading() {
		ChartWidgetView<DATA_TYPE> view = getView();
		if (view != null) {
			view.setBusy(true);
		}
	}

	@Override
	public void attachView(ChartWidgetView<DATA_TYPE> view) {
		super.attachView(view);

		// The cached config replaces any range held before, and it is set before the receiver is
		// enabled.
		this.dateRange = AppCache.getDataCache(rangeKey).config;

		WidgetInteractorInput interactor = getInteractorInput();
		if (interactor != null) {
			interactor.setReceiverEnabled(true);
		}
	}
}
