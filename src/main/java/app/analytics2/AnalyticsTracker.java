/*
 * Builds analytics properties for document, search, account, dashboard and onboarding actions, and
 * sends them through one Segment client, plus a Firebase event when the app comes to the
 * foreground. Most track methods fill a Properties map, often through buildDocumentProperties or
 * fillDocumentProperties, and add the shared tab and entry point from tabNames. They then pass the
 * map to a send method that sets the integration flags and may flush. All state is static:
 * initAnalytics creates the client and context lazily, and lastForegroundTime and lastLoginTime
 * limit how often foreground events and login identification fire. The class cannot load unless
 * AppApplication.instance is already set, because the display field reads it during static
 * initialization.
 */
package app.analytics2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.deeplink.TaggedValue;
import app.dates.range.DateRangeFilter;
import app.explore.ExploreQuery;
import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchPill;
import app.gui.DateHelper;

import app.ui.ViewInflater;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.analytics.AnalyticsForegroundRequest;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import explore.ExploreSourceCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * AnalyticsTracker tracks all app anlytics via segment.io
 */
public class AnalyticsTracker {
  /**
   * Set to the application instance by initAnalytics and null until then. Methods that call
   * Analytics.with(context) without calling initAnalytics themselves rely on an earlier call
   * having set it.
   */
  public static Context context;
  /**
   * This client is registered as the Segment singleton, so Analytics.with(context) returns this
   * same object and flushing it covers the events just tracked.
   */
  public static Analytics segmentAnalytics;

  /**
   * Key 1 holds the current tab name and key 0 the entry point. addTabAndEntryPoint copies both
   * into each map it is given, as null when a key is absent.
   */
  public final static Map<Integer, String> tabNames = new ArrayMap<>();
  /**
   * Resolved once during static initialization, so AppApplication.instance must be set before this
   * class is first used. Both the screen resolution and the orientation are read from this
   * display.
   */
  public static Display display =
    ((WindowManager) AppApplication.instance.getSystemService(Context.WINDOW_SERVICE)).
                                              getDefaultDisplay();
  public static DisplayMetrics displayMetrics    = new DisplayMetrics();
  /**
   * Cache for getScreenResolution; null means the display has not been measured yet.
   */
  public static String         screenResolution  = null;

  /**
   * One window in milliseconds, shared by repeat foreground events and repeat login
   * identification: 8000 allows at most one of each per 8 seconds.
   */
  public static long           sessionTimeoutMillis  = 8000;
  /**
   * Updated only when trackForeground succeeds. Its starting value of 0 lets the first call pass
   * the time check.
   */
  public static long           lastForegroundTime    = 0;
  public static long           lastTrackedTime       = 0;
  /**
   * Set only by a successful identify in trackLoginIfDue. It stays unchanged when no user or
   * company is cached, so the next call tries again.
   */
  public static long           lastLoginTime         = 0;

  /**
   * Bundle keys that createForegroundBundle uses for the Firebase foreground event.
   */
  public static String timestampKey = "timestamp";
  public static String environmentKey = "environment";

  /**
   * Sends an open event and always flushes. A null document sends nothing. A document without a
   * stat URL makes buildDocumentProperties return null, and sendDocumentEvent then drops the
   * event.
   */
  public static void trackOpenDocument(Document doc, String parentType,
                                       String entryPoint, String path, String mediaIndex,
                                       String componentClass) {
    if (doc == null) {
      return;
    }

    Properties properties = buildDocumentProperties(
      "open",
      doc, parentType, entryPoint, path, mediaIndex,
      null, componentClass);

    sendDocumentEvent(true, properties);
  }

  /**
   * The label is reset_sentiment or change_sentiment. A null entry point is passed, so source
   * becomes android, and the caller's flag decides whether to flush.
   */
  public static void trackSentimentChange(Document doc, String parentType,
                                          String entryPoint, String path, String mediaIndex,
                                          boolean reset, boolean flush, String componentClass) {
    String label = reset ? "reset_sentiment"
      : "change_sentiment";

    Properties properties = buildDocumentProperties(
      label, doc, parentType, null, path, mediaIndex,
      null, componentClass);

    sendDocumentEvent(flush, properties);
  }

