package com.obmebex.mobile.dashboards.shareable;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

/**
 * Row view for one shareable dashboard, holding its title, a second line of text and a share
 * button. The caller passes the URL as the second line and attaches its own share click handler.
 */
public class ShareableDashboardViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private TextView mSubTitle;
    private ImageButton mShare;

    public ShareableDashboardViewHolder(View itemView) {
        super(itemView);

        mTitle = itemView.findViewById(R.id.title);
        mSubTitle = itemView.findViewById(R.id.subtitle);
        mShare = itemView.findViewById(R.id.share);
    }

    public void set(String title, String url) {
        mTitle.setText(title);
        mSubTitle.setText(url);
    }

    public void setOnShareListener(View.OnClickListener listener) {
        mShare.setOnClickListener(listener);
    }
}
