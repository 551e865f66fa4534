/*
 * Resolves a Favorite to the matching cached source object by its category. findFavoriteSource
 * chooses the news, social, RSS, broadcast or tag list from AppCache. The first four go through
 * findMatchingSource, which matches by id and category, while tags are matched inline against the
 * favorite's source id.
 */
package app.gui;

import app.categories.AppCache;
import app.sorting.NamedItem;

import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.Tag;

import java.util.List;

public class FavoriteResolver {
    public static final Object lock = new Object();


    /**
     * Each element is cast to NamedItem, so a list of another type fails with ClassCastException.
     * The tag category matches on name and every other category on id, and both also require the
     * same type category. Returns the first match, or null.
     */
    public static <T> NamedItem findMatchingSource(List<T> boards, Favorite favorite) {

        for(T namedBoard : boards) {
            if (favorite.getInfoType().category.equals("tag")){
                NamedItem board = (NamedItem) namedBoard;
                if (board.getName().equals(favorite.getSourceName()) && board.getType().category.equals(favorite.getInfoType().category)) {
                    return board;
                }
            } else {
                NamedItem board = (NamedItem) namedBoard;
                if (board.getId().equals(favorite.getSourceId()) && board.getType().category.equals(favorite.getInfoType().category)) {
                    return board;
                }
            }
        }
        return null;
    }

    public static NamedItem findFavoriteSource(Favorite favorite) {
        List<Search> newsBoards;
        List<Search> socialBoards;
        List<RssFeed> rssBoards;
        List<Search> broadcastBoards;
        List<Tag> subscribedTags;

        NamedItem board = null;

        // All five lists are fetched on every call, even though only one is searched.
        newsBoards = AppCache.getNewsSearches();
        socialBoards = AppCache.getSocialSearches();
        rssBoards = AppCache.getSubscribedRssFeeds();
        broadcastBoards = AppCache.getBroadcastSearches();
        subscribedTags = AppCache.getSubscribedTags();

        // A category outside these five cases leaves board null.
        switch (favorite.getInfoType().category) {
            case "news":
                board = findMatchingSource(newsBoards, favorite);
                break;
            case "social":
                board = findMatchingSource(socialBoards, favorite);
                break;
            case "rss":
                board = findMatchingSource(rssBoards, favorite);
                break;
            case "broadcast":
                board = findMatchingSource(broadcastBoards, favorite);
                break;
            case "tag":
                for(NamedItem sub : subscribedTags) {
                    // The favorite's source id is compared against both the tag id and the tag
                    // name, and the first tag that matches either wins.
                    if (sub.getId().equals(favorite.getSourceId()) || sub.getName().equals(favorite.getSourceId())){
                        board = sub;
                        break;
                    }
                }
                break;
        }
        return board;
    }
}