  /**
   * Builds the same sentiment event from a DocModel. The model's language and excerpt fill the URL
   * and id slots of fillDocumentProperties, and its saved flag fills the premium slot.
   */
  public static void trackDocModelSentimentChange(DocModel docModel, String parentType,
                                          String entryPoint, String path, String mediaIndex,
                                          boolean reset, boolean flush, String componentClass) {
    String label = reset ? "reset_sentiment"
                         : "change_sentiment";

    Properties properties = null;

    // A null or empty language leaves properties null, which sendDocumentEvent logs and then drops
    // without tracking.
    if(docModel.language != null && !docModel.language.isEmpty()) {
      // With a null tag, resolveTags chooses between mediaIndex and the model's joined tags.
      String tag = resolveTags(docModel.tags, null, mediaIndex, componentClass);
      properties = fillDocumentProperties(
        label, parentType, null, path, mediaIndex,
        componentClass, docModel.saved, tag, docModel.language, docModel.excerpt,
        getSentimentLabel(docModel.sentiment));
    } else {
      Log.e("MWAnalytics", "Empty docModel url");
    }

    sendDocumentEvent(flush, properties);
  }

  /**
   * Adds shareMechanism to the document properties. The null check is needed because properties
   * are null when the document has no stat URL.
   */
  public static void trackShareDocument(Document doc, String parentType,
      String entryPoint, String path, String mediaIndex, String shareMechanism, String componentClass) {
    if (doc != null) {
      Properties properties = buildDocumentProperties(
        "share",
        doc, parentType, entryPoint, path, mediaIndex,
        null, componentClass);
      if (properties != null) {
        properties.put("shareMechanism", shareMechanism);
      }
      sendDocumentEvent(true, properties);

    } else {
      Log.e("ANALYTICS", "Invalid current document");
    }
  }

  /**
   * dataId fills the mediaIndex slot here. It becomes input_name and, for AnalyticsManager
   * components, also the tag name.
   */
  public static void trackTranslate(Document doc, final String parentType,
                                    final String entryPoint, final String p, final String dataId,
                                    final String componentType) {
    if (doc != null) {
      Properties properties = buildDocumentProperties(
        "translate",
        doc, parentType, entryPoint, p, dataId, null,
        componentType);
      sendDocumentEvent(true, properties);
    }
    else {
      Log.e("ANALYTICS", "Invalid current document");
    }
  }

  /**
   * A null entry point is passed, so the source of a hide event is android.
   */
  public static void trackHideDocument(Document doc, String parentType,
                                        String entryPoint, String p, String dataId,
                                        String componentClass) {
    if (doc != null) {
      Properties properties = buildDocumentProperties(
        "hide",
        doc, parentType, null, p, dataId, null, componentClass);

      sendDocumentEvent(true, properties);
    } else {
      Log.e("ANALYTICS", "Invalid current document");
    }
  }

  /**
   * The literal android is passed as entry point, which is also what fillDocumentProperties uses
   * for null. doc must be non-null because buildDocumentProperties reads its stat URL directly.
   */
  public static void trackDuplicateDocument(Document doc, String parentType,
      String p, String dataId, String componentClass) {
    Properties properties = buildDocumentProperties(
        "duplicate",
      doc, parentType, "android", p, dataId, null,
              componentClass);

    sendDocumentEvent(true, properties);
  }

  /**
   * initAnalytics must run first, because sendEvent uses context and segmentAnalytics without
   * initializing them.
   */
  public static void trackWhatsNew(String label) {
    initAnalytics();

    sendEvent("Whats New Operation", createWhatsNewProperties(label));
  }

  /**
   * map must be non-null. Its entries are added after the base properties, so a key such as label
   * in the map replaces the base value.
   */
  public static void trackWhatsNewWithProperties(String label, Map<String, Object> map) {
    initAnalytics();

    Properties properties = createWhatsNewProperties(label);

    // Add possible map properties
    if(map.size() > 0) {
      for(Map.Entry<String, Object> entry : map.entrySet())
      {
        String key = entry.getKey();
        Object value = entry.getValue();
        properties.put(key, value);
      }
    }

    sendEvent("Whats New Operation", properties);
  }

