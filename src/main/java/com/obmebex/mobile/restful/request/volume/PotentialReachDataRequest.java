/*
 * Reuses the media-exposure request and its parsing unchanged, switching only the requested object
 * to date reach histograms.
 */
package com.obmebex.mobile.restful.request.volume;

import com.obmebex.mobile.restful.RestfulResponseConsumer;

public class PotentialReachDataRequest extends MediaExposureDataRequest {

    public PotentialReachDataRequest(RestfulResponseConsumer consumer, String domain, String urlPathPrefix) {
        super(consumer, domain, urlPathPrefix);
        insObject = "dateReachHistograms";
    }
}
