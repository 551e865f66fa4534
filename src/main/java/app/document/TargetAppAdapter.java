/*
 * Binds a list of target apps into rows inflated from the target_app layout, with each app's icon
 * set as the row background and its name as the title. The list is held as given, and a null entry
 * is logged and leaves its row unchanged.
 */
package app.document;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.TargetApp;

import java.util.List;

import app.docs.ui.TargetAppViewHolder;

import app.ui.ViewInflater;

/* Adapter to display list of apps. */
public class TargetAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null, because getItemCount calls size on it.
     */
    public List<TargetApp> apps;

    public TargetAppAdapter(List<TargetApp> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves whatever this recycled row showed from an earlier bind.
        TargetApp app = apps.get(position);
        TargetAppViewHolder appHolder = (TargetAppViewHolder) holder;
        if (app == null) {
            Log.e("TargetAppViewHolder", "apps == null");
        } else {
            // Names with more than one word may wrap onto a second line
            if (app.getName().trim().contains(" ")) {
                appHolder.titleText.setMaxLines(2);
            } else {
                // Names that have spaces only at their ends, such as " Notes ", still get one
                // line.
                appHolder.titleText.setMaxLines(1);
            }
            appHolder.iconView.setBackground(app.getIcon());
            appHolder.titleText.setText(app.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.target_app, parent, false);
        // onBindViewHolder casts to this holder type, so it must be the only type created here.
        return new TargetAppViewHolder(view);
    }
}
