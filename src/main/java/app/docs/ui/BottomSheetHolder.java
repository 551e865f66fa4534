/*
 * Keeps the icon and title views of one bottom-sheet row, found once, so a RecyclerView adapter
 * can bind them without searching the layout again.
 */
package app.docs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

public class BottomSheetHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public BottomSheetHolder(View view){
        super(view);
        this.icon = view.findViewById(R.id.image_icon_bottom_sheet);
        this.title = view.findViewById(R.id.text_title_bottom_sheet);
    }
}
