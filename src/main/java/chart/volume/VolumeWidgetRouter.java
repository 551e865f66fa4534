/*
 * Volume router that adds nothing to ExposureWidgetRouter: it passes the presenter straight to the
 * parent constructor, so all of its routing is inherited.
 */
package chart.volume;

import chart.exposure.ExposureWidgetRouter;
import chart.widget.WidgetPresenter;

/**
 * Router of the volume, average-sentiment and top-sources pages; builds the page like every
 * widget router.
 */
public class VolumeWidgetRouter extends ExposureWidgetRouter {

    public VolumeWidgetRouter(WidgetPresenter presenter) {
        super(presenter);
    }
}
