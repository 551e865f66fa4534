/*
 * Looks up the three channel buttons of a volume row once, when the row is created, so the adapter
 * that binds the row sets their text and clicks without searching the view again.
 */
package app.explore2;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * Holds the news, social and broadcast buttons of a volume row. A button whose id is missing from
 * the layout is left null.
 */
public class ButtonBarViewHolder extends RecyclerView.ViewHolder {

    public Button newsButton;
    public Button socialButton;
    public Button broadcastButton;

    public ButtonBarViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id absent from the inflated layout, so binding code has
        // to check each button before using it.
        newsButton = itemView.findViewById(R.id.volume_news_button);
        socialButton = itemView.findViewById(R.id.volume_social_button);
        broadcastButton = itemView.findViewById(R.id.volume_broadcast_button);
    }
}
