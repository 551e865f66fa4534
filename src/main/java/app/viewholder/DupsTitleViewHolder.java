/*
 * Holds the title text view of a duplicates title row, looked up once when constructed.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * Holds views for dups title view.
 */
public class DupsTitleViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public DupsTitleViewHolder(final View aItemRoot) {
        super(aItemRoot);
        titleText = (TextView) aItemRoot.findViewById(R.id.text_dups_title);
    }
}
