/*
 * Shows the action bar's up arrow once the activity's title has scrolled above its vertical
 * midpoint, and hides it when the title scrolls back. The activity's homeAsUpEnabled flag is kept
 * in step, so each change reaches the action bar only once.
 */
package app.ui2;

import com.google.android.material.appbar.AppBarLayout;
import com.obmebex.mobile.activity.ContentStreamActivity;

/**
 * Listens to offset changes of the app bar and toggles the action bar state
 * once the title scrolls past its vertical midpoint.
 */
public class ContentStreamOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final ContentStreamActivity activity;
    private int scrollThreshold;

    public ContentStreamOffsetListener(ContentStreamActivity activity) {
        this.activity = activity;
        scrollThreshold = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // -1 marks the threshold as not yet computed. The first callback sets it to the total
        // scroll range minus the date-selection layout's height, e.g. 400 - 100 = 300.
        if (scrollThreshold == -1) {
            scrollThreshold = appBarLayout.getTotalScrollRange() - activity.selectDatesLayout.getHeight();
        }

        if (!activity.homeAsUpEnabled) {
            // verticalOffset is 0 when fully expanded and negative while collapsing, so
            // -verticalOffset is the scrolled distance. E.g. a title at y 200 with height 40 shows
            // the arrow once the scroll passes 180.
            if (-verticalOffset > activity.titleTextView.getY() - activity.titleTextView.getHeight()/2f) {
                activity.homeAsUpEnabled = true;
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            // Hiding also needs scrollThreshold + verticalOffset > 0, so with a threshold of 300
            // an offset of -300 or lower keeps the arrow.
            if ((scrollThreshold + verticalOffset) > 0
                    && -verticalOffset < activity.titleTextView.getY() - activity.titleTextView.getHeight()/2f) {
                activity.homeAsUpEnabled = false;
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

}
