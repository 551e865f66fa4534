/*
 * Holds the title view of one source header row in a RecyclerView, found once at construction.
 */
package app.docs.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

public class SourceHeaderHolder extends RecyclerView.ViewHolder {
    public TextView sourceTitle;

    public SourceHeaderHolder(View view){
        super(view);
        this.sourceTitle = view.findViewById(R.id.text_title_source_header);
    }
}
