/*
 * Turns a map of document sources grouped by info type into a flat list of section headers and
 * source rows for a RecyclerView. updateSources buckets the map by each key's category string,
 * then calls addSection once per wanted category, in a fixed order, to fill the shared items list
 * before notifying the view. The view type of each row comes from the item's getCount value: 3 or
 * 7 gives a header holder and anything else a DocItemHolder. Only type 4 rows get their name,
 * icon, favorite state and click handlers bound. Clicks are passed to the listener, which must be
 * a MonitorFragment.
 */
package app.category;

import app.document.MvpPresenter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.docs.ui.DocItemHolder;
import app.docs.ui.SourceHeaderHolder;
import app.feed.card.CardKind;
import app.feed.card.HeaderItem;
import app.feed.card.SourceCardStyle;
import app.gui.TextHighlighter;
import app.zentatra.MonitorFragment;
import app.zentatra.ZentaTraInteractorInput;
import app.ui.ViewInflater;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.model.MonitorCategory;
import com.obmebex.mobile.monitor.common.DocSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class DocSourceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
    }

    /**
     * Must be a MonitorFragment when set, since both click handlers cast it to that type; while it
     * is null, clicks do nothing.
     */
    public Listener listener;
    /**
     * Rows in display order, rebuilt by updateSources and read by position in every adapter
     * callback.
     */
    public List<CardKind> items = new LinkedList<>();
    public MonitorCategory category = null;
    /**
     * Checked by isFavorite at bind time only, so rows already on screen keep their old heart icon
     * until they are rebound.
     */
    public List<Favorite> favorites = new ArrayList<>();
    public ArrayMap<InfoType, List<DocSource>> sourceMap = null;

    public void updateSources(ArrayMap<InfoType, List<DocSource>> sourceList) {
        this.sourceMap = sourceList;
        // On a null or empty map the method returns before clearing, so the rows from the last
        // call stay on screen and no change is notified.
        if (sourceList == null || sourceList.size() == 0) {
            return;
        }

        items.clear();

        List<DocSource> news = null;
        List<DocSource> social = null;
        List<DocSource> broadcast = null;
        List<DocSource> rss = null;
        List<DocSource> tag = null;

        // If two keys share a category, the one iterated last wins, since each bucket holds only
        // one list.
        for (InfoType source : sourceList.keySet()) {
            if (source.category.equals("news")) {
                news = sourceList.get(source);
            } else if (source.category.equals("social")) {
                social = sourceList.get(source);
            } else if (source.category.equals("broadcast")) {
                broadcast = sourceList.get(source);
            } else if (source.category.equals("rss")) {
                rss = sourceList.get(source);
            } else if (source.category.equals("tag")) {
                tag = sourceList.get(source);
            }
        }

        // A named category shows only its own section, and an unknown id adds nothing. A null
        // category or "all" shows every section. The list was just cleared, so items.size() and 0
        // are both 0 as the start position here.
        if (category != null && !category.getId().equals("all")) {
            switch (category.getId()) {
                case "broadcast":
                    addSection(broadcast, 10, R.string.inbox_broadcast_search_title, items.size(), 3);
                    break;
                case "social":
                    addSection(social, 9, R.string.inbox_social_search_title, items.size(), 3);
                    break;
                case "rss":
                    addSection(rss, 11, R.string.inbox_rss_title, items.size(), 3);
                    break;
                case "tag":
                    addSection(tag, 16, R.string.inbox_tag_title, items.size(), 3);
                    break;
                case "news":
                    addSection(news, 8, R.string.inbox_news_search_title, 0, 3);
                    break;
                default:
                    break;
            }
        } else {
            // Each later section starts at items.size(), so it is appended after the ones before
            // it. For example, with 2 news and 1 social source, the news header goes to 0 with
            // rows at 1–2, then the social header goes to 3 with its row at 4.
            addSection(news, 8, R.string.inbox_news_search_title, 0, 3);
            addSection(social, 9, R.string.inbox_social_search_title, items.size(), 3);
            addSection(broadcast, 10, R.string.inbox_broadcast_search_title, items.size(), 3);
            addSection(rss, 11, R.string.inbox_rss_title, items.size(), 3);
            addSection(tag, 16, R.string.inbox_tag_title, items.size(), 3);
        }

        notifyDataSetChanged();
    }
    /**
     * Adds nothing for a null or empty list, so a category with no sources gets no header either.
     * Otherwise it inserts the header at pos and the sources right after it, keeping their list
     * order.
     */
    public final void addSection(List<DocSource> sources, int sourceCategory, int title, int pos, int sectionHeader) {
        int itemPos;
        if (sources != null && sources.size() > 0) {
            items.add(pos, new HeaderItem(sectionHeader, sourceCategory, title));
            itemPos = pos + 1;
            for (DocSource source : sources) {
                items.add(itemPos++, new SourceCardStyle(source));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CardKind item = items.get(position);
        // getCount serves as the view type, and the header items built by addSection pass 3 for
        // it.
        return item.getCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case 3:
            case 7:
                view = ViewInflater.inflate(viewGroup, R.layout.item_doc_source_header, viewGroup, false);
                return new SourceHeaderHolder(view);
            default:
                view = ViewInflater.inflate(viewGroup, R.layout.item_doc_source, viewGroup, false);
                return new DocItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only types 3, 7 and 4 are bound. A row of any other type gets a DocItemHolder that keeps
        // whatever text and listeners its recycled view had.
        int viewType = items.get(position).getCount();
        switch (viewType) {
            case 3:
            case 7:
                SourceHeaderHolder sourceHeaderHolder = (SourceHeaderHolder) holder;
                HeaderItem headerItem = (HeaderItem) items.get(position);
                sourceHeaderHolder.sourceTitle.setText(headerItem.title);
                break;
            case 4:
                final DocItemHolder docHolder = (DocItemHolder) holder;
                SourceCardStyle source = (SourceCardStyle) items.get(position);
                Context context = docHolder.nameText.getContext();
                boolean verified = source.source.verified;
                TextView nameText = docHolder.nameText;
                // A verified source's name is shown bold, and others in the normal face. The face
                // is set in both branches because holders are recycled.
                if (context != null) {
                    if (verified) {
                        nameText.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        nameText.setTypeface(Typeface.DEFAULT);
                    }
                }
                docHolder.nameText.setText(source.source.name);
                docHolder.sourceIcon.setImageResource(source.iconFor(source.source.infoType));
                docHolder.favoriteButton.setImageResource(isFavorite(source) ?
                        R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);

                docHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rereads the position at click time instead of using the bound position,
                        // since rows may have moved since binding. NO_POSITION means the holder is
                        // no longer in the adapter, so the click is ignored.
                        if (listener != null && docHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            SourceCardStyle source = (SourceCardStyle) items.get(docHolder.getAdapterPosition());
                            Listener currentListener = listener;
                            docHolder.getAdapterPosition();
                            // The favorite toggle goes through the fragment's presenter to its
                            // interactor input, which is cast to ZentaTraInteractorInput. Nothing
                            // happens if either the presenter or the input is null.
                            MvpPresenter presenter = ((MonitorFragment) currentListener).presenter;
                            if (presenter != null && presenter.getInteractorInput() != null) {
                                ((ZentaTraInteractorInput) presenter.getInteractorInput()).toggleFavorite(source);
                            }
                        }
                    }
                });

                docHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null && docHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            CardKind item = items.get(docHolder.getAdapterPosition());
                            ((MonitorFragment) listener).onItemClicked(item);
                        }
                    }
                });

                break;
        }
    }

    // Tags also match by name; every other source matches by id only
    private boolean isFavorite(SourceCardStyle source) {
        // Returns false when there are no favorites, and on the first match returns true without
        // scanning the rest.
        if (!favorites.isEmpty()) {
            for (Favorite fav : favorites) {
                if ((source.source.infoType.category.equals("tag") &&
                        (source.source.url.equals(fav.getSourceId()) || source.source.name.equals(fav.getSourceName()))) ||
                        (source.source.url.equals(fav.getSourceId()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