  /**
   * Always tracked as Account Operation with both integration flags off, and flushed at once. Map
   * entries are written last and can overwrite any default key, including label and source.
   */
  public static void trackAccountOperation(String label,
                                           String entryPoint, HashMap<String, String> map) {
    initAnalytics();

    Properties properties = new Properties();
    properties.put("label", label);

    // Global properties
    properties.put("operatingSystem", Build.VERSION.RELEASE);
    properties.put("deviceOrientation", getDeviceOrientation());

    if (entryPoint != null) {
      properties.put("source", entryPoint);
    } else {
      properties.put("source", "android");
    }
    properties.put( "destinationApp", "android");


    properties.put( "device", Build.MODEL);
    properties.put("screenResolution", getScreenResolution());

    addTabAndEntryPoint(properties);

    Options integrations = new Options();
    integrations.setIntegration("Iron.io", false);
    integrations.setIntegration("Intercom", false);

    if (map != null) {
      for (Map.Entry<String, String> entry : map.entrySet()) {
        String key = entry.getKey();
        Object value = entry.getValue();
        properties.put(key, value);
      }
    }

    Analytics.with(context).track("Account Operation", properties, integrations);
    segmentAnalytics.flush();
  }

  /**
   * shareableDashboard must be non-null. The entry point is stored as parentType, while source is
   * always android. Unlike the other account-style events, this one turns the second integration
   * flag on.
   */
  public static void trackSharedDashboard(String label,
                                          ShareableDashboard shareableDashboard,
                                          String shareType,
                                          String entryPoint) {
    initAnalytics();

    Properties properties = new Properties();
    properties.put("sharedDashboardId", shareableDashboard.getRawDashboardId());
    properties.put("sharedDashboardName", shareableDashboard.getName());
    properties.put("sharedDashboardUrl", shareableDashboard.getURL());

    addTabAndEntryPoint(properties);

    if (shareType != null) properties.put("shareMechanism", shareType);
    if (entryPoint != null) properties.put("parentType", entryPoint);

    properties.put("label", label);
    properties.put("source", "android");

    Options integrations = new Options();
    integrations.setIntegration("Iron.io", false);
    integrations.setIntegration("Intercom", true);

    Analytics.with(context).track("Shared Dashboard Operation", properties, integrations);
    segmentAnalytics.flush();
  }

  /**
   * Records the link the user chose, with device details but without the tab and entry point
   * properties.
   */
  public static void trackChooseMobileApp(String link) {
    initAnalytics();

    Properties properties = new Properties();
    properties.put("label", "choose_mobile_app");
    properties.put("source", "android");
    properties.put("destination_url", link);
    properties.put("operatingSystem", Build.VERSION.RELEASE);
    properties.put("deviceOrientation", getDeviceOrientation());
    properties.put("device", Build.MODEL);
    properties.put("screenResolution", getScreenResolution());

    Options integrations = new Options();
    integrations.setIntegration("Iron.io", false);
    integrations.setIntegration("Intercom", false);

    Analytics.with(context).track("Interstitial Choice",
      properties, integrations);
    segmentAnalytics.flush();
  }

  /**
   * The login account operation is sent even when trackLoginIfDue skips identification. A
   * successful identify here moves lastLoginTime, so trackForeground returns false for the next
   * sessionTimeoutMillis.
   */
  public static void trackLoginEvent(String entryPoint) {
    AppCache.autoRefresh = false;
    trackLoginIfDue(sessionTimeoutMillis);

    //Attach the entry point to the account operation 'login' event
    trackAccountOperation("login", entryPoint, null);
  }

  /**
   * Returns true only when both the foreground window and the login window have passed and a user
   * and a company are cached. Example with the 8000 ms window: the last foreground was at 10000
   * and the last login at 15000. A call at 20000 passes the first check (20000 > 18000), but 20000
   * < 23000, so trackLoginIfDue returns false, nothing is sent and lastForegroundTime stays 10000.
   */
  public static boolean trackForeground() {
    long now = System.currentTimeMillis();
    AppCache.autoRefresh = false;

    // The && short-circuits, so identification is only attempted after the foreground window has
    // elapsed.
    if (now > lastForegroundTime + sessionTimeoutMillis &&
      trackLoginIfDue(sessionTimeoutMillis)) {

      trackAccountOperation("foreground", null, null);

      // Updated only on success, so a failed attempt leaves the next call free to try again.
      lastForegroundTime = now;

      // The server request is sent and not awaited. Every callback is empty, so its success or
      // failure has no effect here.
      new AnalyticsForegroundRequest(new RestfulResponseConsumer() {
        @Override public void onRequestSuccess(String name, Object identifier) { }
        @Override public void onRequestFailure(String name, Object identifier) { }
        @Override public void cancelRequest() { }
      }).submit();

      // Null when no user is cached; in that case only the Firebase event is skipped.
      Bundle params = createForegroundBundle();
      if(params != null)
        FirebaseAnalytics.getInstance(AppApplication.instance).logEvent("foreground", params);
      return true;
    }

    return false;
    }

