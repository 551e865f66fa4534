/*
 * Static helpers. The one-argument encode and normalizeId both URL-encode an id through urlEncode.
 * The two-argument encode wraps an encoded page URL in a translate link. checkNotEmpty throws for
 * null or empty text.
 */
package encoding;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Encodes search/source ids the way they are stored and sent (URL encoding), builds translate
 * URLs and checks required strings.
 */
public class IdEncoder {

    public static final String TRANSLATE_URL = "http://translate.google.com/translate";

    /** URL-encodes an id; the database stores search and source ids in this form. */
    public static String encode(String id) {
        if (id == null) {
            return null;
        }
        return urlEncode(id);
    }

    /** The id in the form the database stores it. */
    public static String normalizeId(String id) {
        return encode(id);
    }

    /** The translate URL of a page from the given language into the device language. */
    public static String encode(String url, String fromLanguage) {
        return TRANSLATE_URL + "?sl=" + fromLanguage + "&tl=" + Locale.getDefault().getLanguage()
                + "&u=" + urlEncode(url);
    }

    /** UTF-8 URL encoding with spaces as %20 (the form the back end uses for ids). */
    private static String urlEncode(String value) {
        try {
            // URLEncoder writes spaces as '+', and the replace turns them into %20, so "my search"
            // becomes "my%20search". A literal plus is already encoded as %2B, so the replace
            // touches only spaces.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static void checkNotEmpty(String value, String message) {
        // TextUtils.isEmpty treats null and "" alike, so both throw with the given message.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
