/*
 * Holds a color map read by Gson whose keys are Base64-encoded input ids. On first request it
 * builds and caches a copy keyed by the decoded ids.
 */
package com.obmebex.mobile.dashboards.common;

import android.util.Base64;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class DashboardInputsToColor {
    @SerializedName("colors")
    @Expose
    public Map<String, String> inputIdsToColor;
    public Map<String, String> decodedInputIdsToColor;

    public Map<String, String> getDecodedInputIdsToColor() {
        if(inputIdsToColor == null) return null;
        // The decoded map is built once, so later changes to inputIdsToColor are not reflected.
        if (decodedInputIdsToColor == null) {
            decodedInputIdsToColor = new HashMap<>();
            for (String encodedName: inputIdsToColor.keySet()) {
                try {
                    byte[] decodeResult = Base64.decode(encodedName, Base64.NO_WRAP);
                    // Keys that decode to nothing are dropped, and keys that throw are logged and
                    // dropped, so one bad key does not lose the rest.
                    if (decodeResult.length == 0) continue;
                    // Decodes with the platform default charset; two keys that decode to the same
                    // id keep whichever is visited last.
                    String id = new String(decodeResult);
                    decodedInputIdsToColor.put(id, inputIdsToColor.get(encodedName));
                } catch (Exception e) {
                    Log.e("MW", "Error decoding: " + encodedName);
                }
            }
        }
        return decodedInputIdsToColor;
    }
}
