/*
 * Lists event notification settings as rows with a title and a switch. Binding gives the row a
 * ViewClickDispatcher (type 0), which forwards row taps to the switch's listener. The switch gets
 * a ToggleClickListener (type 0), which flips the setting, reports it through the listener's
 * activity and rebinds the row. Callers fill the public settings list and notify the adapter
 * themselves, and neither click acts while listener is null.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewInflater;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.EventNotificationSettings;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<EventNotificationSettings> settings = new ArrayList<>();
    public EventListener listener;
    
    public EventNotificationAdapter(EventListener listener){
        this.listener = listener;

    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent,
                R.layout.enable_event_notification_item,
                parent,
                false);
        
        RecyclerView.ViewHolder viewHolder = new EventViewHolder(view);
        
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (!isPresent(settings.get(position))) return;

        EventNotificationSettings setting = settings.get(position);
        
        EventViewHolder
                viewHolder
                = (EventViewHolder) holder;
        
        // A layout without the status_switch id leaves the field null, so binding stops before
        // anything is set on the row.
        if (!isPresent(viewHolder.enabledSwitch)) return;
        
        viewHolder.titleView.setText(setting.getName());
        viewHolder.enabledSwitch.setChecked(setting.isEnabled());
        
        viewHolder.itemView.setEnabled(true);
        viewHolder.enabledSwitch.setEnabled(true);
        
        viewHolder.itemView.setOnClickListener(new ViewClickDispatcher(this, viewHolder, 0));
        
        // The position is fixed at bind time, and ToggleClickListener reads settings at that index
        // when clicked.
        viewHolder.enabledSwitch.setOnClickListener(new ToggleClickListener(this, position, 0));
    }
    
    @Override
    public int getItemCount() {
        return settings.size();
    }
    
    public final boolean isPresent(Object value){
        return value != null;
    }
    
    /**
     * Has no methods; ToggleClickListener casts it to EventNotificationSettingsActivity, so the
     * listener passed in must be one.
     */
    public interface EventListener {
    
    }
    
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public Switch enabledSwitch;
        
        public EventViewHolder(View itemView) {
            super(itemView);
            
            this.titleView = itemView.findViewById(R.id.text);
            this.enabledSwitch = itemView.findViewById(R.id.status_switch);
        }
    }
}
