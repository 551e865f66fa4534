/*
 * Adapter for the search dialog's result list. Its items mix SearchListItem rows with a
 * HeaderListItem that offers to create the typed query. The row type comes from each item's
 * getType(). Item rows use the shared layout from the base class and create rows use their own
 * layout. Item rows only display a tri-state checkbox. The create row shows the config's prefix
 * followed by the query, both coloured light aqua.
 */
package com.obmebex.ui.fenvivia;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.fenvivia.FenviviaSession;
import app.fenvivia.search.HeaderListItem;
import app.fenvivia.search.ListItem;
import app.fenvivia.search.OlmConfig;
import app.fenvivia.search.FenviviaSearch;
import app.fenvivia.search.SearchListItem;
import app.ui.ViewInflater;

import com.obmebex.mobile.R;

public class FenviviaItemAdapter extends FenviviaBaseAdapter<ListItem> {

    public static class CreateItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public CreateItemViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.text_create_item);
        }
    }

    public FenviviaItemAdapter() {
    }

    /**
     * getType() values are matched against this class's constants. Anything else falls back to
     * RecyclerView's default type 0 and is bound as an item row.
     */
    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).getType()) {
            case TYPE_ITEM:
                return TYPE_ITEM;
            case TYPE_CREATE:
                return TYPE_CREATE;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Selected takes priority over new: an item with both flags shows indeterminate (-1), new
     * alone shows checked (1), and neither shows unchecked (0). The checkbox is made
     * non-clickable, so it only displays state here.
     */
    public void bindItem(ItemViewHolder holder, int position) {
        SearchListItem searchListItem = (SearchListItem) items.get(position);
        holder.nameView.setText(searchListItem.search.query);
        final FenviviaSearch item = searchListItem.search;

        if (item.isSelected) {
            holder.checkBox.setState(-1);
        } else if (item.isNew) {
            holder.checkBox.setState(1);
        } else {
            holder.checkBox.setState(0);
        }

        holder.checkBox.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CREATE:
                View v = ViewInflater.inflate(parent, R.layout.olm_create_item, parent, false);
                return new CreateItemViewHolder(v);
            default:
                 return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_CREATE:
                // A create row is always a HeaderListItem whose text is the typed query.
                HeaderListItem createListItem = (HeaderListItem) items.get(position);
                CreateItemViewHolder selection = (CreateItemViewHolder) holder;
                String text = createListItem.text;

                // Empty text returns without setting anything, so a recycled view keeps whatever
                // it showed before.
                if (text == null || text.isEmpty()) {
                    return;
                }

                OlmConfig config = FenviviaSession.fenviviaConfig;

                // Without a config, the create row is left unbound.
                if (config != null) {
                    String prefix = config.createPrefix;

                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    SpannableString spannablePrefix = new SpannableString(prefix);

                    int color = ContextCompat.getColor(selection.textView.getContext(), R.color.light_aqua);
                    spannablePrefix.setSpan(new ForegroundColorSpan(color), 0, spannablePrefix.length(), 0);
                    sb.append(spannablePrefix);

                    // Produces two spaces and then the trimmed query. For example, " pizza "
                    // becomes "  pizza", which is appended after the prefix.
                    final String query = String.format("%s %s", " ", createListItem.text.trim());
                    SpannableString spannableString = new SpannableString(query);
                    color = ContextCompat.getColor(selection.textView.getContext(), R.color.light_aqua);
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
                    // Only the query part gets the sans-serif typeface; the prefix keeps the
                    // TextView's own font.
                    spannableString.setSpan(new TypefaceSpan("sans-serif"), 0, spannableString.length(), 0);
                    sb.append(spannableString);

                    selection.textView.setText(sb, TextView.BufferType.SPANNABLE);
                }
                break;

            default:
                bindItem((ItemViewHolder) holder, position);
                break;
        }
    }
}
