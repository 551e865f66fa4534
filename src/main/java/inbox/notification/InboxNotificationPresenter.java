package inbox.notification;

import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.document.WeakPresenterHolder;
import app.gui.GuiHelper;
import app.sorting.NamedItem;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.model.ListSectionTitleItem;
import com.obmebex.mobile.model.NotificationSubscription;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.SingleSearchSubscriptionItem;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.SaveToggleSubscriptionRequest;
import com.obmebex.mobile.restful.request.tagnotifications.ChangeTagSubscriptionItem;
import com.obmebex.mobile.restful.request.tagnotifications.ChangeTagSubscriptionRequest;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;
import com.obmebex.mobile.restful.response.SaveToggleSubscriptionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the inbox notification settings list. Search and RSS subscriptions are tracked in
 * AppCache.stringStore, keyed by search id with the subscription id as value. Tag subscriptions
 * are tracked in AppCache.stringSet.
 */
public class InboxNotificationPresenter extends WeakPresenterHolder<InboxNotificationView>
        implements InboxNotificationContract, RestfulResponseConsumer {
    /**
     * Maps a search id to the on/off value of the toggle request still in flight for it. It is
     * created on the first search toggle.
     */
    public Map<String, Boolean> pendingToggles;
    /**
     * Maps a search id to a toggle request held back until the in-flight "on" request for that
     * search returns a subscription id. Each search has one slot, so a later queued toggle
     * replaces an earlier one.
     */
    public Map<String, SaveToggleSubscriptionRequest> queuedRequests;

    /**
     * Builds one section: a title row, then one row per search, with the subscribed state read
     * from AppCache. A null or empty list gives an empty section with no title row.
     */
    public List<NamedItem> buildSection(List<Search> items, String title) {
        List<NamedItem> userChoiceSection = new ArrayList<>();
        int sz = items != null ? items.size() : 0;

        if (sz > 0) {
            userChoiceSection.add(new ListSectionTitleItem(title));

            for (Search item : items) {
                boolean isSubscribed = AppCache.hasStringValue(item.getId());
                NotificationSubscription subscription = new NotificationSubscription(item.getName(), item.getId(), item.getType(), isSubscribed, "none");
                userChoiceSection.add(subscription);
            }
        }

        return userChoiceSection;
    }

    /**
     * The cache is changed before the server answers, and handleFailure reverts the change if the
     * request fails.
     */
    @Override
    public void toggleSubscription(final NotificationSubscription ns) {
        String id = ns.getId();
        Map<String, String> caMap = AppCache.stringStore;
        // This is read before the cache changes, so it is the subscription id known before this
        // toggle, or null if there is none.
        String subId = caMap.get(id);

        if (ns.isNotificationOn()) {
            if("tag".equals(ns.getType().category)) {
                AppCache.addToStringSet(ns.getId());
            } else {
                // Turning on stores the id already known, which may be null. The id from the
                // server is stored later by applyToggleResult.
                AppCache.putStringValue(ns.getId(), subId);
            }
        } else {
            if("tag".equals(ns.getType().category)) {
                AppCache.removeFromStringSet(ns.getId());
            } else {
                AppCache.removeStringValue(ns.getId());
            }
        }

        // Tag toggles are sent at once, and only the newest is kept, for a "Network Failure" result.
        // Only search toggles are ordered per search.
        if("tag".equals(ns.getType().category)) {
            ChangeTagSubscriptionItem item = new ChangeTagSubscriptionItem(AppCache.company.getCompanyId(), ns.getId(), ns.getName(), ns.isNotificationOn());

            RestfulRequest<HttpStatusCodeSimpleResponse> request = pendingTagRequest = new ChangeTagSubscriptionRequest(this, item);
            request.doSubmitRequest(request);
        } else {
            // The newest search request created or sent is kept here so that a "Network Failure"
            // result, which carries no request, can still be matched in handleFailure.
            pendingRequest = new SaveToggleSubscriptionRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");

            SingleSearchSubscriptionItem i = new SingleSearchSubscriptionItem(ns.getName());
            i.setSearchId(ns.getId());

            if (ns.getType() != null && SaveToggleSubscriptionRequest.allowSingleSearchSubscriptionItemSearchType(ns.getType())) {
                i.setSearchType(ns.getType().category);
            }

            i.setSubscriptionId(subId);
            i.setDuplicates(ns.getDuplicateSetting());
            i.setToggle(ns.isNotificationOn());
            pendingRequest.add(i);

            if (pendingToggles == null) {
                pendingToggles = new ArrayMap<>();
            }

            // A toggle for this search is still pending.
            if (pendingToggles.containsKey(ns.getId())) {
                boolean pendingOn = pendingToggles.get(ns.getId());

                if (pendingOn) { // Queue this request until the pending one returns the subscription id.
                    if (queuedRequests == null) {
                        queuedRequests = new ArrayMap<>();
                    }

                    // An "off" sent now would have no subscription id, so it waits.
                    // applyToggleResult fills in the id and submits it.
                    queuedRequests.put(ns.getId(), pendingRequest);
                } else {
                    // When the in-flight toggle is an "off", this request is sent at once and
                    // becomes the toggle recorded for the search.
                    pendingRequest.doSubmitRequest(pendingRequest);
                    pendingToggles.put(ns.getId(), ns.isNotificationOn());
                }
            } else {
                pendingRequest.doSubmitRequest(pendingRequest);
                // The toggle is recorded. Later ones take the branch above until the entry is
                // cleared.
                pendingToggles.put(ns.getId(), ns.isNotificationOn());
            }
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: news, social, broadcast, RSS, then tags. A section
     * appears only when it has at least one entry.
     */
    @Override
    public void loadSubscriptions() {
        List<NamedItem> items = new ArrayList<>();

        items.addAll(buildSection(AppCache.getNewsSearches(), AppApplication.getAppString(R.string.inbox_news_search_title)));
        items.addAll(buildSection(AppCache.getSocialSearches(), AppApplication.getAppString(R.string.inbox_social_search_title)));
        items.addAll(buildSection(AppCache.getBroadcastSearches(), AppApplication.getAppString(R.string.inbox_broadcast_search_title)));

        List<RssFeed> rssFeeds = AppCache.getSubscribedRssFeeds();
        String title = AppApplication.getAppString(R.string.inbox_rss_title);
        List<NamedItem> feedSection = new ArrayList<>();
        int sz = rssFeeds != null ? rssFeeds.size() : 0;

        if (sz > 0) {
            feedSection.add(new ListSectionTitleItem(title));

            for (RssFeed item : rssFeeds) {
                String name = item.getName();
                String id = item.getId();
                InboxInfoType type = item.getType();
                boolean isSubscribed = AppCache.hasStringValue(item.getId());
                NotificationSubscription subscription = new NotificationSubscription(name, id, type, isSubscribed, "none");
                feedSection.add(subscription);
            }
        }

        items.addAll(feedSection);

        List<Tag> tags = AppCache.getSubscribedTags();
        title = AppApplication.getAppString(R.string.inbox_tag_title);
        List<NamedItem> tagSection = new ArrayList<>();
        sz = tags != null ? tags.size() : 0;

        if (sz > 0) {
            tagSection.add(new ListSectionTitleItem(title));

            for (Tag item : tags) {
                String name = item.getName();
                String id = item.getId();
                InboxInfoType type = new InboxInfoType("tag");
                // Tag state comes from the string set, not from the string value map used for
                // searches and feeds.
                boolean isSubscribed = AppCache.stringSet.contains(item.getId());
                NotificationSubscription subscription = new NotificationSubscription(name, id, type, isSubscribed, "");
                tagSection.add(subscription);
            }
        }

        items.addAll(tagSection);

        // If the view holder is gone, the list is built but not shown.
        if (getPresenter() != null) {
            getPresenter().showSubscriptions(items);
        }

    }

    @Override
    public void cancelRequest() {

    }

    public SaveToggleSubscriptionRequest pendingRequest;
    public ChangeTagSubscriptionRequest pendingTagRequest;

    @Override
    public void onRequestFailure(String requestName, Object result) {
        handleFailure(requestName, result);
    }

    @Override
    public void onRequestSuccess(String requestName, Object result) {
        RestfulRequest<?> request = (RestfulRequest<?>)result;

        if (!request.functionalSuccess()) {
            handleFailure(requestName, result);
            return;
        }

        // Only search toggle requests settle pendingToggles here. A tag request needs no further
        // step once it succeeds.
        if(result instanceof SaveToggleSubscriptionRequest) {
            SaveToggleSubscriptionRequest toggleSubscriptionRequest = (SaveToggleSubscriptionRequest)result;

            if (pendingToggles != null) {
                applyToggleResult(toggleSubscriptionRequest, true);
            }
        }
    }

    /**
     * Undoes the cache change made in toggleSubscription and flips the view's toggle back.
     * Requests are matched by name. For tag and search toggles, result may be the request or the
     * string "Network Failure".
     */
    public final void handleFailure(String requestName, Object result) {
        if("request__CHANGE_TAG_SUBSCRIPTION".equals(requestName)) {
            // A network failure carries no request object, so the last tag request is the failed one.
            Object failed = "Network Failure".equals(result) ? pendingTagRequest : result;
            if(failed instanceof ChangeTagSubscriptionRequest) {
                ChangeTagSubscriptionRequest changeTagSubscriptionRequest = (ChangeTagSubscriptionRequest)failed;

                if (!changeTagSubscriptionRequest.functionalSuccess()) {
                    Log.e("InboxNotification", "Tag Subscription was not saved");

                    ChangeTagSubscriptionItem i = changeTagSubscriptionRequest.getTagSubscriptionItem();

                    // Reverses the earlier change: an "on" is removed and an "off" is added back.
                    if (i.isToggle()) {
                        AppCache.removeFromStringSet(i.getTagId());
                    } else {
                        AppCache.addToStringSet(i.getTagId());
                    }

                    String id = i.getTagId();
                    boolean isEnabled = !i.isToggle();

                    if (getPresenter() != null) {
                        getPresenter().updateToggle(id, isEnabled);
                    }

                    if (getPresenter() != null) {
                        getPresenter().onRequestFailure(requestName, result);
                    }
                }
            }
        } else if("Save Search Subscription".equals(requestName)) {
            SaveToggleSubscriptionRequest request = null;

            if ("Network Failure".equals(result)) {
                // A network failure carries no request object, so the last search request created
                // or sent is taken as the failed one.
                request = pendingRequest;
            } else if(result instanceof SaveToggleSubscriptionRequest) {
                request = (SaveToggleSubscriptionRequest)result;
            }

            if (request != null) {
                // With false, the pendingToggles entry and any queued request for the search are
                // cleared.
                applyToggleResult(request, false);

                if (!request.functionalSuccess()) {
                    Log.e("InboxNotification", "Subscription was not saved");

                    for (SingleSearchSubscriptionItem item : request.getRequestSubscriptions()) {
                        if (item.isToggled()) {
                            AppCache.removeStringValue(item.getSearchId());

                        } else {
                            // Restores the subscription id the request was sent with, which may be
                            // null.
                            AppCache.putStringValue(item.getSearchId(), item.getSubscriptionId());
                        }
                        String id = item.getSearchId();
                        boolean isEnabled = !item.isToggled();

                        if (getPresenter() != null) {
                            getPresenter().updateToggle(id, isEnabled);
                        }

                        // A 200 response that failed functionally gets a toast naming the search.
                        // Any other code gets a generic failure message.
                        if (request.getResponseCode() == 200) {
                            GuiHelper.showCustomToast(AppApplication.getAppFormattedString(R.string.unable_to_set_notif, item.getSearchName()), Gravity.CENTER, 0.0f, 0.0f, Toast.LENGTH_LONG);
                        } else {
                            GuiHelper.showLongToast(R.string.setting_change_failure);
                        }
                    }
                }
            }

            // The view hears of every search toggle failure, even when no request was matched.
            if (getPresenter() != null) {
                getPresenter().onRequestFailure(requestName, result);
            }
        }
    }

    /**
     * Settles the pending toggle for the search in the request's first item. When an "on"
     * succeeds, the returned subscription id is cached, and any "off" queued meanwhile is sent
     * with that id. The pending entry is cleared when the request has at least one item and its
     * toggle matches the entry.
     */
    public final void applyToggleResult(SaveToggleSubscriptionRequest request, boolean wasSuccessful) {
        if (pendingToggles != null && !(request.getRequestSubscriptions() == null || request.getRequestSubscriptions().isEmpty())) {
            SingleSearchSubscriptionItem item = request.getRequestSubscriptions().get(0);

            if (item == null) {
                return;
            }

            String searchId = item.getSearchId();

            // A result for a toggle that a newer one has replaced leaves the entry as it is.
            if (!Boolean.valueOf(item.isToggled()).equals(pendingToggles.get(searchId))) {
                return;
            }

            if (wasSuccessful) {
                String subscriptionId = null;

                if (pendingToggles.containsKey(searchId)) {
                    boolean pendingOn = pendingToggles.get(searchId);

                    if (pendingOn) {
                        SaveToggleSubscriptionResponse res = (SaveToggleSubscriptionResponse)request.getDeserializedResponse();
                        List<SaveToggleSubscriptionRequest.ResponseObject> responseObjects = res.getResponseObjects();

                        if (responseObjects == null || responseObjects.isEmpty()) {
                            request.getRequestSubscriptions().get(0).getSearchId();
                        } else {
                            subscriptionId = responseObjects.get(0).getSubscriptionId();
                            AppCache.putStringValue(searchId, subscriptionId);
                        }
                    }
                }

                if (queuedRequests != null && queuedRequests.containsKey(searchId)) {
                    // If no subscription id came back, the queued request is dropped without being
                    // sent.
                    if (subscriptionId != null) {
                        SaveToggleSubscriptionRequest queuedRequest = queuedRequests.get(searchId);

                        if (queuedRequest != null && queuedRequest.getRequestSubscriptions() != null) {
                            // Only the first item is updated, which matches the single item that
                            // toggleSubscription adds.
                            queuedRequest.getRequestSubscriptions().get(0).setSubscriptionId(subscriptionId);
                            pendingRequest = queuedRequest;
                            queuedRequest.doSubmitRequest(queuedRequest);
                        }
                    }

                    queuedRequests.remove(searchId);
                }
            } else if (queuedRequests != null) {
                // A failed "on" leaves no subscription id, so a toggle queued behind it is dropped.
                queuedRequests.remove(searchId);
            }

            pendingToggles.remove(searchId);
        }
    }
}
