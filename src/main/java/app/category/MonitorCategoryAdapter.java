/*
 * Shows monitor categories as tappable labels in a RecyclerView, coloured by each category's
 * selected flag. Categories are appended through addCategory. Tapping a label marks it selected,
 * clears the previous selection and, when a listener is set, drives that listener as a
 * MonitorFragment: it toggles the favourites and monitor lists and re-filters the fragment's
 * source adapter. The whole list is then rebound so the colours follow the new selection.
 */
package app.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.MonitorCategory;

import java.util.ArrayList;
import java.util.List;

import app.zentatra.MonitorFragment;

import app.ui.ViewInflater;

public class MonitorCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * List order gives the adapter positions; addCategory only appends, so the same id can appear
   * twice.
   */
  public final List<MonitorCategory> categories = new ArrayList<>();
  /**
   * The click handler casts this to MonitorFragment, so any other implementation throws
   * ClassCastException there.
   */
  public CategorySelectionListener listener;
  /**
   * Compared by reference in the click handler and by id in addCategory.
   */
  public MonitorCategory selectedCategory = null;
  public MonitorCategory pendingCategory = null;

  public static class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView)itemView.findViewById(R.id.textview_category);
    }
  }

  /**
   * Declares no methods and is used only as the listener's type.
   */
  public interface CategorySelectionListener {
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View categoryView = ViewInflater.inflate(parent, R.layout.monitor_category_item, parent, false);
    return new CategoryViewHolder(categoryView);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
    // A position past the end of the list leaves the holder showing its earlier contents.
    if (categories.size() > position) {
      final MonitorCategory category = categories.get(position);
      ((CategoryViewHolder)viewHolder).nameView.setText(category.getName());
      ((CategoryViewHolder)viewHolder).nameView.setTextColor(ContextCompat.getColor(((CategoryViewHolder)viewHolder).nameView.getContext(), category.isSelected() ? R.color.monitor_category_selected_color : R.color.monitor_category_unselected_color));
      ((CategoryViewHolder)viewHolder).nameView.setBackgroundResource(category.isSelected() ? R.drawable.monitor_category_selected_background : R.drawable.monitor_category_unselected_background);
      ((CategoryViewHolder)viewHolder).nameView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The holder's current position is read at click time, not the bound position, so rows
          // that moved after binding still pick the right category; NO_POSITION means the holder
          // has no valid position.
          int pos = viewHolder.getAdapterPosition();
          if (pos == RecyclerView.NO_POSITION)
            return;
          MonitorCategory selected = categories.get(pos);
          selected.setSelected(true);
          // Tapping the category that is already selected stops here, and so does any tap while no
          // listener is set.
          if (selectedCategory != selected && listener != null) {
            if (selectedCategory != null)
              selectedCategory.setSelected(false);
            selectedCategory = selected;
            MonitorFragment fragment = (MonitorFragment) listener;
            // The fragment's lists are only touched while it has an activity and a view, but the
            // new selection is kept either way.
            if (fragment.getActivity() != null && fragment.getView() != null) {
              // "favorites" shows only the favourites list, "all" shows both lists, and any other
              // id shows only the monitor list filtered to that category.
              if (selected.getId().equals("favorites")) {
                fragment.favoritesList.setVisibility(View.VISIBLE);
                fragment.monitorList.setVisibility(View.GONE);
              } else {
                fragment.favoritesList.setVisibility(selected.getId().equals("all") ? View.VISIBLE : View.GONE);
                fragment.monitorList.setVisibility(View.VISIBLE);
                DocSourceAdapter2 monitorAdapter = fragment.docSourceAdapter;
                monitorAdapter.category = selected;
                // The adapter gets its own source map back so that it rebuilds its rows for the
                // new category.
                monitorAdapter.updateSources(monitorAdapter.sourceMap);
                monitorAdapter.notifyDataSetChanged();
              }
            }
            // Rebinds every row so the old and new selections are redrawn with their colours.
            notifyDataSetChanged();
          }
        }
      });
    }
  }

  public final void addCategory(MonitorCategory category) {
    // When a reloaded category has the selected one's id, its new object becomes the selection, so
    // the click handler's reference check still recognises it.
    if (selectedCategory != null && selectedCategory.getId().equals(category.getId()))
      selectedCategory = category;

    categories.add(category);
  }
}
