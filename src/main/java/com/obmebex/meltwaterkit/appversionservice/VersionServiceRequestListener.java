/*
 * Receives the version check outcome as three flags, or an error message.
 */
package com.obmebex.meltwaterkit.appversionservice;

public interface VersionServiceRequestListener {
    void onResponse(boolean forceUpdate, boolean suggestUpdate, boolean upToDate);
    void onErrorResponse(String errorMsg);
}
