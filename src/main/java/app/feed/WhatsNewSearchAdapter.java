/*
 * Lists saved searches grouped under header rows. Items that are WhatsNewFullSearchModel get view
 * type 1 and a row with a source-type icon, the search name and a capped new-document count. All
 * other items get type 0 and are bound as headers. Each search row gets a SearchItemClickListener
 * that captures this adapter, the holder and the model. On a tap, it reads searches and listener
 * back from the adapter.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewInflater;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.WhatsNewFullSearchHeaderModel;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed list of headers and searches; clicks are resolved against positions in this list.
     */
    public List<WhatsNewSearch> searches = new ArrayList<>();
    /**
     * May be null, in which case taps on search rows do nothing.
     */
    public WhatsNewSearchAdapter.SearchSectionListener listener;

    public WhatsNewSearchAdapter(WhatsNewSearchAdapter.SearchSectionListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return searches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is also typed 0 but is skipped at bind time. Non-null entries that are not
        // searches are cast to WhatsNewFullSearchHeaderModel when bound.
        WhatsNewSearch s = searches.get(position);
        boolean isSearch = s instanceof WhatsNewFullSearchModel;
        return isSearch ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
        if (searches.size() > itemPosition && searches.get(itemPosition) != null) {

            // The holder's own type is used; it matches because RecyclerView created the holder
            // from getItemViewType for this row.
            int type = holder.getItemViewType();
            switch (type) {
                case 0: //Header
                    WhatsNewFullSearchHeaderModel headerModel = (WhatsNewFullSearchHeaderModel) searches.get(itemPosition);
                    WhatsNewSearchAdapter.HeaderViewHolder headerHolder = (WhatsNewSearchAdapter.HeaderViewHolder) holder;
                    // The header value is a string resource id, not literal text.
                    headerHolder.headerText.setText(headerModel.getSearchNameResourceId());
                    break;

                case 1:  //Search
                    WhatsNewFullSearchModel searchModel = (WhatsNewFullSearchModel) searches.get(itemPosition);
                    WhatsNewSearchAdapter.SearchViewHolder searchHolder = (WhatsNewSearchAdapter.SearchViewHolder) holder;

                    // The icon is chosen from the search type's category string.
                    searchHolder.icon.setImageResource(getIconResource(searchModel.getSearchType().category));
                    searchHolder.text.setText(searchModel.getSearchName());

                    // With zero new documents, the no-updates image replaces the count.
                    if (searchModel.getNumNewDocsThisSearch() == 0) {
                        searchHolder.countText.setVisibility(View.GONE);
                        searchHolder.noUpdatesImage.setVisibility(View.VISIBLE);
                    } else {
                        searchHolder.countText.setVisibility(View.VISIBLE);
                        searchHolder.noUpdatesImage.setVisibility(View.GONE);

                        // Counts are capped at 999, so 1500 new documents display as 999.
                        int displayNum = Math.min(searchModel.getNumNewDocsThisSearch(), 999);
                        searchHolder.countText.setText(String.valueOf(displayNum));
                    }

                    //Listener
                    searchHolder.itemView.setOnClickListener(new SearchItemClickListener(this, searchHolder, searchModel));
                    break;
            }

        }
    }

    /**
     * Maps news, broadcast, social and rss to their drawables; any other string keeps the news
     * icon. A null type throws NullPointerException at the first equals.
     */
    private int getIconResource(String searchType) {
        int iconResource = R.drawable.news_source;
        boolean matches = searchType.equals("news");
        if (matches) iconResource = R.drawable.news_source;
        else {
            matches = searchType.equals("broadcast");
            if (matches) iconResource = R.drawable.broadcast_source;
            else {
                matches = searchType.equals("social");
                if (matches) iconResource = R.drawable.social_source;
                else {
                    matches = searchType.equals("rss");
                    if (matches) iconResource = R.drawable.rss_source;
                }
            }
        }

        return iconResource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getItemViewType yields only 0 or 1, and any other type returns a null holder.
        switch (viewType) {
            case 0: //HEADER
                View headerView = ViewInflater.inflate(parent, R.layout.whats_new_content_header_item, parent, false);
                holder = new WhatsNewSearchAdapter.HeaderViewHolder(headerView);
                break;

            case 1: //SEARCH
                View searchView = ViewInflater.inflate(parent, R.layout.whats_new_new_docs_item, parent, false);

                holder = new WhatsNewSearchAdapter.SearchViewHolder(searchView);
                break;
        }

        return holder;
    }

    /**
     * Declares no methods; SearchItemClickListener casts the listener to SummaryFragment to reach
     * its presenter and items.
     */
    public interface SearchSectionListener {

    }

    //Views
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.text);
        }
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView text;
        public TextView countText;
        public ImageView noUpdatesImage;

        /**
         * Child views are resolved once per holder; a missing id leaves its field null.
         */
        public SearchViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);
            countText = itemView.findViewById(R.id.count_text);
            noUpdatesImage = itemView.findViewById(R.id.no_updates_image);
        }
    }
}
