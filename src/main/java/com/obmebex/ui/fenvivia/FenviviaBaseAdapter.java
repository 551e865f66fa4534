package com.obmebex.ui.fenvivia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewInflater;

import com.obmebex.mobile.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Base for the fenvivia lists. Subclasses choose the view types; this class creates item rows for any
 * type it is given.
 */
public abstract class FenviviaBaseAdapter<ITEM> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_ITEM = 0;
    protected static final int TYPE_CREATE = 1;
    /**
     * TYPE_CREATE and TYPE_HEADER share the value 1. FenviviaItemAdapter uses only TYPE_CREATE and
     * FenviviaListAdapter only TYPE_HEADER.
     */
    protected static final int TYPE_HEADER = 1;
    protected static final int TYPE_QUICK_SELECT_HEADER = 2;
    protected static final int TYPE_QUICK_SELECT_ITEMS = 3;

    public List<ITEM> items;
    /**
     * A LinkedList, because FenviviaListAdapter adds and removes at the front.
     */
    public LinkedList<Integer> viewTypes = new LinkedList<>();

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CheckBoxTriStates checkBox;

        public ItemViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            checkBox = (CheckBoxTriStates) v.findViewById(R.id.checkbox);
        }
    }

    /**
     * Any view type that a subclass does not handle gets an olm_item row.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View olmItem = ViewInflater.inflate(parent, R.layout.olm_item, parent, false);

        return new ItemViewHolder(olmItem);
    }
}
