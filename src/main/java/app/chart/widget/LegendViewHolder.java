/*
 * Legend row holder that shows a colored dot, a description and a value. On a tap it asks the
 * adapter's presenter for data using requestParams. selected marks the row that is already shown:
 * tapping it again sends no request, and its text uses selectedColor.
 */
package app.chart.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obmebex.mobile.R;

import app.gui.GuiHelper;

import chart.widget.WidgetPresenter;

public class LegendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView descriptionView;
    public TextView valueView;
    public ImageView dotView;
    /**
     * Starts empty; whatever is put into it is passed to the presenter on a tap.
     */
    public JsonObject requestParams;
    public ChartWidgetAdapter listener;
    public boolean selected;
    public int selectedColor;
    public int unselectedColor;

    public LegendViewHolder(View itemView, ChartWidgetAdapter listener) {
        super(itemView);
        selected = false;
        this.listener = listener;
        descriptionView = itemView.findViewById(R.id.legendDescription);
        valueView = itemView.findViewById(R.id.legendValue);
        dotView = itemView.findViewById(R.id.inputDot);
        requestParams = new JsonObject();
        itemView.setOnClickListener(this);
        selectedColor = GuiHelper.getColor(itemView.getContext(), R.color.faded_item_grey);
        unselectedColor = GuiHelper.getColor(itemView.getContext(), R.color.w3c__black);
    }

    /**
     * A null color hides the dot with GONE, so it takes no space. Any other value shows the dot
     * tinted with that color.
     */
    public void setDotColor(Integer color) {
        if (color == null) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
            dotView.setColorFilter(color);
        }
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
        descriptionView.setTextColor(selected ? selectedColor : unselectedColor);
    }

    @Override
    public void onClick(View view) {
        if (!selected) {
            WidgetPresenter presenter = listener.presenter;
            // The adapter may have no presenter yet; in that case the tap is ignored.
            if (presenter != null) {
                presenter.requestData(requestParams);
            }
        }
    }
}