  /**
   * Returns null when no user is cached. The timestamp is the date in the default time zone, then
   * a comma and space, then the time. The device's 24-hour setting chooses 24-hour time, or
   * 12-hour time followed by the lower-cased am/pm marker.
   */
  public static Bundle createForegroundBundle() {
    if(AppCache.user == null)
      return null;

    Bundle params = new Bundle();
    params.putString("user_id", AppCache.user.getId());
    params.putString(environmentKey, ConstantsHelper.ENVIRONMENT);

    Date now = new Date();
    boolean use24Hour = DateFormat.is24HourFormat(AppApplication.instance);
    TimeZone zone = TimeZone.getDefault();
    SimpleDateFormat dateFormat = DateHelper.monthDayYear;
    // The zone is set on the DateHelper formatter objects themselves, since they are read as
    // fields, so they keep this zone after the call.
    dateFormat.setTimeZone(zone);
    String timestamp;
    if (use24Hour) {
      SimpleDateFormat timeFormat = DateHelper.time24;
      timeFormat.setTimeZone(zone);
      timestamp = dateFormat.format(now) + ", " + timeFormat.format(now);
    } else {
      SimpleDateFormat timeFormat = DateHelper.time12;
      timeFormat.setTimeZone(zone);
      timestamp = dateFormat.format(now) + ", " + timeFormat.format(now)
        + DateHelper.amPm.format(now).toLowerCase(Locale.getDefault());
    }
    params.putString(timestampKey, timestamp);

    return params;
  }

  /**
   * label, grouping and the two flags get fixed values. The label argument goes to input_type,
   * source goes to sort_by, and from and to go to the date properties. Unlike most methods here,
   * it omits tab and entry point.
   */
  public static void trackContentStream(String label, int size,
      String parentType, String source, String type, String from, String to) {
    Properties properties = new Properties();

    properties.put("label", "view");
    properties.put("grouping", "close");
    properties.put("hit_sentence_flag", "true");
    properties.put("image_flag", "true");
    properties.put("input_type", label);
    properties.put("from_date", from);
    properties.put("to_date", to);
    properties.put("number_of_results_shown", size);
    properties.put("parent_type", parentType);
    properties.put("sort_by", source);
    properties.put("source", "android");
    properties.put("stream_type", type);

    initAnalytics();

    Options integrations = new Options();
    integrations.setIntegration("Iron.io", true);
    integrations.setIntegration("Intercom", false);

    Analytics.with(context).track("Content_Stream", properties, integrations);
    segmentAnalytics.flush();
  }

  /**
   * Returns null when the stat URL is null or empty, and each send method treats that as nothing
   * to send. Otherwise the stat URL becomes documentUrl, and premium, tags and sentiment come from
   * the document.
   */
  public static Properties buildDocumentProperties(
    String label, Document doc, String parentType,
    String entryPoint, String path, String mediaIndex,
    String tag, String componentClass) {
    final String docUrl = doc.getStatUrl();
    if (docUrl != null && !docUrl.isEmpty()) {
      String tags = resolveTags(doc.getTags(), tag, mediaIndex, componentClass);

      return fillDocumentProperties(
        label, parentType, entryPoint, path, mediaIndex,
        componentClass, doc.isPremium(), tags, docUrl, doc.getDocumentId(),
        getSentimentLabel(doc.getSentiment()));
    }
    else {
      Log.e("MWAnalytics", "Empty document url");
      return null;
    }
  }

  /**
   * An explicit tag always wins. Without one, components named AnalyticsManager use mediaIndex as
   * the tag. Any other component joins the document tags with a pipe, so [a, b] becomes a|b.
   */
  public static String resolveTags(List<String> docTagList, String tagStr, String mediaIndex, String componentClass) {
    String tags = tagStr;
    if (tags == null) {
      if (componentClass != null && componentClass.equals("AnalyticsManager")) {
        tags = mediaIndex;
      } else {
        tags = TextUtils.join("|", docTagList);
      }
    }
    return tags;
  }

