/*
 * Main list adapter whose rows come from the viewTypes list, not from items directly. The order
 * is: an optional quick-select header and pill row, then a selected-items header, then one row per
 * item. setItems rebuilds viewTypes from insertPosition onward. setSearchResults pushes the two
 * quick-select entries onto the front and shifts insertPosition and positionOffset, so item rows
 * still map to items by position minus offset. Checkbox taps cycle an item's flags through
 * toggleSelection, report the item to the session listener and keep selectedCount in step for the
 * header.
 */
package com.obmebex.ui.fenvivia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fenvivia.FenviviaSession;
import app.fenvivia.search.FenviviaListener;
import app.fenvivia.search.FenviviaSearch;
import app.ui.ViewInflater;

import com.obmebex.mobile.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FenviviaListAdapter extends FenviviaBaseAdapter<FenviviaSearch> {
    public OnItemSelectedListener listener;
    /**
     * Index in viewTypes where the selected header sits. It is 0 without quick-select rows and 2
     * after setSearchResults.
     */
    public int insertPosition = 0;
    /**
     * Adapter position minus this value gives the index into items. 1 skips the header; 3 also
     * skips the two quick-select rows. For example, with quick select, position 3 is items[0].
     */
    public int positionOffset = 1;
    /**
     * Queries that were selected when setItems saw them. toggleSelection uses this set to let such
     * an item return to selected. setItems only adds to it, so names stay across calls.
     */
    public Set<String> selectedNames = new HashSet<>();
    public FenviviaSearch pendingItem;
    /**
     * Number of items flagged new or selected, shown in the header. setItems recounts it and
     * checkbox taps adjust it.
     */
    public int selectedCount;
    public List<FenviviaSearch> searchResults;

    public interface OnItemSelectedListener {
        void onItemSelected(FenviviaSearch selectedItem);
    }

    public FenviviaListAdapter(RecyclerView recyclerView, OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * position is an adapter position, so the offset is subtracted before indexing items. The
     * checkbox uses the same mapping as the search dialog rows: selected is -1, new is 1, neither
     * is 0.
     */
    public void bindItem(final ItemViewHolder holder, int position) {
        final FenviviaSearch searchModel = items.get(position - positionOffset);
        holder.nameView.setText(searchModel.query);

        if (searchModel.isSelected) {
            holder.checkBox.setState(-1);
        } else if (searchModel.isNew) {
            holder.checkBox.setState(1);
        } else {
            holder.checkBox.setState(0);
        }

        // bind checkBox state change
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FenviviaListener listener = FenviviaSession.fenviviaListener;
                if (listener == null) {
                        return;
                }

                // Reads the holder's position at tap time, because the position captured at bind
                // may be stale. NO_POSITION means the row is no longer laid out at a valid
                // position.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                final FenviviaSearch searchModel = items.get(position - positionOffset);

                // Whether the item was selected before the toggle. The count changes only when it
                // was not.
                final boolean slowChange = searchModel.isSelected;
                toggleSelection(searchModel);

                if (searchModel.isSelected) {
                    holder.checkBox.setState(-1);
                } else if (searchModel.isNew) {
                    holder.checkBox.setState(1);
                } else {
                    holder.checkBox.setState(0);
                }

                listener.onSearchAdded(searchModel);

                // Trace: neither becomes new or selected, so the count goes up by one; new becomes
                // neither, so it goes down by one. Selected becomes new and is counted either way,
                // so the count is left unchanged.
                if(!slowChange) {
                    if (!searchModel.isNew && !searchModel.isSelected) {
                        selectedCount--;
                    } else {
                        selectedCount++;
                    }
                    // Rebinds only the selected header row, so its count refreshes.
                    notifyItemChanged(insertPosition);
                }
            }
        });
    }

    /**
     * items must be non-null. Entries before insertPosition (the quick-select rows) are kept and
     * everything after them is replaced. Example with quick select: [2,3,1,0] becomes [2,3], and
     * three items then give [2,3,1,0,0,0]. An empty list leaves no header at all.
     */
    public void setItems(List<FenviviaSearch> items) {
        this.items = items;
        selectedCount = 0;

        if (viewTypes.size() > 0 && viewTypes.size() > insertPosition) {
            viewTypes.subList(insertPosition, viewTypes.size()).clear();
        }

        if (items.size() > 0) {
            viewTypes.add(TYPE_HEADER);
            for (int i = 0; i < items.size(); i++) {
                FenviviaSearch item = items.get(i);
                if ( (item.isNew) || (item.isSelected)) {
                    selectedCount++;
                }

                if (item.isSelected) {
                    this.selectedNames.add(item.query);
                }

                viewTypes.add(TYPE_ITEM);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Clears the old results first. Null or empty input therefore leaves any quick-select entries
     * in viewTypes with no results behind them, and the pill row skips binding in that case.
     */
    public void setSearchResults(List<FenviviaSearch> searchResults) {
        this.searchResults = null;
        notifyDataSetChanged();

        if (searchResults == null || searchResults.isEmpty()) {
            return;
        }

        this.searchResults = searchResults;

        // Removes earlier quick-select entries so repeated calls keep exactly one header and one
        // pill row. The header is checked first because the addFirst calls below put it at the
        // front.
        if (viewTypes.size() > 0) {
            if (viewTypes.getFirst() == TYPE_QUICK_SELECT_HEADER) {
                viewTypes.removeFirst();
            }
        }
        if (viewTypes.size() > 0) {
            if (viewTypes.getFirst() == TYPE_QUICK_SELECT_ITEMS) {
                viewTypes.removeFirst();
            }
        }

        // Once set, these stay at 2 and 3; nothing in this class sets them back.
        insertPosition = 2;
        positionOffset = 3;
        viewTypes.addFirst(TYPE_QUICK_SELECT_ITEMS);
        viewTypes.addFirst(TYPE_QUICK_SELECT_HEADER);

        notifyDataSetChanged();
    }

    /**
     * The cycle is: new becomes neither; neither becomes selected if its query is in
     * selectedNames, otherwise new; selected becomes new. So an item seen as selected in setItems
     * goes selected, new, neither, selected.
     */
    public void toggleSelection(FenviviaSearch item) {

        final boolean alreadyExists = item.isSelected;
        final boolean hasBeenAdded = selectedNames.contains(item.query);

        if (item.isNew) {
            item.isSelected = false;
            item.isNew = false;
        } else if (hasBeenAdded && !alreadyExists) {
            item.isSelected = true;
            item.isNew = false;
        } else {
            item.isSelected = false;
            item.isNew = true;
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from viewTypes, so viewTypes must stay in step with items or
        // bindItem will index past the list.
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown values are treated as the selected header.
        switch (viewTypes.get(position)) {
            case TYPE_ITEM:
                return TYPE_ITEM;
            case TYPE_HEADER:
                return TYPE_HEADER;
            case TYPE_QUICK_SELECT_HEADER:
                return TYPE_QUICK_SELECT_HEADER;
            case TYPE_QUICK_SELECT_ITEMS:
                return TYPE_QUICK_SELECT_ITEMS;
            default:
                return TYPE_HEADER;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                bindItem((ItemViewHolder) holder, position);
                break;
            case TYPE_HEADER:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                // fenviviaConfig is read without a null check, so both header rows need the
                // session config set.
                String customText = FenviviaSession.fenviviaConfig.selectedHeader;

                if (headerHolder != null && customText != null && !customText.isEmpty()) {
                    headerHolder.titleView.setText(customText);
                }

                // The count badge is shown only when at least one item is new or selected.
                if (selectedCount > 0) {
                    headerHolder.countView.setText(String.valueOf(selectedCount));
                    headerHolder.countView.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.countView.setVisibility(View.GONE);
                }
                break;
            case TYPE_QUICK_SELECT_HEADER:
                HeaderViewHolder headerHolder2 = (HeaderViewHolder) holder;
                String customText2 = FenviviaSession.fenviviaConfig.searchHeader;

                if (headerHolder2 != null) {
                    if (customText2 != null && !customText2.isEmpty()) {
                        headerHolder2.titleView.setText(customText2);
                    }
                }
                break;

            case TYPE_QUICK_SELECT_ITEMS:
                QuickSelectViewHolder qsHolder = (QuickSelectViewHolder) holder;
                List<FenviviaSearch> itemsLocal = this.searchResults;
                OnItemSelectedListener listenerLocal = this.listener;

                if (itemsLocal == null || itemsLocal.isEmpty()) {
                    return;
                }

                // The pills are rebuilt from scratch on each bind. The holder keeps the list and a
                // weak listener reference so that a tap can find its item by text.
                qsHolder.items = itemsLocal;
                qsHolder.pillParent.removeAllViews();
                qsHolder.listenerRef = new WeakReference<>(listenerLocal);

                for (FenviviaSearch item : itemsLocal) {
                    LayoutInflater inflater = LayoutInflater.from(qsHolder.pillParent.getContext());
                    TextView v = (TextView) inflater.inflate(R.layout.pill_quick_select, qsHolder.pillParent, false);
                    v.setOnClickListener(qsHolder);
                    v.setText(item.query);
                    qsHolder.pillParent.addView(v);
                }
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_QUICK_SELECT_HEADER:
                // Both header kinds share one layout and one holder class.
                View headerView = ViewInflater.inflate(parent, R.layout.main_header, parent, false);
                return new HeaderViewHolder(headerView);
            case TYPE_QUICK_SELECT_ITEMS:
                View blankView = ViewInflater.inflate(parent, R.layout.quick_select, parent, false);
                return new QuickSelectViewHolder(blankView);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public HeaderViewHolder(View v) {
            super(v);
            this.titleView = (TextView) v.findViewById(R.id.title);
            this.countView = (TextView) v.findViewById(R.id.numSelected);
        }
    }
}
