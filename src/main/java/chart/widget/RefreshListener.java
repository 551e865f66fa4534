/*
 * Forwards each swipe-to-refresh gesture to the fragment's refresh, which asks the presenter's
 * interactor to reload.
 */
package chart.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final RefreshRecyclerFragment fragment;

	public RefreshListener(RefreshRecyclerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refresh();
	}
}
