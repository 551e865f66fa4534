/*
 * onCreate parses the intent into a DeepLink, resolveDeepLink turns that link into a chain of
 * ActivityLifecycle steps, and the head of the chain is attached to this activity; with no head
 * the activity finishes at once. Each step reaches the next through its next field.
 * resolveDeepLink stores the head as the link's callback, so onActivityResult can resume with the
 * step after it once sign-in completes. The link also becomes AppCache.userSession, and
 * AppCache.company decides whether a company switch step is added.
 */
package com.obmebex.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

import app.action.ActivityAction;
import app.auth.AbstractSessionActivity;
import app.callback2.ActivityLifecycle;
import app.categories.AppCache;
import app.deeplink.CompanySwitchHandler;
import app.deeplink.ContextualUrlDeepLinkHandler;
import app.deeplink.CustomDeepLink;
import app.deeplink.DeepLink;
import app.deeplink.DocumentDeepLinkHandler;
import app.deeplink.ExploreNotificationAction;
import app.deeplink.NotificationsAction;
import app.deeplink.PushDeepLink;
import app.deeplink.ResetPasswordAction;
import app.deeplink.SavedSearchDeepLinkHandler;
import app.deeplink.SearchDeepLinkHandler;
import app.deeplink.SignalsDeepLink;
import app.deeplink.StartupTaskChain;
import app.deeplink.SupportAction;
import app.deeplink.TaggedValue;
import app.deeplink.UrlDeepLink;
import app.deeplink.UserSessionHandler;
import app.deeplink.ZentaTraDeepLinkHandler;
import app.fallback.UnsupportedFeatureHandler;
import app.gui.IntentHelper;

/**
 * Entry for the app's links (web links and the app's own scheme) and for push taps handed on after
 * sign-in. It parses the link, routes it to a chain of actions and runs the chain on itself.
 */
public class DeepLinkNavigatorActivity extends AbstractSessionActivity {

