/*
 * A row of tappable pills. A tap looks up the first item whose query equals the pill's text, marks
 * it new and passes it to the weakly held listener. Nothing happens if the listener is unset or
 * has been collected.
 */
package com.obmebex.ui.fenvivia;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.obmebex.mobile.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.fenvivia.search.FenviviaSearch;

public class QuickSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FlexboxLayout pillParent;
    public WeakReference<FenviviaListAdapter.OnItemSelectedListener> listenerRef;
    public List<FenviviaSearch> items;

    public QuickSelectViewHolder(View v) {
        super(v);
        this.pillParent = (FlexboxLayout) v.findViewById(R.id.pill_parent);
    }

    @Override public void onClick(View v) {
        String text = ((TextView) v).getText().toString();

        if (listenerRef == null || listenerRef.get() == null) {
            return;
        }

        // Matching is by text, so when several items share a query, only the first is picked.
        for (FenviviaSearch item : items) {
            if (text.equals(item.query)) {
                item.isNew = true;
                listenerRef.get().onItemSelected(item);
                break;
            }
        }
    }
}
