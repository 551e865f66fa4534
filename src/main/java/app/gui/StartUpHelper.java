/*
 * Startup helpers. showOnboardingDialog shows the onboarding dialog and records when it was shown.
 * createStartUpIntent builds the intent for the configured main activity. When that activity is
 * ContentStreamActivity, the intent also carries the ID, type, name and new-document count of one
 * item picked from AppCache by a fixed fallback order.
 */
package app.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.StartUpIntent;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.restful.ConstantsHelper;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.login.OnboardingDialogFragment;
import app.sorting.NamedItem;

import java.util.Date;
import java.util.List;

public class StartUpHelper {

    public static void showOnboardingDialog(FragmentManager fragmentManager, String title, String message, String originTag){
        // A null manager does nothing, so the show time is recorded only when the dialog was
        // shown.
        if(fragmentManager != null) {
            OnboardingDialogFragment dialog = new OnboardingDialogFragment();
            // Arguments are set only when both title and message are given; otherwise the fragment
            // gets none.
            if(title != null && message != null) {
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("message", message);
                args.putInt("btn", R.id.grpChoiceButton);
                dialog.setArguments(args);
            }
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogNoTitle);
            dialog.show(fragmentManager, originTag);
            String authPrefsName = "AuthenticationMediatorActivity";
            SharedPreferences prefs = AppApplication.instance.getSharedPreferences(authPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Milliseconds of this showing, stored under "onboardingshow" in the auth file.
            editor.putLong("onboardingshow", new Date().getTime());
            editor.apply();
        }
    }

    public static StartUpIntent createStartUpIntent(Context context) {
        Class mainActivityClass = ConstantsHelper.MAIN_APPLICATION_ACTIVITY;
        StartUpIntent startUpIntent = new StartUpIntent(context, mainActivityClass);

        // Any other main activity gets the intent without search extras.
        if (ContentStreamActivity.class == mainActivityClass){
            List<Favorite> favorites = AppCache.favorites;
            // The fallback order is the first favorite's source, then the first news, social or
            // broadcast search, then the first subscribed RSS feed, then the first subscribed tag.
            // Each list read must be non-null.
            Favorite favoritesTwo = favorites.size() > 0 ? favorites.get(0) : null;
            NamedItem searchTwo;

            if(favoritesTwo != null) {
                // With a favorite present, the choice rests on this lookup alone. If it returns
                // null, no later list is tried and no extras are added.
                searchTwo = AppCache.getSourceById(favoritesTwo.getSourceId());
            } else {
                List<Search> news = AppCache.getNewsSearches();
                if(news.size() > 0){
                    searchTwo = news.get(0);
                } else {
                    List<Search> social = AppCache.getSocialSearches();
                    if(social.size() > 0) {
                        searchTwo = social.get(0);
                    } else {
                        List<Search> broadcast = AppCache.getBroadcastSearches();
                        if(broadcast.size() > 0){
                            searchTwo = broadcast.get(0);
                        } else {
                            List<RssFeed> feedsTwo = AppCache.getSubscribedRssFeeds();
                            if(feedsTwo.size() > 0) {
                                searchTwo = feedsTwo.get(0);
                            } else {
                                List<Tag> tags = AppCache.getSubscribedTags();
                                searchTwo = tags.size() > 0 ? tags.get(0) : null;
                            }
                        }
                    }
                }

            }

            // All four extras are set together or not at all.
            if(searchTwo != null) {
                startUpIntent.putExtra("search_id", searchTwo.getId());
                startUpIntent.putExtra("search_type", searchTwo.getType());
                startUpIntent.putExtra("search_name", searchTwo.getName());
                startUpIntent.putExtra("search_new_document", searchTwo.getNewDocsKnown());
            }
        }

        return startUpIntent;
    }


}
