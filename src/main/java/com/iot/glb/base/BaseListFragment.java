package com.iot.glb.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.iot.glb.adapter.CommonBaseAdapter;

/**
 * A fragment around one paged ListView. Subclasses assign rootView and the list (listView or
 * swipeMenuListView) and then call super.createView, which adds the load-more footer; scrolling
 * to the end of the list while the footer is not loading calls onLoadMore.
 */
public abstract class BaseListFragment extends BaseFragment {

	/** The list, under both names. */
	protected ListView listView, swipeMenuListView;
	@SuppressWarnings("rawtypes")
	protected CommonBaseAdapter adapter;
	/** The footer under both names; both are getFooterView(). */
	protected View footerHolder, loadMoreView;

	@Override
	protected View createView(LayoutInflater inflater) {
		listView = swipeMenuListView = listView != null ? listView : swipeMenuListView;
		footerHolder = loadMoreView = getFooterView();
		if (listView != null) {
			listView.addFooterView(footerHolder);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == SCROLL_STATE_IDLE && listView.getFooterViewsCount() != 0
							&& !BaseActivity.isFooterLoading(footerHolder)
							&& view.getLastVisiblePosition() >= view.getCount() - 1) {
						onLoadMore();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
		return rootView;
	}

	/** The end of the list was reached: load the next page. */
	protected void onLoadMore() {
	}
}
