/*
 * Caches the views of one combined metrics list row: reach, social echo, sentiment, a shimmer
 * placeholder and a subtitle. Every view is looked up once in the constructor, so binding code can
 * use the public fields without searching again.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Holds views for combined_metrics layout.
 */
public class CombinedMetricsViewHolder extends RecyclerView.ViewHolder {
    public View combinedMetrics;
    public View reachRoot;
    public ImageView reachImage;
    public TextView reachText;
    public LinearLayout socialEchoLayout;
    public View sentimentRoot;
    public ImageView sentimentImage;
    public TextView sentimentText;
    public ShimmerLayout dupsShimmer;
    public TextView metricsSubtitle;

    public CombinedMetricsViewHolder(final View aItemRoot) {
        super(aItemRoot);

        combinedMetrics = aItemRoot.findViewById(R.id.combined_metrics);
        // These lookups search only inside the combined metrics block. If that block is missing
        // from the layout, combinedMetrics is null and this line throws.
        reachRoot = combinedMetrics.findViewById(R.id.linear_reach_root);
        reachImage = (ImageView) combinedMetrics.findViewById(R.id.image_reach);
        reachText = (TextView) combinedMetrics.findViewById(R.id.text_reach);
        socialEchoLayout = (LinearLayout) combinedMetrics.findViewById(R.id.linear_wrapper_social_echo);
        sentimentRoot = combinedMetrics.findViewById(R.id.linear_sentiment_root);
        sentimentImage = (ImageView) combinedMetrics.findViewById(R.id.image_sentiment);
        sentimentText = (TextView) combinedMetrics.findViewById(R.id.text_sentiment);
        // The shimmer and subtitle are looked up from the row root, so they may sit outside the
        // combined metrics block.
        dupsShimmer = (ShimmerLayout) aItemRoot.findViewById(R.id.shimmer_dups);
        metricsSubtitle = (TextView) aItemRoot.findViewById(R.id.text_metrics_subtitle);
    }
}
