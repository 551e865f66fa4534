/*
 * Reuses the exposure interactor fixed to media exposure requests and adds no code of its own.
 */
package chart.volume;

import chart.exposure.ExposureWidgetInteractor;

/**
 * Loads the daily document volumes of a volume widget.
 */
public class VolumeWidgetInteractor extends ExposureWidgetInteractor {

    public VolumeWidgetInteractor() {
        // Share-of-voice mode selects the media exposure request, which carries the daily volumes.
        super(MODE_SHARE_OF_VOICE);
    }
}
