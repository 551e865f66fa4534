/*
 * Presents a volume chart broken down by country. showTopLocationsData fills the country codes and
 * legend entries from the first result set and draws the chart. A later legend tap, handled by
 * requestData, picks the country at the tapped index. That selection then narrows the search built
 * by buildSearchParameters. The country code list and the legend list are filled together, so they
 * stay aligned by index.
 */
package app.volume;

import chart.widget.TopLocationsWidgetView;
import chart.widget.VolumeChartPresenter;
import app.dates.range.DateRangeFilter;
import app.gui.GuiHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetFilters;
import com.obmebex.mobile.widgets.top_locations_widget_module.entity.TopLocationsDataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryVolumeWidget extends VolumeChartPresenter implements TopLocationsWidgetView {

    public String selectedCountry;
    public List<String> countryCodes;

    public CountryVolumeWidget(final WidgetDefinition widgetDefinition, final String view) {
        super(widgetDefinition, view);
    }

    @Override
    public void applyFilters(final FilteredDocumentSearchParameters filteredDocumentSearchParameters) {
        // Only the widget's language and sentiment filters are copied. Without filters, the
        // parameters stay as they are.
        WidgetFilters filters = widgetDefinition.getFilters();

        if (filters != null) {
            if (filters.getLanguage() != null) {
                filteredDocumentSearchParameters.setLanguage(filters.getLanguage().getValue());
            }

            if (filters.getSentiment() != null) {
                filteredDocumentSearchParameters.setSentiment(filters.getSentiment().getValue());
            }

        }
    }

    @Override
    public FilteredDocumentSearchParameters buildSearchParameters() {
        FilteredDocumentSearchParameters filteredDocumentSearchParameters = super.buildSearchParameters();
        // A country is added as a one-element list only after a legend entry was picked. A null or
        // empty selection leaves the search unrestricted by country.
        if (selectedCountry != null && !selectedCountry.isEmpty()) {
            ArrayList<String> country = new ArrayList<>();
            country.add(selectedCountry);
            filteredDocumentSearchParameters.setCountry(country);
        }

        return filteredDocumentSearchParameters;
    }

    @Override
    public void requestData(JsonObject legendSelectionData) {
        JsonElement indexElement = legendSelectionData.get("index");

        // A selection without an index is ignored, and no data is requested.
        if (indexElement == null) {
            return;
        }

        int indexPicked = indexElement.getAsInt();
        // showTopLocationsData must have filled countryCodes and legends first, and the index must
        // lie within them. For example, index 2 picks the third country code and the third legend
        // key as the title.
        selectedCountry = countryCodes.get(indexPicked);
        title = legends.get(indexPicked).getKey();

        super.requestData(legendSelectionData);
    }

    @Override
    public void showTopLocationsData(final List<VolumeDataResponse.Agent<TopLocationsDataPoint>> data,
                                     final DateRangeFilter dateRangeFilter) {

        // Empty data leaves the earlier country codes and legends unchanged. Only the first result
        // set is used.
        if (data.size() > 0) {
            VolumeDataResponse.Agent<TopLocationsDataPoint> topLocationsResults = data.get(0);
            List<TopLocationsDataPoint> points = topLocationsResults.getPointSet();

            countryCodes = new ArrayList<>();
            legends = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                TopLocationsDataPoint dataPoint = points.get(i);
                String countryCode = dataPoint.getCountry();
                String country = null;
                // The display name uses the device's language; for example, language "en" with
                // code "DE" gives "Germany". A null code yields a null name but is still added, so
                // both lists stay aligned.
                if (countryCode != null) {
                    country = new Locale(Locale.getDefault().getLanguage(), countryCode).getDisplayCountry();
                }

                countryCodes.add(countryCode);
                String formattedCount = GuiHelper.formatCount(dataPoint.getVolume());
                legends.add(new LegendDataObject(country, formattedCount));
            }

            // The chart is drawn only after both lists are rebuilt, so later index lookups match
            // what is shown.
            showVolumeChart(points, dateRangeFilter, topLocationsResults.getId());
        }
    }
}
