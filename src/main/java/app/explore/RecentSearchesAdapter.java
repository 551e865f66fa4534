/*
 * RecyclerView adapter for recent searches, with a fixed title row at position 0 and search n at
 * position n + 1. Binding joins the search terms, picks an icon by category and, when a listener
 * is set, makes the row clickable. A click goes through the listener's fragment presenter to the
 * interactor, which fetches the search identified by its create time; nothing happens if there is
 * no interactor. The four drawables are loaded once in the constructor.
 */
package app.explore;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.RecentSearch;

import java.util.List;

import app.categories.AppApplication;
import app.explore3.ExploreDocStreamInteractor;
import app.explore3.ExploreFragment;
import app.ui.ViewInflater;

public class RecentSearchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed and read on every count and bind, so it must not be null.
     */
    public List<RecentSearch> recentSearches;
    public RecentSearchListener listener;

    public Drawable socialIcon;
    public Drawable broadcastIcon;
    public Drawable searchIcon;
    public Drawable defaultIcon;

    public RecentSearchesAdapter(List<RecentSearch> list) {
        super();
        recentSearches = list;
        // Despite its name, searchIcon holds the news-source drawable and is used for "news".
        // defaultIcon holds the search drawable for every other category.
        searchIcon = AppApplication.instance.getResources().getDrawable(R.drawable.news_source);
        socialIcon = AppApplication.instance.getResources().getDrawable(R.drawable.social_source);
        broadcastIcon = AppApplication.instance.getResources().getDrawable(R.drawable.broadcast_source);
        defaultIcon = AppApplication.instance.getResources().getDrawable(R.drawable.search_dark24px);
    }

    @Override
    public int getItemCount() {
        // The extra item is the title row, so an empty list still shows the title.
        return recentSearches.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 0:
                //no need to bind
                break;
            case 1:
                // Subtracts one to skip the title row.
                final RecentSearch recentSearch = recentSearches.get(position - 1);
                RecentSearchViewHolder recentSearchViewHolder = (RecentSearchViewHolder) holder;
                // Terms are joined with ", "; an empty term list gives empty text.
                String searchTerms = TextUtils.join(", ", recentSearch.getSearchTerms());
                recentSearchViewHolder.searchTermsText.setText(searchTerms);

                // getType() must not be null, and neither may its category, or this string switch
                // throws.
                switch (recentSearch.getType().category) {
                    case "social":
                        recentSearchViewHolder.searchTypeIcon.setImageDrawable(socialIcon);
                        break;
                    case "news":
                        recentSearchViewHolder.searchTypeIcon.setImageDrawable(searchIcon);
                        break;
                    case "broadcast":
                        recentSearchViewHolder.searchTypeIcon.setImageDrawable(broadcastIcon);
                        break;
                    default:
                        recentSearchViewHolder.searchTypeIcon.setImageDrawable(defaultIcon);
                        break;

                }
                // Rows are clickable only when a listener is set. The listener must be an
                // ExploreFragment.RecentSearchClickHandler for the cast below to succeed.
                if (listener != null) {
                    // recentSearch is captured per bind, so a recycled row's new listener always
                    // refers to the search it currently shows.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExploreFragment.RecentSearchClickHandler recentSearchListener = (ExploreFragment.RecentSearchClickHandler) listener;
                            ExploreDocStreamInteractor interactor = recentSearchListener.outer.presenter.getInteractorInput();
                            if (interactor != null) {
                                // The search's create time is the key passed to the interactor to
                                // fetch that search.
                                interactor.fetchSearch(recentSearch.getCreateTime(), true);
                            }
                        }
                    });
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets a search row, matching getItemViewType.
        switch (viewType) {
            case 0:
                View viewRecentSearchesTitle = ViewInflater.inflate(parent, R.layout.recent_searches_title_row, parent, false);
                return new RecentSearchesTitleViewHolder(viewRecentSearchesTitle);
            case 1:
            default:
                View view = ViewInflater.inflate(parent, R.layout.recent_searches_row, parent, false);
                return new RecentSearchViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public static class RecentSearchesTitleViewHolder extends RecyclerView.ViewHolder {

        public RecentSearchesTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class RecentSearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView searchTypeIcon;
        public TextView searchTermsText;

        public RecentSearchViewHolder(View itemView) {
            super(itemView);
            searchTypeIcon = (ImageView) itemView.findViewById(R.id.search_type);
            searchTermsText = (TextView) itemView.findViewById(R.id.search_terms);
        }
    }

    /**
     * Has no methods. The click handler casts it to ExploreFragment.RecentSearchClickHandler.
     */
    public interface RecentSearchListener {

    }

}
