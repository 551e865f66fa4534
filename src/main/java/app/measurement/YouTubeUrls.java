/*
 * Extracts a video id by checking the host first, then the v query value, then the path.
 */
package app.measurement;

import android.net.Uri;

/**
 * Reads the video id out of a YouTube link (watch?v=, youtu.be/, /embed/, /v/, /shorts/).
 */
public class YouTubeUrls {

    /** The video id, or "" when the URL carries none. */
    public static String extractVideoId(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        // Trimmed so surrounding spaces do not end up in the host or path.
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost() != null ? uri.getHost() : "";
        // endsWith also matches subdomains; for a short link with path /abc?t=5 the last segment,
        // "abc", is the id.
        if (host.endsWith("youtu.be")) {
            String path = uri.getLastPathSegment();
            return path != null ? path : "";
        }
        // getQueryParameter throws on an opaque URI, which is why the hierarchical check comes
        // first.
        String v = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        if (v != null && !v.isEmpty()) {
            return v;
        }
        java.util.List<String> segments = uri.getPathSegments();
        // The loop stops one before the end, so a trailing marker with nothing after it returns
        // ""; /embed/abc gives "abc".
        for (int i = 0; i < segments.size() - 1; i++) {
            String segment = segments.get(i);
            if (segment.equals("embed") || segment.equals("v") || segment.equals("shorts")) {
                return segments.get(i + 1);
            }
        }
        return "";
    }
}
