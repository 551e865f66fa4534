/*
 * Looks up the word-cloud and progress views once, in the constructor, so BaseChartAdapter can
 * fill the cloud and hide the progress view on each bind without searching again.
 */
package app.chart.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.wordcloud.WordCloudView;

/**
 * Chart row of a {@link BaseChartAdapter}: the word cloud and the progress shown while it loads.
 */
public class ChartViewHolder extends RecyclerView.ViewHolder {
    public WordCloudView wordCloudView;
    public View progressView;

    public ChartViewHolder(View itemView) {
        super(itemView);
        wordCloudView = itemView.findViewById(R.id.word_cloud);
        progressView = itemView.findViewById(R.id.progressBar);
    }
}
