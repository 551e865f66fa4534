/*
 * Checks an app's version against a remote version service and shows an Android dialog asking the
 * user to upgrade. requestVersionService builds a GET URL from the base URL, the app id and three
 * version numbers, and sends it on a new Volley queue. It then reads the first value of the JSON
 * reply. Depending on that value it calls handleUi with either the forced or the suggested texts,
 * and then reports the outcome or any error to the listener.
 */
package com.obmebex.meltwaterkit.appversionservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionServiceRequest {
    public static final String TAG = "VersionServiceRequest";
    public static final String ENDPOINT_PREFIX = "/version/check/";

    /**
     * Builds a dialog that cannot be cancelled. Only a suggested upgrade gets the later button,
     * wired to onUpdateWarningSkip, and a drawableResource of zero or less shows no icon.
     */
    public static void handleUi(final boolean isForceUpgrade, final Context context, int drawableResource, String buttonText, String title, String text, String buttonLaterText, final String playStoreLink, final DialogInterface.OnClickListener onUpdateWarningSkip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text);
        if (!isForceUpgrade) {
            builder.setNegativeButton(buttonLaterText, onUpdateWarningSkip);
        }
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setTitle(title);
        if (drawableResource > 0) {
            builder.setIcon(drawableResource);
        }
        // Together with setCanceledOnTouchOutside below, neither the back key nor a tap outside
        // closes the dialog, so only its buttons can close it.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        // show() has to run first, because an AlertDialog creates its buttons only when shown, and
        // getButton would return null before that.
        dialog.show();
        if (isForceUpgrade) {
            // Replace the default listener so the dialog stays open on a forced upgrade
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press opens the store link with ACTION_VIEW while the dialog stays on
                    // screen behind it.
                    String url = playStoreLink;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);

                }
            });
        }
    }

    public static void requestVersionService(final Context context, String baseUrl, String appId, int versionMajor, int versionMinor, int versionDev, final int drawableResource, final VersionServiceRequestListener versionServiceRequestListener, final String forceUpgradeTitle, final String forceUpgradeText, final String forceUpdateButtonText, final DialogInterface.OnClickListener onSkipSuggestedUpdateClickListener, final String suggestUpgradeTitle, final String suggestUpgradeText, final String suggestUpdateButtonText, final String suggestUpdateButtonLaterText, final String playStoreLink) {

        // A new queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(context);

        // For example, baseUrl "api", appId "app" and version 2.5.1 give
        // "api/version/check/app/version/2/5/1"; no separator is added before the prefix, so a
        // trailing slash on baseUrl doubles it.
        String url = new StringBuilder(baseUrl)
                .append(ENDPOINT_PREFIX)
                .append(appId)
                .append('/')
                .append("version/")
                .append(versionMajor)
                .append('/')
                .append(versionMinor)
                .append('/')
                .append(versionDev)
                .toString();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the first key of the reply is read, whatever its name; an empty
                        // object reports the missing-key error.
                        Iterator<String> iterator = response.keys();
                        if (iterator.hasNext()) {
                            String key = iterator.next();
                            try {
                                boolean forceUpdate = false;
                                boolean suggestUpdate = false;
                                boolean isUpToDate = false;

                                String value = response.getString(key);
                                // A value containing "error" anywhere goes to onErrorResponse
                                // instead of the outcome flags.
                                if (value != null && !value.contains("error")) {

                                    // Only an exact "ok" counts as up to date, and in that case no
                                    // dialog is shown.
                                    isUpToDate = value.equals("ok");
                                    if (!isUpToDate) {
                                        forceUpdate = value.contains("force");
                                        if (forceUpdate) {
                                            handleUi(forceUpdate, context, drawableResource, forceUpdateButtonText, forceUpgradeTitle, forceUpgradeText, null, playStoreLink, onSkipSuggestedUpdateClickListener);
                                        } else {
                                            // Any value that is neither "ok" nor forced shows the
                                            // suggested dialog, but suggestUpdate is true only if
                                            // the value contains "suggest"; for example,
                                            // "suggest_update" reports (false, true, false) while
                                            // "old" reports (false, false, false).
                                            suggestUpdate = value.contains("suggest");
                                            handleUi(forceUpdate, context, drawableResource, suggestUpdateButtonText, suggestUpgradeTitle, suggestUpgradeText, suggestUpdateButtonLaterText, playStoreLink, onSkipSuggestedUpdateClickListener);
                                        }
                                    }

                                    // The listener is called right after the dialog is shown, not
                                    // after the user answers it.
                                    versionServiceRequestListener.onResponse(forceUpdate, suggestUpdate, isUpToDate);
                                } else {
                                    versionServiceRequestListener.onErrorResponse("requestVersionService failed to get value");
                                }
                            } catch (JSONException e) {
                                // Falls back to a fixed text when the exception has no message, so
                                // onErrorResponse never gets null from this path.
                                String jsonResponseMsg = e.getMessage();
                                if (jsonResponseMsg == null) {
                                    jsonResponseMsg = "requestVersionService JSONException";
                                }
                                versionServiceRequestListener.onErrorResponse(jsonResponseMsg);
                            }
                        } else {
                            versionServiceRequestListener.onErrorResponse("requestVersionService failed to get key");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same null-message fallback applies to network and HTTP failures reported by
                // Volley.
                String error_str = error.getMessage();
                if (error_str == null) {
                    error_str = "requestVersionService VolleyError";
                }
                versionServiceRequestListener.onErrorResponse(error_str);
            }
        });

        jsonObjectRequest.setTag(TAG);
        queue.add(jsonObjectRequest);
    }
}
