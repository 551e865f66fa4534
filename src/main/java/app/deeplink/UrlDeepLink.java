/*
 * Parses a deep-link URL into the shared deep-link fields. parseUrl first rewrites app-scheme and
 * shareable-viewer forms into web URLs, takes the first path segment as the link type, and parses
 * the query string. The source and type then decide which values become document, company and
 * entity ids or a time range, and a final switch maps type and operation to an action. getSource
 * reads the query, so parseUrl must run before it.
 */
package app.deeplink;

import android.net.UrlQuerySanitizer;
import android.util.Log;

import com.obmebex.mobile.restful.ConstantsHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class UrlDeepLink extends DeepLink {

    private static final String TRANSITION_MW = "companyapp:///";

    public String transitionUrl;
    public String sharableSubpath;
    public UrlQuerySanitizer query;

    /**
     * Matches the two web transition prefixes exactly, so scheme and host case must match; null is
     * not a transition URL.
     */
    public static boolean isTransitionUrl(String url) {
        if (url == null) {
            return false;
        }
        return (url.startsWith("https://app.company.example/mwTransition/") ||
                url.startsWith("http://transition.company.example/"));
    }

    @Override
    public String getUrl() {
        return transitionUrl;
    }

    @Override
    public String getSource() {
        // Prefers the short s parameter and falls back to source, giving null when neither is
        // present.
        String source = query.getValue("s");
        if (source == null) {
            source = query.getValue("source");
        }
        return source;
    }

    public void parseUrl(Object transitionUrlParam) {
        transitionUrl = (String)transitionUrlParam;
        if (transitionUrl.contains(TRANSITION_MW + "mwTransition/")) {
            transitionUrl = transitionUrl.replace(TRANSITION_MW + "mwTransition/", ConstantsHelper.DOMAIN + "/" + "mwTransition");
        } else if (transitionUrl.contains(TRANSITION_MW + "report/")) {
            transitionUrl = transitionUrl.replace("companyapp://", ConstantsHelper.DOMAIN);
        }
        // A shareable viewer URL ending in #slideCover is turned into its plain dashboard form:
        // .../sharable_dashboard_viewer/c1/p#slideCover becomes .../sharable_dashboard/c1/p, which
        // the branch below then splits.
        transitionUrl = transitionUrl != null && !transitionUrl.isEmpty() && transitionUrl.startsWith(ConstantsHelper.DOMAIN_SHAREABLE + "/sharable_dashboard_viewer/") && transitionUrl.endsWith("#slideCover") ? transitionUrl.replaceFirst("_viewer", "").replace("#slideCover", "") : transitionUrl;
        url = transitionUrl;
        try {
            URI uri = new URI(transitionUrl);
            String path = uri.getPath();
            if (path != null) {
                String[] parts = path.split("/");
                // The leading slash yields an empty first part, which is skipped for the type but
                // kept in pathSegments; so /inbox/a/b/c gives type inbox, and segment 3 is b.
                int n = parts.length > 0 && parts[0].isEmpty() ? 1 : 0;
                if (parts.length > n) {
                    type = parts[n];
                    pathSegments = Arrays.asList(parts);
                }
            }
        } catch (URISyntaxException e) {
            // A malformed URI leaves type and segments unset, but the query parsing below still
            // runs.
            Log.e("DeepLink", "Malformed URI:"+e.toString());
        }
        String url = transitionUrl;
        query = new UrlQuerySanitizer();
        query.setAllowUnregisteredParamaters(true);
        // Parameters not declared up front are kept, with ampersands and spaces allowed in their
        // values, so they can be read by name or by position.
        query.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAmpAndSpaceLegal());
        query.parseUrl(url);
        // The s parameter, matched ignoring case, marks links from mail newsletters and mail
        // dashboards, and these branches are checked before any type-based one.
        boolean fromNewsletter = query.getValue("s") != null && true == query.getValue("s").equalsIgnoreCase("mail-newsletter");
        boolean fromMailDashboard = query.getValue("s") != null && true == query.getValue("s").equalsIgnoreCase("mail-dashboard");
        if (fromNewsletter) {
            if (type.equals("mwTransition")) {
                docId = query.getValue("dId");
                companyId = query.getValue("cId");
            } else {
                // Newsletter paths carry the document id at segment 6, counting the empty leading
                // segment.
                docId = getPathSegment(6);
            }
        } else if (fromMailDashboard) {
            docId = query.getValue("dId");
            companyId = query.getValue("cId");
        } else if (type != null && type.equals("sharable_dashboard")) {
            // Path after "/sharable_dashboard/" is "<companyId>/<subpath>"
            final String pattern = "/sharable_dashboard/";
            // For example, .../sharable_dashboard/c1/views/7 gives company c1 and subpath views/7;
            // when no slash follows the company, both stay unset.
            String shareableUrl = url.substring(url.indexOf(pattern) + pattern.length());
            final int slashPos = shareableUrl.indexOf('/');
            if (slashPos >= 0) {
                companyId = shareableUrl.substring(0, slashPos);
                sharableSubpath = shareableUrl.substring(slashPos + 1);
            }
        } else if ("inbox".equals(type) && pathSegments.size() > 3) {
            entityId = pathSegments.get(3);
            // News and social inbox links read the first two query parameters, by position, as
            // start and end times.
            if ((pathSegments.contains("news") || pathSegments.contains("social")) && query.getParameterList().size() > 1) {
                setTimes(query.getParameterList().get(0).mValue, query.getParameterList().get(1).mValue);
            }
        } else if ("explore".equals(type) && query.getParameterList().size() > 2) {
            // Explore links read their parameters by position: entity id, then start time, then
            // end time.
            entityId = query.getParameterList().get(0).mValue;
            setTimes(query.getParameterList().get(1).mValue, query.getParameterList().get(2).mValue);
        } else if ("analyze".equals(type) && query.getParameterList().size() > 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
            Date startDate = null, endDate = null;
            try {
                // If only the end fails to parse, the start is still kept, so only endTime falls
                // back to 0.
                startDate = sdf.parse(query.getParameterList().get(1).mValue);
                endDate = sdf.parse(query.getParameterList().get(2).mValue);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            // Saved-search ids arrive with a savedSearch::: prefix that is stripped, so
            // savedSearch:::42 gives 42.
            entityId = query.getParameterList().get(0).mValue.replace("savedSearch:::", "");
            startTime = startDate != null ? startDate.getTime() : 0;
            endTime = endDate != null ? endDate.getTime() : 0;
        } else {
            // Any other link names its values explicitly. The company id is set first, because
            // resolveEntityId looks up the cache only when one is known.
            companyId = query.getValue("cId");
            resolveEntityId(query.getValue("id"));
            name = query.getValue("name");
            docId = query.getValue("dId");
        }
        operation = query.getValue("op");
        if (type != null) {
            switch (type) {
                case "mwTransition":
                case "transition":
                    // A transition with no op opens the document; an op other than open or
                    // translate leaves the action as it was.
                    if (operation != null) {
                        if (operation.equalsIgnoreCase("open")) {
                            action = "view_document";
                        } else if (operation.equalsIgnoreCase("translate")) {
                            action = "translate";
                        }
                    } else {
                        action = "view_document";
                    }
                    break;
                case "sharable_dashboard":
                    action = "view_document";
                    break;
                case "explore":
                    action = "search_explore";
                    break;
                case "inbox":
                    // Order matters here: a path holding both searches and news maps to
                    // more_results.
                    if (pathSegments.contains("searches") || pathSegments.contains("rssSources") || pathSegments.contains("tags")) {
                        action = "more_results";
                    } else if (pathSegments.contains("news")) {
                        action = "search_news";
                    } else if (pathSegments.contains("social")) {
                        action = "search_social";
                    }
                    break;
                case "analyze":
                    action = "search_analyze";
                    break;
                case "newsletter":
                    action = "view_document";
                    break;
                case "report":
                    // Checked in the order tag, share, open; a report path with none of them gets
                    // no action.
                    if (pathSegments.contains("tag")) {
                        action = "tag_document";
                    } else if (pathSegments.contains("share")) {
                        action = "share_document";
                    } else if (pathSegments.contains("open")) {
                        action = "view_document";
                    }
                    break;
                case "notifications":
                    action = "zentaTra";
                    break;
            }
        }
    }

    /** Sets both times, or leaves both as they are when either is not a number. */
    private void setTimes(String start, String end) {
        try {
            long startValue = Long.parseLong(start);
            long endValue = Long.parseLong(end);
            startTime = startValue;
            endTime = endValue;
        } catch (NumberFormatException e) {
            Log.e("DeepLink", "Invalid time range:" + e.toString());
        }
    }
}
