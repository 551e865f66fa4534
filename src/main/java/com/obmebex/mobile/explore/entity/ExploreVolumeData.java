/*
 * Media exposure points under ExploreData, plus a check for whether any point has volume.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.List;

/**
 * Generic entity for explore volume data
 */
public class ExploreVolumeData extends ExploreData {
    @Expose
    @SerializedName("dataPoints")
    public List<MediaExposureDataPoint> dataPoints;

    public List<MediaExposureDataPoint> getDataPoints() {
        return dataPoints;
    }

    /**
     * Returns at the first point with volume above zero. A null or empty list, or all volumes zero
     * or below, gives false.
     */
    public boolean hasVolume() {
        if (dataPoints != null) {
            for (MediaExposureDataPoint dataPoint : dataPoints) {
                if (dataPoint.getVolume() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