  /**
   * p becomes input_id, mediaIndex becomes input_name and componentClass becomes input_type, each
   * as an empty string when null. A null entryPoint makes source android.
   */
  public static Properties fillDocumentProperties(
    String label, String parentType,
    String entryPoint, String p, String mediaIndex,
    String componentClass, boolean premium, String tags, String docUrl, String documentId,
    String sentimentStr) {
    Properties properties = new Properties();

    properties.put("label", label);
    properties.put("source",
      entryPoint == null ? "android" : entryPoint);
    properties.put("destinationApp",
      "android");
    properties.put("documentUrl", docUrl);
    properties.put("documentId", documentId);
    properties.put(
        "input_id",
        p == null ? "" : p);
    // Sent as the string true or false, not as a boolean.
    properties.put("isPremium", premium ? "true" : "false");
    properties.put("tagName", tags);
    properties.put("sentiment", sentimentStr);
    properties.put("parentType", parentType);
    addTabAndEntryPoint(properties);
    properties.put("input_name",
        mediaIndex == null ? "" : mediaIndex);
    properties.put("input_type",
        componentClass == null ? "" : componentClass);

    return properties;
  }

  /**
   * Maps the API codes p, n and v to positive, neutral and negative. Null or any other code gives
   * not rated.
   */
  public static String getSentimentLabel(Sentiment sentiment) {
    if (sentiment == null) {
        return "not rated";
    }
    switch (sentiment.toApiString()) {
        case "p":
            return "positive";
        case "n":
            return "neutral";
        case "v":
            return "negative";
    }
    return "not rated";
  }

  /**
   * Returns null when the search, the source cache, the query or the resolved source is missing,
   * or when the category is not broadcast, news, social or all. Keywords come from the pills'
   * phrases, or from the query when there are none. The date range supplies its first two display
   * labels.
   */
  public static Properties buildExploreSearchProperties(final ExploreSearch exploreSearch,
                                                         final List<ExploreSearchPill> pills,
                                                         final String source) {
    ExploreSourceCache exploreSources = AppCache.listPool;

    if (exploreSearch == null || exploreSources == null) {
      Log.e("MWAnalytics", "Null ExploreSearch or AppState.getExploreSources()");
      return null;
    }

    final ExploreQuery exploreFilter = exploreSearch.toQuery();
    if (exploreFilter == null) {
      Log.e("MWAnalytics", "Null ExploreFilter");
      return null;
    }

    TaggedValue statSource = null;

    // A null info type leaves statSource null, so the method returns at the check below. infoType
    // is therefore non-null when its category is read for search_data.
    if (exploreFilter.infoType != null) {
      switch (exploreFilter.infoType.category) {
        case "broadcast":
          statSource = ExploreSourceCache.broadcastSource(exploreFilter);
          break;

        case "news":
          statSource = ExploreSourceCache.newsSource(exploreFilter, exploreSources);
          break;

        case "social":
          statSource = ExploreSourceCache.socialSource(exploreFilter, exploreSources);
          break;

        // Joins the ids and names of whichever sources exist, in news, social, broadcast order,
        // with commas only between present entries. For example, news a/News plus broadcast b/TV
        // gives ids a,b and names News,TV.
        case "all":
          // Aggregated stat source id and name.
          statSource = ExploreSourceCache.newsSource(exploreFilter, exploreSources);

          TaggedValue social = ExploreSourceCache.socialSource(exploreFilter, exploreSources);
          TaggedValue broadcast = ExploreSourceCache.broadcastSource(exploreFilter);

          StringBuilder idBuilder = new StringBuilder();
          StringBuilder nameBuilder = new StringBuilder();

          if (statSource != null) {
            idBuilder.append((String) statSource.first);
            nameBuilder.append((String) statSource.second);
          } else {
            // When there is no news source, a new holder is created so the joined strings have
            // somewhere to go. If no source exists at all, both fields end up empty.
            statSource = new TaggedValue(11, null);
          }

          if (social != null) {
            if (idBuilder.length() > 0) {
              idBuilder.append(',');
              nameBuilder.append(',');
            }

            idBuilder.append((String) social.first);
            nameBuilder.append((String) social.second);
          }

          if (broadcast != null) {
            if (idBuilder.length() > 0) {
              idBuilder.append(',');
              nameBuilder.append(',');
            }

            idBuilder.append((String) broadcast.first);
            nameBuilder.append((String) broadcast.second);
          }

          statSource.first = idBuilder.toString();
          statSource.second = nameBuilder.toString();
      }
    }

    if (statSource == null) {
      Log.e("MWAnalytics", "Null StatSource");
      return null;
    }

    List<String> keywords = new ArrayList<>();
    if (pills != null) {
      for (ExploreSearchPill pill : pills) {
        keywords.add(pill.phrase);
      }
    }

    // Falls back to the query's keywords when pills is null or yields no phrases.
    if (keywords.size() <= 0) {
      keywords = exploreFilter.keywords;
    }

    final String searchString = TextUtils.join(",", keywords);

    String fromDateStr = "";
    String toDateStr = "";

    DateRangeFilter dateFilter = exploreFilter.dateRange;
    if (dateFilter != null) {
      ArrayList<String> selectedDates = dateFilter.getDisplayLabels();
      // A non-empty label list is read with index 0 as the from date and index 1 as the to date.
      if (selectedDates.size() > 0) {
        fromDateStr = selectedDates.get(0);
        toDateStr = selectedDates.get(1);
      }
    }

    String searchCategory = exploreFilter.infoType.category;
    String searchType = "keyword";
    String allKeywords = searchString;
    String sourcePath = (String) statSource.first;
    String sourceName = (String) statSource.second;

    Properties properties = new Properties();
    properties.put("label", source);
    properties.put("search_data", searchCategory);
    properties.put("search_type", searchType);
    properties.put("search_string", searchString != null ? ViewInflater.combine(searchString, "||") : "");
    properties.put("all_keywords", allKeywords != null ? allKeywords : "");
    properties.put("from_date", fromDateStr);
    properties.put("to_date", toDateStr);
    properties.put("source", "android");
    properties.put("source_selection_id", sourcePath);
    properties.put("source_selection_name", sourceName);
    // Counts whichever keyword list was used, from the pills or from the query.
    properties.put("nbr_of_all_keywords", keywords.size());
    properties.put("parentType", "Explore");
    addTabAndEntryPoint(properties);
    return properties;
  }

