/*
 * Feeds a RecyclerView one flat list that mixes an optional overview row, section headers, error
 * rows, dashboards, reports and shareable dashboards. The four-argument set builds the dashboard
 * and report sections, then the shared section. The three-argument set stores shareable dashboards
 * and rebuilds only the shared section. That section always sits at the end and is tracked by
 * sharedSectionStartIdx so it can be removed and added again. getItemViewType picks a row layout
 * from each item's class, and clicks pass the row item's id to the presenter.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboardViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ItemClickListener;
import app.ui.ViewInflater;

public class DashboardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type ids returned by getItemViewType and matched in onCreateViewHolder; any unmatched
	 * type falls to the plain dashboard row.
	 */
	private final int OVERVIEW = -1;
	private final int HEADER = 0;
	private final int LIST_ITEM = 1;
	private final int BORDER_HEADER = 2;
	private final int ERROR_ITEM = 3;
	private final int SHAREABLE_DASHBOARD = 4;
	private List<DashboardListProtocols.ListItemEntity> mListItems = new ArrayList<>();
	private ItemClickListener mOnShareListener;
	private ItemClickListener mOnClickListener;
	private List<ShareableDashboard> shareableDashboards;
	/**
	 * Position in mListItems of the first shareable dashboard, used to turn an adapter position
	 * into an index in shareableDashboards.
	 */
	private int shareableDashboardStartIdx = -1;
	/**
	 * Position in mListItems of the shared section's header, -1 while the list has none.
	 */
	private int sharedSectionStartIdx = -1;

	public DashboardListAdapter(final DashboardListProtocols.Presenter presenter) {
		// Both listeners look up the item at the clicked position and pass its id to the
		// presenter; nothing is sent when the presenter is null.
		mOnClickListener = new ItemClickListener() {
			@Override
			public void onRecyclerViewItemClicked(int position) {
				if (presenter != null) {
					presenter.dashboardSelected(mListItems.get(position).getId());
				}
			}
		};

		mOnShareListener = new ItemClickListener() {
			@Override
			public void onRecyclerViewItemClicked(int position) {
				if (presenter != null) {
					presenter.dashboardShared(mListItems.get(position).getId());
				}
			}
		};
	}

	@Override
	public int getItemCount() {
		return mListItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		DashboardListProtocols.ListItemEntity listItem = mListItems.get(position);
		// Each item class maps to one type, except headers, which split into two types by their
		// border flag; any other item is a plain dashboard or report row.
		if (listItem instanceof DashboardListHeader)
			return ((DashboardListHeader) listItem).hasBorder() ? BORDER_HEADER : HEADER;
		else if (listItem instanceof DashboardListErrorItem)
			return ERROR_ITEM;
		else if (listItem instanceof DashboardListOverview)
			return OVERVIEW;
		else if (listItem instanceof ShareableDashboard)
			return SHAREABLE_DASHBOARD;
		else
			return LIST_ITEM;
	}

	public void init() {
		// Replaces the list rather than clearing it, so a list handed in by set is not emptied.
		mListItems = new ArrayList<>();
		sharedSectionStartIdx = -1;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int viewType = getItemViewType(position);
		// These holders show only the item's name, and only plain rows get a click listener, so
		// tapping a header, error row or the overview does nothing.
		if (viewType == OVERVIEW || viewType == HEADER || viewType == LIST_ITEM ||
				viewType == BORDER_HEADER || viewType == ERROR_ITEM) {
			((DashboardListViewHolder) holder).mTextView.setText(mListItems.get(position).getName());
			if (viewType == LIST_ITEM) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The click reports the position captured at bind time.
						mOnClickListener.onRecyclerViewItemClicked(position);
					}
				});
			}
		} else if (viewType == SHAREABLE_DASHBOARD) {
			int idx = position - shareableDashboardStartIdx;
			// A row whose position falls outside the stored shareable list is left unbound.
			if (idx >= 0 && idx < shareableDashboards.size()) {
				ShareableDashboard shareableDashboard = shareableDashboards.get(idx);
				if (shareableDashboard != null) {
					String title = shareableDashboard.getTitle();
					String subtitle = shareableDashboard.getSubtitle();
					((ShareableDashboardViewHolder) holder).set(title, subtitle);
					((ShareableDashboardViewHolder) holder).setOnShareListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mOnShareListener.onRecyclerViewItemClicked(position);
						}
					});
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mOnClickListener.onRecyclerViewItemClicked(position);
						}
					});
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = null;
		switch (viewType) {
			case OVERVIEW:
				itemView = ViewInflater.inflate(parent, R.layout.tooltip_inline_dashboard_overview, parent, false);
				return new DashboardListViewHolder(itemView);
			case HEADER:
				itemView = ViewInflater.inflate(parent, R.layout.header_dashboard_list, parent, false);
				return new DashboardListViewHolder(itemView);
			case BORDER_HEADER:
				itemView = ViewInflater.inflate(parent, R.layout.border_header_dashboard_list, parent, false);
				return new DashboardListViewHolder(itemView);
			case ERROR_ITEM:
				itemView = ViewInflater.inflate(parent, R.layout.error_item_dashboard_list, parent, false);
				return new DashboardListViewHolder(itemView);
			case SHAREABLE_DASHBOARD:
				itemView = ViewInflater.inflate(parent, R.layout.item_shareable_dashboard, parent, false);
				return new ShareableDashboardViewHolder(itemView);
			default:
				itemView = ViewInflater.inflate(parent, R.layout.item_dashboard_list, parent, false);
				return new DashboardListViewHolder(itemView);
		}
	}

	/**
	 * The dashboards list becomes the backing list and is changed in place as headers and rows are
	 * inserted.
	 */
	public void set(Context context, List<DashboardListProtocols.ListItemEntity> dashboards, List<DashboardListProtocols.ListItemEntity> reports, boolean hasDashboardOverview) {
		mListItems = dashboards;
		sharedSectionStartIdx = -1;
		// A null dashboards list is swapped for an empty one, which also notifies the view.
		if (mListItems == null) {
			init();
		}

		// No dashboards section is built when there is no context, or when dashboards are empty
		// and reports are null or empty.
		if (mListItems.isEmpty() && (reports == null || reports.isEmpty()) || context == null) {
			;
		} else {
			String mSharedDashboardsSectionHeader = context.getString(R.string.dashboards_header);
			String mNoDashboardsSectionHeader = context.getString(R.string.dashboards_error);
			mListItems.add(0, new DashboardListHeader(mSharedDashboardsSectionHeader, false));

			// A list holding only the header means there were no dashboards, so an error row
			// stands in for them.
			if (1 == mListItems.size()) {
				mListItems.add(new DashboardListErrorItem(mNoDashboardsSectionHeader));
			}

			// Null reports give a reports header with an error row, a non-empty list gives the
			// header and the reports, and an empty list leaves the section out.
			if (reports == null || !reports.isEmpty()) {
				String mReportsSectionHeader = context.getString(R.string.reports_header);
				mListItems.add(new DashboardListHeader(mReportsSectionHeader, true));
				if (reports == null) {
					mListItems.add(new DashboardListErrorItem(mNoDashboardsSectionHeader));
				} else
					mListItems.addAll(reports);
			}
		}

		if (context != null) {
			if (hasDashboardOverview) {
				// Example with one dashboard D, empty reports and the overview on: the list
				// becomes [Header, D], then [Overview, Header, D], and the shared section is
				// appended after D.
				mListItems.add(0, new DashboardListOverview(context.getString(R.string.dashboard_inline_overview)));
			}

			appendShareableDashboards(context);
		}

		notifyDataSetChanged();
	}

	public void set(Context context, List<ShareableDashboard> shareableDashboards, boolean refresh) {
		if (context != null) {
			// The list is kept even when nothing is shown yet, so a later four-argument set can
			// append it.
			this.shareableDashboards = shareableDashboards;
			// If cached items exist, dashboard tree has been rendered, so should append shareableDashboards accordingly ...
			if (mListItems.size() > 0) {
				appendShareableDashboards(context);
				notifyDataSetChanged();
			}
				// otherwise, if this call is responsive to a refresh, make sure the presentation is in sync ...
			else if (refresh) {
				appendShareableDashboards(context);
				notifyDataSetChanged();
			}
			// ... otherwise, final effort will be made after the dashboard tree has been rendered.
		}
	}

	private void appendShareableDashboards(Context context) {
		String mSharedSectionHeader = context.getString(R.string.shared);
		// The shared section is always last; an earlier one is replaced, so it shows once.
		if (sharedSectionStartIdx >= 0 && sharedSectionStartIdx <= mListItems.size()) {
			// Example: with 6 items and an earlier shared section starting at 3, items 3 to 5 are
			// removed, the new header goes at 3, and the first shareable dashboard lands at 4.
			mListItems.subList(sharedSectionStartIdx, mListItems.size()).clear();
		}
		sharedSectionStartIdx = mListItems.size();

		// Null shareable dashboards show a header with an error row, while an empty list adds no
		// shared section at all.
		if (shareableDashboards == null) {
			mListItems.add(new DashboardListHeader(mSharedSectionHeader, true));
			String mNoSharedDashboardsSectionHeader = context.getString(R.string.dashboards_error);
			mListItems.add(new DashboardListErrorItem(mNoSharedDashboardsSectionHeader));

		} else if (!shareableDashboards.isEmpty()) {
			mListItems.add(new DashboardListHeader(mSharedSectionHeader, true));
			shareableDashboardStartIdx = mListItems.size();
			mListItems.addAll(shareableDashboards);
		}
	}

	/**
	 * A section header row with no id; its border flag selects the bordered header layout.
	 */
	public static class DashboardListHeader implements DashboardListProtocols.ListItemEntity {
		private String mTitle;
		private boolean mHasBorder;

		public DashboardListHeader(String title, boolean layoutBorder) {
			mTitle = title;
			mHasBorder = layoutBorder;
		}

		@Override
		public String getId() {
			return null;
		}

		@Override
		public String getName() {
			return mTitle;
		}

		public boolean hasBorder() {
			return mHasBorder;
		}
	}

	/**
	 * An error row shown in place of a section's missing content; it has no id.
	 */
	public static class DashboardListErrorItem implements DashboardListProtocols.ListItemEntity {
		private String mTitle;

		public DashboardListErrorItem(String title) {
			mTitle = title;
		}

		@Override
		public String getId() {
			return null;
		}

		@Override
		public String getName() {
			return mTitle;
		}
	}

	/**
	 * The inline overview row that set places at the top of the list; it has no id.
	 */
	public static class DashboardListOverview implements DashboardListProtocols.ListItemEntity {
		private String mTitle;

		public DashboardListOverview(String title) {
			mTitle = title;
		}

		@Override
		public String getId() {
			return null;
		}

		@Override
		public String getName() {
			return mTitle;
		}
	}

	public class DashboardListViewHolder extends RecyclerView.ViewHolder {
		private TextView mTextView;

		public DashboardListViewHolder(View itemView) {
			super(itemView);
			// Every row layout used with this holder must contain a TextView with this id.
			mTextView = (TextView) itemView.findViewById(R.id.textView);
		}
	}
}
