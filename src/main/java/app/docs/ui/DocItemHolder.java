/*
 * Holds the source icon, name text and favorite button of one document row in a RecyclerView. The
 * views are looked up once when the holder is built, and any id missing from the layout leaves its
 * field null.
 */
package app.docs.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

public class DocItemHolder extends RecyclerView.ViewHolder {
    public ImageView sourceIcon;
    public TextView nameText;
    public ImageButton favoriteButton;
    public DocItemHolder(View view){
        super(view);
        this.sourceIcon = view.findViewById(R.id.image_doc_source_type);
        this.nameText = view.findViewById(R.id.text_doc_source_name);
        this.favoriteButton = view.findViewById(R.id.ibtn_favorite);
    }
}