  /**
   * Builds the client only once, with the application as context. Throws IllegalStateException if
   * another instance is already registered as the Segment singleton.
   */
  public static void initAnalytics() {
    if (segmentAnalytics == null) {
      context = AppApplication.instance;

      segmentAnalytics = new Analytics.Builder(context, ConstantsHelper.SEGMENT_ANALYTICS_KEY).build();
      // Register the client as the Segment singleton instance
      Analytics.setSingletonInstance(segmentAnalytics);
    }
  }

  public static void addTabAndEntryPoint(Properties properties) {
    properties.put("tab",tabNames.get(1));
    properties.put("entry_point",tabNames.get(0));
  }

  /**
   * Search events turn the first integration on and the second off; the caller's flag decides
   * whether to flush.
   */
  public static void sendSearchEvent(boolean flush, Properties properties) {
    if (properties == null) {
      Log.e("ANALYTICS", "properties null");
      return;
    }

    initAnalytics();

    Options integrations = new Options();
    integrations.setIntegration("Iron.io", true);
    integrations.setIntegration("Intercom", false);

    Analytics.with(context).track("Search", properties, integrations);
    if (flush) {
      segmentAnalytics.flush();
    }
  }

  /**
   * Does not call initAnalytics, so context and segmentAnalytics must already be set. It flushes
   * after every event.
   */
  public static void sendEvent(String event, Properties properties) {
    Options integrations = new Options();
    integrations.setIntegration("Iron.io", false);
    integrations.setIntegration("Intercom", false);

    Analytics.with(context).track(event, properties, integrations);
    segmentAnalytics.flush();
  }

  /**
   * Stamps the company and user ids from the cache, as empty strings when they are missing, so
   * both keys appear on every document event that is sent.
   */
  public static void sendDocumentEvent(boolean flush, Properties properties) {
    if (properties == null) {
      Log.e("ANALYTICS", "properties null");
      return;
    }

    MWCompany mwCompany = AppCache.company;
    String companyId = (mwCompany != null) ? mwCompany.getId() : "";
    properties.put("companyId", companyId);

    MWUser mwUser = AppCache.user;
    String userId = (mwUser != null) ? mwUser.getId() : "";
    properties.put("userId", userId);

    initAnalytics();

    Options integrations = new Options();
    integrations.setIntegration("Iron.io", true);
    integrations.setIntegration("Intercom", false);

    Analytics.with(context).track("Document Operation", properties, integrations);

    // segmentAnalytics.flush() is called only when the caller asks for a flush.
    if (flush) {
      segmentAnalytics.flush();
    }
  }

