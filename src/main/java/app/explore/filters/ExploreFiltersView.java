/*
 * Rendering calls the presenter makes for the filter screen: the source lists, checkbox states,
 * info type, selected languages, and the count, progress, loading and error displays.
 */
package app.explore.filters;

import android.util.ArrayMap;

import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;

import java.util.List;
import java.util.Map;

import app.explore2.StateHolder;

public interface ExploreFiltersView {
    void showSocialIcons(final Map<String, String> iconsMap);

    void showError(final Object object);

    /**
     * Receives the presenter's createdTime rather than a count.
     */
    void showSavedCount(final long docCount);

    void showDocCount(final long docCount);

    /**
     * saveFilterState turns this on and showDocCount turns it off.
     */
    void setProgressVisible(boolean visible);

    void showSocialSources(final List<ExploreSocialBroadcastSource> broadcastSources);

    void showNewsSources(List<ExploreNewsSource> mainNewsSources, ArrayMap<Integer, Boolean> customNewsIds);

    void showSourceType(StateHolder selection);

    void setSocialAllChecked(final boolean checked);

    void setCustomVisible(final boolean visible);

    void setInfoType(ExploreInfoType infoType);

    void showSelectedKeywords(List<String> items);

    void setTypeChecked(boolean checked, final String type);

    void setSocialBroadcastChecked(final boolean checked);

    void setFilterActive(final boolean active);

    /**
     * Receives the result computed in the presenter's updateLoadingIndicator.
     */
    void setLoading(boolean loading);
}
