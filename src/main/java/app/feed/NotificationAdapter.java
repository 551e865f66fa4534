/*
 * Shows a sectioned list in which plain NamedItem entries become headers and
 * NotificationSubscription entries become rows with a category icon, a name and a switch.
 * getItemViewType returns 0 or 1 by instanceof, onCreateViewHolder inflates the matching layout
 * and onBindViewHolder fills it. The public enabled flag gates every row: when it is false the
 * switches show off and click handling is removed. When it is true, a row tap goes through
 * ViewClickDispatcher to the switch, whose ToggleClickListener flips the subscription and hands it
 * to the activity's presenter. Callers must rebind after changing items or enabled.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.docs.ui.HeaderViewHolder;
import app.sorting.NamedItem;
import app.ui.ViewInflater;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.NotificationSubscription;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * The view type comes from each entry's class, so headers and subscriptions can be interleaved
     * in any order.
     */
    public List<NamedItem> items = new ArrayList<>();
    public NotificationListener listener;
    /**
     * Defaults to false, so until a caller sets it every switch renders off and disabled.
     */
    public boolean enabled;
    
    public NotificationAdapter(NotificationListener listener){
        this.listener = listener;
    
        
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    
        // getItemViewType supplies the type and only returns 0 or 1.
        switch (viewType) {
            case 0:
                View headerView = ViewInflater.inflate(parent,
                        R.layout.inbox_section_header_with_seperator,
                        parent,
                        false);
    
                return new HeaderViewHolder(headerView);
            
            case 1:
                View itemView = ViewInflater.inflate(parent,
                                                              R.layout.enable_inbox_notification_item,
                                                              parent,
                                                              false);
    
                return new NotificationViewHolder(itemView);
        }
    
        return null;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        
        if (!isPresent(items.get(position))) return;
        
        NamedItem item = items.get(position);
        
        final HeaderViewHolder viewHolder;
        final NotificationViewHolder notificationViewHolder;
        
        // Same split as getItemViewType, so case 1 can cast to NotificationSubscription because
        // that method already checked it.
        switch (getItemViewType(position)) {
            case 0:
    
                viewHolder = (HeaderViewHolder) holder;
                String itemName = item.getName();
                
                viewHolder.headerText.setText(itemName);
                
                break;
            
            case 1:
                NotificationSubscription subscription = (NotificationSubscription) item;
                
                notificationViewHolder = (NotificationViewHolder) holder;
                if (!isPresent(notificationViewHolder.notificationSwitch)) return;
    
                // Switching on a null String throws NullPointerException. Any category not listed
                // here, including an empty one, falls back to the news icon.
                switch (items.get(position).getType().category) {
                    case "social":
                        notificationViewHolder.iconView.setImageResource(R.drawable.social_source);
                        break;
                    case "broadcast":
                        notificationViewHolder.iconView.setImageResource(R.drawable.broadcast_source);
                        break;
                    case "rss":
                        notificationViewHolder.iconView.setImageResource(R.drawable.rss_source);
                        break;
                    case "news":
                        notificationViewHolder.iconView.setImageResource(R.drawable.news_source);
                        break;
                    case "tag":
                        notificationViewHolder.iconView.setImageResource(R.drawable.tag_source);
                        break;
                    default:
                        notificationViewHolder.iconView.setImageResource(R.drawable.news_source);
                        break;
                }
    
                notificationViewHolder.textView.setText(subscription.getName());
                // Checked only when both are true: with enabled false and isNotificationOn true
                // the switch shows off, while the stored value stays true.
                notificationViewHolder.notificationSwitch.setChecked(enabled && subscription.isNotificationOn());
    
                if (enabled) {
                    
                    notificationViewHolder.itemView.setEnabled(true);
                    notificationViewHolder.notificationSwitch.setEnabled(true);
    
                    notificationViewHolder.itemView.setOnClickListener(new ViewClickDispatcher(this, notificationViewHolder, 1));
        
    
                    notificationViewHolder.notificationSwitch.setOnClickListener(new ToggleClickListener(this, position, 1));
                    
                } else {
                    notificationViewHolder.itemView.setEnabled(false);
                    notificationViewHolder.notificationSwitch.setEnabled(false);
                    
                    // Holders are recycled, so without clearing, a holder last bound while enabled
                    // would keep its old dispatcher and toggle.
                    notificationViewHolder.itemView.setOnClickListener(null);
                    notificationViewHolder.notificationSwitch.setOnClickListener(null);
                }
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public final boolean isPresent(Object value){
        return value != null;
    }
    
    /**
     * Has no methods; ToggleClickListener casts it to InboxNotificationActivity, so the listener
     * must be one.
     */
    public interface NotificationListener {
    
    }
    
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView textView;
        public Switch notificationSwitch;
        
        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.icon);
            this.textView = itemView.findViewById(R.id.text);
            this.notificationSwitch = itemView.findViewById(R.id.status_switch);
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // Anything that is not a NotificationSubscription, including a plain NamedItem, is treated
        // as a header.
        if (items.get(position) instanceof NotificationSubscription)
            return 1;
        return 0;
    }
}
