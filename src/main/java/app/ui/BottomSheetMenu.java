/*
 * Builds a bottom-sheet dialog that lists menu entries for one document item and turns a tap on an
 * entry into a single call on the supplied ItemCallbacks. The constructor inflates the sheet
 * layout, sets up the list with a gesture listener, and installs a DismissHandler that empties the
 * item list when the sheet closes. Every callback receives the data and position captured at
 * construction.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obmebex.mobile.R;

import app.document.ItemCallbacks;
import app.feed.GestureItemListener;
import app.feed.card.CardKind;
import menu.MenuAdapter;

import java.util.List;

public class BottomSheetMenu<DOCUMENT_DATA> {
    public BottomSheetDialog sheet;
    public List<CardKind> items;

    public ItemCallbacks<DOCUMENT_DATA> callback;

    /**
     * The items list is stored by reference, so when DismissHandler clears it on dismiss, the
     * caller's list is emptied too.
     */
    public BottomSheetMenu(Context context, List<CardKind> items, final DOCUMENT_DATA data, final int position, ItemCallbacks<DOCUMENT_DATA> delegate) {
        this.items = items;
        this.callback = delegate;
        this.sheet = new BottomSheetDialog(context);
        View contentView = View.inflate(context, R.layout.bottom_sheet_menu, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view_bottom_sheet_menu);
        TextView title = contentView.findViewById(R.id.text_title_actions_bottom_sheet_menu);
        // The font is loaded from the app's assets on every construction, and a missing font file
        // makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Brown-Bold.otf");
        title.setTypeface(typeface);
        this.sheet.setContentView(contentView);

        GestureItemListener.OnItemGestureListener itemTouchListener = new GestureItemListener.OnItemGestureListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The sheet closes on any tap, even when no callback follows.
                BottomSheetMenu.this.sheet.dismiss();

                if (BottomSheetMenu.this.items != null && !BottomSheetMenu.this.items.isEmpty() && data != null && BottomSheetMenu.this.callback != null) {
                    // The entry's span size selects the action: 0 update, 1 select, 2 move, 3
                    // remove, 4 click, 5 insert at index 0, and any other value does nothing. For
                    // example, tapping an entry whose span size is 2 calls onItemMoved(data,
                    // position).
                    switch (BottomSheetMenu.this.items.get(i).getSpanSize()) {
                        case 0:
                            BottomSheetMenu.this.callback.onItemUpdated(data, position);
                            return;
                        case 1:
                            BottomSheetMenu.this.callback.onItemSelected(data);
                            return;
                        case 2:
                            BottomSheetMenu.this.callback.onItemMoved(data, position);
                            return;
                        case 3:
                            BottomSheetMenu.this.callback.onItemRemoved(data);
                            return;
                        case 4:
                            BottomSheetMenu.this.callback.onItemClicked(data, position);
                            return;
                        case 5:
                            BottomSheetMenu.this.callback.onItemInserted(data, 0);
                            return;
                        default:
                            return;
                    }
                }
            }

            @Override
            public void onItemLongPress(View view, int i) {
            }
        };

        GestureItemListener gestureItemListener = new GestureItemListener(context, recyclerView, itemTouchListener);
        recyclerView.addOnItemTouchListener(gestureItemListener);
        // With no items, the list gets no adapter, no layout manager and no dismiss handler, so
        // the sheet shows only its static content.
        if (this.items != null && !this.items.isEmpty()) {
            MenuAdapter menuAdapter = new MenuAdapter(this.items);
            this.sheet.setOnDismissListener(new DismissHandler(this, 0));
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(menuAdapter);
        }
    }
}
