/*
 * Turns each CardKind into a row type through its getCount value. Type 2 inflates an action holder
 * with a label and an icon; any other value inflates a separator held by an anonymous ViewHolder.
 * Binding fills only action rows whose item is a HeaderCard, using its label and treating its
 * position field as a drawable resource id.
 */
package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

import app.feed.card.CardKind;
import app.feed.card.HeaderCard;

import java.util.List;

/**
 * Rows of the document action sheet (BottomSheetMenu): a HeaderCard of view type 2 is an action
 * row (label, icon in its position field), any other view type a separator line.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ACTION = 2;

    public final List<CardKind> items;

    public MenuAdapter(List<CardKind> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // getCount serves as the view type, so a card whose count is 2 becomes an action row and
        // any other count a separator.
        return items.get(position).getCount();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ACTION) {
            return new ActionHolder(inflater.inflate(R.layout.bottom_sheet_menu_item, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for separator
        // rows.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.bottom_sheet_menu_separator, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActionHolder && items.get(position) instanceof HeaderCard) {
            HeaderCard card = (HeaderCard) items.get(position);
            ActionHolder row = (ActionHolder) holder;
            row.label.setText(card.label);
            // Zero is never a valid resource id, so it marks a row without an icon and
            // setImageResource is skipped.
            if (card.position != 0) {
                row.icon.setImageResource(card.position);
            }
        }
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final ImageView icon;

        ActionHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_menu_item_label);
            icon = itemView.findViewById(R.id.image_menu_item_icon);
        }
    }
}
