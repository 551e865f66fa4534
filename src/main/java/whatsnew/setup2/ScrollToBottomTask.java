/*
 * Scrolls the fragment's scrollView fully down when run. The fragment's view must already be
 * created, because scrollView is only set in onCreateView.
 */
package whatsnew.setup2;

import android.widget.ScrollView;

public class ScrollToBottomTask implements Runnable {
    public final WhatsNewSetupFragment fragment;

    public ScrollToBottomTask(WhatsNewSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
