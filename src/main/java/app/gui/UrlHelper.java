package app.gui;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class UrlHelper {

    public static String getHostName(String url) {
	    try {
		    // Any failure, including a string that java.net.URL rejects, prints the stack trace
		    // and returns an empty string.
		    String host = new URL(url).getHost();

		    if (host.startsWith("www."))
			    host = host.substring(4);
		    return host;
	    } catch (Exception e) {
		    e.printStackTrace();
		    return "";
	    }
    }

    public static String normalizeUrl(String url) throws Exception {
        // Empty input throws with the message "invalid link".
        if (url.isEmpty()) {
            throw new Exception("invalid link");
        } else {
            // indexOf(...) == 0 is a prefix test, and it is case-sensitive.
            boolean hasHttpPrefix = url.indexOf("http:") == 0;
            boolean hasHttpsPrefix = url.indexOf("https:") == 0;
            if (!hasHttpPrefix) {
                if (!hasHttpsPrefix) {
                    // protocol-relative links only need the scheme
                    if (url.indexOf("//") == 0)
                        url = "http:".concat(url);
                    else
                        url = "http://".concat(url);
                }
            }
        }
        return url;
    }

    public static String readAssetText(Context context, String assetPath) {
        // A null context or an empty path returns null without opening anything.
        if (context == null || assetPath.isEmpty())
            return null;

        StringBuilder builder = new StringBuilder();
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = context.getAssets().open(assetPath);
            reader = new BufferedReader(new InputStreamReader(in));

            for (String line; (line = reader.readLine()) != null; ) {
                String trimmedLine = line.trim();

                // Lines are trimmed before the checks, so indented "//" lines are skipped too.
                // Example: lines "  a ", "", "// x" and "b" yield "a\nb\n".
                if (trimmedLine.isEmpty() || trimmedLine.startsWith("//"))
                    continue;

                builder.append(line.trim()).append('\n');
            }
            // Every kept line, the last one included, ends with '\n'.
            return builder.toString();
        } catch (IOException e) {
            // A failed open or read is logged, and the method returns null after the finally
            // block.
            Log.e("", "Error opening asset " + assetPath);
        } finally {
            // The reader is closed before the stream it wraps. A close failure is only logged and
            // doesn't change the result.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                Log.e("", "Error closing asset " + assetPath);
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

}
