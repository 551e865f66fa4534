/*
 * Shows an ordered list of text sections, each with a source icon, a label and optional remove and
 * drag buttons. The constructor fixes which buttons appear: a non-null OrderListener makes rows
 * removable and a non-null DragListener makes them draggable. A drag starts from a touch on the
 * drag button or a long press on the row. It hands the holder to the DragListener and gives the
 * row a bordered background, which the next bind replaces with the plain one.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.ui.ViewInflater;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.TextSectionElement;

import java.util.ArrayList;
import java.util.List;

public class SectionOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DragCapable{

    public List<SectionElement> sections = new ArrayList<>();
    /**
     * Assigned only in the constructor, from which arguments were non-null.
     */
    public boolean draggable = false, removable = false;
    public OrderListener listener;
    public DragListener dragHelper;

    public SectionOrderAdapter(OrderListener listener,
                               DragListener dragHelper){

        this.listener = listener;
        this.dragHelper = dragHelper;

        // For example, new SectionOrderAdapter(null, helper) gives draggable true and removable
        // false, so every remove button is hidden.
        if (dragHelper != null)
            draggable = true;

        if (listener != null)
            removable = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = ViewInflater.inflate(parent,
                R.layout.whats_drag_drop_order_item,
                parent,
                false);

        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (sections.get(position) == null) return;

        // Each non-null element must be a TextSectionElement, or this cast throws
        // ClassCastException.
        TextSectionElement section = (TextSectionElement) sections.get(position);

        final SectionViewHolder viewHolder = (SectionViewHolder) holder;

        // Reset on every bind because startDrag swaps in the bordered background and holders are
        // recycled.
        viewHolder.itemView.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                R.drawable.whats_new_gray_rounded_8dp_background));

        // Unlisted categories, such as tag, use the news icon, and a null category throws when
        // switched on.
        switch (sections.get(position).getSourceType().category) {
            case "social":
                viewHolder.iconView.setImageResource(R.drawable.social_source);
                break;
            case "broadcast":
                viewHolder.iconView.setImageResource(R.drawable.broadcast_source);
                break;
            case "rss":
                viewHolder.iconView.setImageResource(R.drawable.rss_source);
                break;
            case "news":
                viewHolder.iconView.setImageResource(R.drawable.news_source);
                break;
            default:
                viewHolder.iconView.setImageResource(R.drawable.news_source);
                break;
        }

        viewHolder.textView.setText(section.getText());
        if (removable){
            viewHolder.removeButton.setVisibility(View.VISIBLE);
            // The remove click is handled by SwitchingClickListener with type 0; this adapter does
            // not change sections itself.
            viewHolder.removeButton.setOnClickListener(new SwitchingClickListener(this, viewHolder, 0));
        } else viewHolder.removeButton.setVisibility(View.GONE);

        if (draggable){
            viewHolder.dragButton.setVisibility(View.VISIBLE);
            // Runs for each touch event the button receives; returning false leaves the event
            // unconsumed.
            viewHolder.dragButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    startDrag(SectionOrderAdapter.this, v, viewHolder);
                    return false;
                }
            });

            // Returning false means the long press is not reported as consumed.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startDrag(SectionOrderAdapter.this, v, viewHolder);
                    return false;
                }
            });
        } else viewHolder.dragButton.setVisibility(View.GONE);
    }

    /**
     * Called only from listeners attached when draggable is true, which means dragHelper is
     * non-null here.
     */
    public static void startDrag(final SectionOrderAdapter adapter, View v, final SectionViewHolder viewHolder) {
        v.setHapticFeedbackEnabled(true);
        adapter.dragHelper.startDrag(viewHolder);
        viewHolder.itemView.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                R.drawable.whats_new_gray_rounded_8dp_border_2dp_background));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * This adapter only stores the listener and uses its presence to turn on removal.
     */
    public interface OrderListener{
        void onPositionChanged(int position);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public TextView textView;
        public ImageButton removeButton, dragButton;

        public SectionViewHolder(View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.icon);
            this.textView = itemView.findViewById(R.id.text);
            this.removeButton = itemView.findViewById(R.id.remove_button);
            this.dragButton = itemView.findViewById(R.id.drag_button);
        }
    }
}
