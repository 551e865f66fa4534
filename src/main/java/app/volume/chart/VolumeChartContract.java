/*
 * Sets what the explore volume chart's interactor must accept: a consolidated chart response with
 * its date range, plus a call to load again.
 */
package app.volume.chart;

import com.obmebex.mobile.restful.response.explore.ConsolidatedChartDataResponse;

import app.dates.range.DateRangeFilter;

/**
 * Contract of the explore volume chart.
 */
public interface VolumeChartContract {

    interface Interactor {
        void loadVolumeData(ConsolidatedChartDataResponse response, DateRangeFilter dateRange);

        void reload();
    }
}