    public DeepLink deepLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parsed link is kept in a field because onActivityResult needs it to continue the
        // chain.
        deepLink = parseDeepLink(getIntent());
        ActivityLifecycle head = resolveDeepLink(deepLink);
        // A null head happens only for a contextual link without a URL when neither sign-in nor a
        // company switch is needed.
        if (head != null) {
            head.attach(this);
        } else {
            finish();
        }
    }

    /**
     * Web links and "companyapp:///mwTransition|report" links are URL links, any other link in the
     * app's own scheme is a custom link, and an intent without data carries push extras.
     */
    public static DeepLink parseDeepLink(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String url = data.toString();
            if ("companyapp".equals(data.getScheme())
                    && !url.contains("companyapp:///mwTransition/") && !url.contains("companyapp:///report/")) {
                CustomDeepLink customDeepLink = new CustomDeepLink();
                customDeepLink.parseCustomData(url);
                return customDeepLink;
            }
            UrlDeepLink urlDeepLink = new UrlDeepLink();
            urlDeepLink.parseUrl(url);
            return urlDeepLink;
        }
        // Without extras an empty Bundle is parsed, so a push link is still returned.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Signals pushes need the notification that ZentaTraActivity shows.
        PushDeepLink pushDeepLink = "signals".equalsIgnoreCase(extras.getString("notification_type"))
                ? new SignalsDeepLink() : new PushDeepLink();
        pushDeepLink.parseExtras(extras);
        return pushDeepLink;
    }

    @Override
    public void cancelRequest() {
    }

    /**
     * The sign-in step of the chain starts authentication for a result. After a successful
     * sign-in the rest of the chain runs; otherwise the link is dropped.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentHelper.getActivityId(AuthenticationMediatorActivity.class)) {
            // callback is the chain head that resolveDeepLink stored, so the step after it is
            // resumed; when there is no callback or no next step, the activity finishes, just as
            // it does after a failed sign-in.
            ActivityLifecycle next = deepLink != null && deepLink.callback != null ? deepLink.callback.getNext() : null;
            if (resultCode == RESULT_OK && next != null) {
                next.attach(this);
            } else {
                finish();
            }
        }
    }

    /**
     * Turns a deep link into the head of an action chain, or returns null. Along the way it may
     * set AppCache.userSession and the link's enabled, action, debugTag and callback fields.
     */
    public ActivityLifecycle resolveDeepLink(DeepLink deepLink) {
        String currentCompanyId ;

        // The current company is read first so that the link's company can be compared with it.
        MWCompany current = AppCache.company;
        if(current == null)
            currentCompanyId = null;
        else
            currentCompanyId = current.getId();

        // A null type or "login" only stores the link and opens NotificationsAction.
        if (deepLink.type != null && !deepLink.type.equalsIgnoreCase("login")) {
            // The help center opens without storing the link as the session.
            if (deepLink.type.equalsIgnoreCase("helpcenter")) {
                return new SupportAction();
            }

            if (deepLink.type.equalsIgnoreCase("reset_password")) {
                // Reset-password links are stored as the session but get no chain and no callback.
                AppCache.userSession = deepLink;
                return new ResetPasswordAction(deepLink);
            }
            // Every other link type is stored as the session before the chain is built.
            AppCache.userSession = deepLink;
            ActivityAction loginAction;
            // When the user is not logged in, a login step is built and marked enabled, and it
            // later becomes the head of the chain.
            if (!AppCache.ensureLoggedIn() || deepLink.type == null) {
                deepLink.enabled = true;
                loginAction = new NotificationsAction(deepLink);
            } else {
                // A logged-in user gets no login step, and the link is marked as not enabled.
                deepLink.enabled = false;
                loginAction = null;
            }

            boolean needsCompanySwitch;
            // At this point needsCompanySwitch only records whether the link names a company; it
            // is recomputed below.
            if (deepLink.companyId != null) {
                needsCompanySwitch = true;
            } else {
                needsCompanySwitch = false;
            }

            boolean companyChanged;
            // If either ID is missing, a switch counts as a change only when the link names a
            // company. Example: current "a" with link "b" gives true, current null with link "b"
            // gives true, and a link without a company gives false.
            if (currentCompanyId == null || deepLink.companyId == null) {
                companyChanged = needsCompanySwitch;
            } else {
                // XOR with true negates equals, so matching IDs give false.
                companyChanged = currentCompanyId.equals(deepLink.companyId) ^ true;
            }

            // A pending login also forces the company switch step.
            if (loginAction == null && !companyChanged) {
                // Example: a logged-in user whose link names the current company gets no switch,
                // while a user who is not logged in with the same company still gets one.
                needsCompanySwitch = false;
            } else {
                needsCompanySwitch = true;
            }

            boolean nextHandled = false;
            // The handler for the action runs after the startup tasks
            ActivityAction chain = new StartupTaskChain(deepLink);
            // Checked before the switch, because switching on a null String throws
            // NullPointerException.
            if (deepLink.action != null) {
                // Action names are matched exactly and case-sensitively, unlike the type checks.
                switch (deepLink.action) {
                    case "view_whats_new":
                        // In each case, debugTag records the class name of the chosen handler.
                        deepLink.debugTag = TaggedValue.class.toString();
                        chain.next = new TaggedValue(deepLink, 0);
                        break;
                    case "share_document":
                    case "tag_document":
                    case "translate":
                    case "view_document":
                        // type is non-null here, since null types returned earlier.
                        if (deepLink.type.equalsIgnoreCase("explore")) {
                            deepLink.debugTag = ExploreNotificationAction.class.toString();
                            chain.next = new ExploreNotificationAction(deepLink);
                        } else if (deepLink.type.equalsIgnoreCase("signals")) {
                            deepLink.debugTag = ZentaTraDeepLinkHandler.class.toString();
                            chain.next = new ZentaTraDeepLinkHandler(deepLink);
                        } else {
                            deepLink.debugTag = DocumentDeepLinkHandler.class.toString();
                            chain.next = new DocumentDeepLinkHandler(deepLink);
                        }
                        break;
                    case "more_results":
                        deepLink.debugTag = SearchDeepLinkHandler.class.toString();
                        chain.next = new SearchDeepLinkHandler(deepLink);
                        break;
                    case "search_analyze":
                    case "search_explore":
                    case "search_news":
                    case "search_social":
                        deepLink.debugTag = SavedSearchDeepLinkHandler.class.toString();
                        chain.next = new SavedSearchDeepLinkHandler(deepLink);
                        break;
                    case "zentaTra":
                        deepLink.debugTag = NotificationsAction.class.toString();
                        // zentaTra uses a NotificationsAction built without the link, unlike the
                        // other cases.
                        chain.next = new NotificationsAction();
                        break;
                    case "deeplink_cus":
                        // A contextual URL link skips the company switch step. Without a URL there
                        // is no chain at all.
                        if (deepLink.url != null && !deepLink.url.isEmpty()) {
                            deepLink.debugTag = ContextualUrlDeepLinkHandler.class.toString();
                            chain.next = new ContextualUrlDeepLinkHandler(deepLink);
                            nextHandled = true;
                        } else {
                            chain = null;
                        }
                        break;
                    // Unknown actions are rewritten to "unsupported", so later handlers see that
                    // value.
                    default:
                        deepLink.action = "unsupported";
                        deepLink.debugTag = UnsupportedFeatureActivity.class.toString();
                        chain.next = new UnsupportedFeatureHandler(deepLink);
                        break;
                }
            } else {
                // A link without an action is treated like an unknown one, except that its
                // debugTag is left as it was.
                deepLink.action = "unsupported";
                chain.next = new UnsupportedFeatureHandler(deepLink);
            }

            // The resulting order is CompanySwitchHandler, then a fresh StartupTaskChain, then the
            // chain built above.
            if (needsCompanySwitch && !nextHandled) {
                CompanySwitchHandler switchHandler = new CompanySwitchHandler(deepLink);
                StartupTaskChain startupChain = new StartupTaskChain(deepLink);
                startupChain.next = chain;
                switchHandler.next = startupChain;
                // With a switch, two StartupTaskChain steps run: the fresh one first, then the one
                // at the front of the action chain.
                chain = switchHandler;
            }

            // The login step heads the chain when present, otherwise UserSessionHandler does, and
            // the head is stored as the link's callback. With neither, null is returned.
            if (loginAction != null) {
                // When chain is null, the login step is still returned, with nothing after it.
                if (chain != null)
                    loginAction.next = chain;
                // The login step is stored as the callback, so after sign-in onActivityResult
                // attaches loginAction.next, which is the chain built above.
                deepLink.callback = loginAction;
                return loginAction;
            } else if (chain != null) {
                // A logged-in user always starts with UserSessionHandler in front of the chain.
                UserSessionHandler sessionHandler = new UserSessionHandler(deepLink);
                sessionHandler.next = chain;
                deepLink.callback = sessionHandler;
                return sessionHandler;
            } else {
                return null;
            }
        } else {
            // No callback is set on this path.
            AppCache.userSession = deepLink;
            return new NotificationsAction(deepLink);
        }
    }
}
