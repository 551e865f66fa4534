/*
 * Switches the fragment between expanded and collapsed header states from app bar scroll offsets.
 * Once the header title is half scrolled away, it shows the up button and the action bar title;
 * scrolling back above that point hides the up button.
 */
package app.whatsnew.search;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final WhatsNewSearchContentFragment fragment;
    /**
     * Holds -1 until the first offset callback, which stores the app bar's total scroll range
     * there.
     */
    public int totalScrollRange;
    public float collapseThreshold;

    public AppBarOffsetListener(WhatsNewSearchContentFragment fragment) {
        this.fragment = fragment;
        this.totalScrollRange = -1;
        this.collapseThreshold = 0;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // The threshold is measured once, on the first callback. For example, a title at y 40 with
        // height 30 gives a threshold of 55.
        if (totalScrollRange == -1) {
            //calculate collapseThreshold (y where half of toolbar title is hidden)
            this.totalScrollRange = appBarLayout.getTotalScrollRange();
            float y = fragment.titleText.getY();
            this.collapseThreshold = y + fragment.titleText.getHeight() / 2f;
        }

        //add toolbar title and back button when collapsed state
        if (!fragment.isCollapsed) {
            // verticalOffset is 0 when expanded and negative while scrolling up. For example,
            // offset -60 gives 60 > 55, which collapses.
            if (-verticalOffset > collapseThreshold) {
                fragment.isCollapsed = true;
                fragment.setHomeButtonEnabled(true);
                fragment.updateTitle(fragment.title);
            }
        } else {
            //remove title and back button when not collapsed state
            if (this.totalScrollRange + verticalOffset > 0 && fragment.isCollapsed && -verticalOffset < collapseThreshold) {
                fragment.isCollapsed = false;
                fragment.setHomeButtonEnabled(false);
            }
        }

    }
}