  /**
   * The what's-new user type falls back to setup when the cache has none.
   */
  public static Properties createWhatsNewProperties(String label) {
    String whatsNewType = AppCache.getWhatsNewType();
    if(whatsNewType == null)
      whatsNewType = "setup";

    Properties properties = new Properties();
    properties.put("label", label);

    properties.put("whats_new_user_type", whatsNewType);

    properties.put("operatingSystem", Build.VERSION.RELEASE);
    properties.put("deviceOrientation", getDeviceOrientation());
    properties.put("source", "android");
    properties.put("device", Build.MODEL);
    properties.put("screenResolution", getScreenResolution());

    return properties;
  }

  /**
   * Measured once and cached, so a later rotation does not swap the reported width and height. For
   * example, 1080 by 1920 pixels gives 1080 x 1920.
   */
  public static String getScreenResolution() {
    if (screenResolution == null) {
      display.getMetrics(displayMetrics);
      screenResolution = displayMetrics.widthPixels
        + " x " + displayMetrics.heightPixels;
    }
    return screenResolution;
  }

  /**
   * Read on every call, so it follows the current rotation. Rotations of 90 or 270 degrees from
   * the display's natural orientation count as Landscape; 0 and 180 count as Portrait.
   */
  public static String getDeviceOrientation() {
    int rotation = display.getRotation();

    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
      return "Landscape";
    } else {
      return "Portrait";
    }
  }

  public static boolean trackLoginIfDue(long dueTimeMillis) {
    Options integrations = new Options();

    MWCompany mwCompany = AppCache.company;
    MWUser mwUser = AppCache.user;

    long now = System.currentTimeMillis();
    if (now < lastLoginTime + dueTimeMillis) {
      return false;
    }

    if (mwUser != null && mwCompany != null) {
      String compName = mwUser.getEmail()
        + " (" + mwUser.getId() + ")" + " "
        + mwCompany.getName();

      initAnalytics();

      Traits traits = new Traits();
      traits.put("label", "login");
      traits.put("companyCountry",
        mwCompany.getCountry() == null ? "" : mwCompany.getCountry());
      traits.put("email",
        mwUser.getEmail() == null ? "" : mwUser.getEmail());
      traits.put("loginUserId",
        mwUser.getId() == null ? "" : mwUser.getId());
      traits.put("device", Build.MODEL);
      traits.put("userName",
        mwUser.getEmail() == null ? "" : mwUser.getEmail());
      traits.put("firstName",
        mwUser.getFirstName() == null ? "" : mwUser.getFirstName());
      traits.put("lastName",
        mwUser.getLastName() == null ? "" : mwUser.getLastName());
      traits.put("operatingSystem", Build.VERSION.RELEASE);
      traits.put("deviceOrientation", getDeviceOrientation());
      traits.put("source", "android");
      traits.put("language",
        mwUser.getLanguage() == null ? "" : mwUser.getLanguage());
      traits.put("companyAccountId",
        mwCompany.getAccountId() == null ? "" : mwCompany.getAccountId());
      traits.put("companyOpportunityId",
        mwCompany.getOpportunityId() == null ? "" : mwCompany.getOpportunityId());
      // companyId uses getCompanyId, then getId, then an empty string.
      if (mwCompany.getCompanyId() != null)
        traits.put("companyId", mwCompany.getCompanyId());
      else
        traits.put("companyId", mwCompany.getId() != null ? mwCompany.getId() : "");
      traits.put("userType", mwUser.getIsInternal() ? "Internal" : "External");

      integrations.setIntegration("Iron.io", false);
      integrations.setIntegration("Intercom", false);

      Analytics client = Analytics.with(context);

      String userId = compName;
      client.identify(userId, traits, integrations);

      segmentAnalytics.flush();
      // Set only after a successful identify and flush, so the window restarts from this call.
      lastLoginTime = now;
      return true;
    }
    return false;
  }

}
