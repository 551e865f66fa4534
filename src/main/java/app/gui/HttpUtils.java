/*
 * Static helpers for checking the network, showing one app-wide alert dialog, and building,
 * encoding and parsing URL query strings. The static dialog field holds the current dialog:
 * showDialog cancels a showing one before it creates the next, and the cancel and dismiss
 * listeners clear the field. buildQuery joins a map into "?k=v&..." without encoding it, while
 * parseQuery splits a URL's query and decodes both sides of each pair as UTF-8.
 */
package app.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.obmebex.mobile.R;

import app.categories.AppApplication;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtils {
    /**
     * Null whenever no dialog is stored, because cancel, dismiss and a failed show all reset it.
     */
    public static AlertDialog dialog;

    public static boolean isNetworkAvailable() {
        // Uses the application instance rather than a caller context, so AppApplication.instance
        // must already be set.
        ConnectivityManager connectivityManager = ((ConnectivityManager) AppApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts, so true does not promise a finished
        // connection.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static void showDialog(final Context activity, final String title,
            final String message, final DialogInterface.OnClickListener listener, final boolean modal) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            final AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setMessage(message).setPositiveButton(R.string.dialog_ok_button, listener);
            if (title != null) {
                b.setTitle(title);
            }
            // The modal argument is passed as the cancelable flag, so true lets the back key
            // cancel the dialog.
            b.setCancelable(modal);
            dialog = b.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    // Release dialog reference
                    HttpUtils.dialog = null;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // Release dialog reference
                    HttpUtils.dialog = null;
                }
            });
            // Touches outside the dialog never dismiss it, whatever modal is.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    /**
     * Joins the entries in the map's iteration order as key=value without encoding them. For
     * example, {a=1, b=2} gives "?a=1&b=2" and an empty map gives "". The iterator removes each
     * entry, so the caller's map is empty afterwards and must support removal.
     */
    public static String buildQuery(final Map<String, String> params) {
        String p = "";
        if (params.size() < 1) {
            return "";
        }
        for (final Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<String, String> entry = it.next();
            p = new StringBuilder(p).append("&").append(entry.getKey()).append("=").append(entry.getValue()).toString();
            it.remove();
        }
        // Replaces the "&" that the loop put before the first pair with "?".
        p = new StringBuilder("?").append(p.substring(1)).toString();
        return p;
    }

    public static String urlEncode(final String str) {
        String ret = str;
        try {
            // URLEncoder writes spaces as "+", so they are changed to "%20": "a b" becomes
            // "a%20b". A literal "+" is already "%2B". On failure the input comes back unchanged.
            ret = URLEncoder.encode(str, "utf-8").replaceAll("\\+", "%20");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String urlDecode(final String str) {
        String ret = str;
        try {
            ret = URLDecoder.decode(str, "utf-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Splits the query on "&" and each pair at its first "=". A LinkedHashMap keeps the query
     * order, and a repeated key keeps its last value. For example, "?a=1&b=x%20y" gives {a=1, b="x
     * y"}. For a pair with no "=", indexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static Map<String, String> parseQuery(final URL url) throws UnsupportedEncodingException {
        final Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        final String query = url.getQuery();
        if (query != null) {
            final String[] pairs = query.split("&");
            for (final String pair : pairs) {
                final int idx = pair.indexOf("=");
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return query_pairs;
    }

}
