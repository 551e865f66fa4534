/*
 * Holds the header text view of a duplicates header row, found once at construction time.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * Holds the header text view for duplicates.
 */
public class HeaderDupsViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    public HeaderDupsViewHolder(final View aItemRoot) {
        super(aItemRoot);
        headerText = (TextView) aItemRoot.findViewById(R.id.text_header_dups);
    }
}
