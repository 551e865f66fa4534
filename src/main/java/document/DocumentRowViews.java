/*
 * Caches the child views of one document row, found once by id, so binding code can reach the
 * reach, sentiment, duplicates, echo and keywords widgets without repeated lookups.
 */
package document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.mobile.R;

public class DocumentRowViews {

	public View root;
	public LinearLayout reachRoot;

	public ImageView reachIcon;
	public TextView reachText;
	public ImageView sentimentIcon;
	public TextView sentimentText;
	public LinearLayout sentimentRoot;
	public LinearLayout echoWrapper;
	public TextView dupesText;
	public LinearLayout dupesRoot;
	public TextView keywordsText;

	/**
	 * A lookup gives null when the layout has no view with that id, and each cast assumes the
	 * layout declares the matching widget type.
	 */
	public DocumentRowViews(View view) {
		this.root = view;
		this.reachRoot = (LinearLayout) view.findViewById(R.id.linear_reach_root);
		this.reachIcon = (ImageView) view.findViewById(R.id.image_reach);
		this.reachText = (TextView) view.findViewById(R.id.text_reach);
		this.sentimentIcon = (ImageView) view.findViewById(R.id.image_sentiment);
		this.sentimentText = (TextView) view.findViewById(R.id.text_sentiment);
		this.sentimentRoot = (LinearLayout) view.findViewById(R.id.linear_sentiment_root);
		this.echoWrapper = (LinearLayout) view.findViewById(R.id.linear_wrapper_social_echo);
		this.dupesText = (TextView) view.findViewById(R.id.text_dupes);
		this.dupesRoot = (LinearLayout) view.findViewById(R.id.linear_root_dupes);
		this.keywordsText = (TextView) view.findViewById(R.id.text_keywords);
	}

}
