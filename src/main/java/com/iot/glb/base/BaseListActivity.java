package com.iot.glb.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.CommonBaseAdapter;

/**
 * A title screen around one paged ListView (my_base_listview of activity_base_listview, or the
 * list a subclass assigns to listView in its setUpViews). The list gets the load-more footer,
 * and scrolling to its end while the footer is not loading calls loadMore.
 */
public abstract class BaseListActivity extends BaseTitleActivity {

	protected ListView listView;
	protected ListView mListView;
	@SuppressWarnings("rawtypes")
	protected CommonBaseAdapter adapter;
	@SuppressWarnings("rawtypes")
	protected CommonBaseAdapter mAdapter;
	/** The footer under each name the subclasses use; all are getFooterView(). */
	protected View footerHolder, mLoadingFooter, progressFooter, loadMoreFooter, loadingView;

	private ListView preparedList;

	@Override
	protected void setUpViews() {
		super.setUpViews();
		listView = (ListView) findViewById(R.id.my_base_listview);
		prepareList();
	}

	/**
	 * Also prepares a list the subclass assigned after super.setUpViews().
	 */
	@Override
	protected void setUpDatas() {
		prepareList();
	}

	private void prepareList() {
		if (listView == null || listView == preparedList) {
			return;
		}
		preparedList = mListView = listView;
		footerHolder = mLoadingFooter = progressFooter = loadMoreFooter = loadingView = getFooterView();
		listView.addFooterView(footerHolder);
		setUpListView(listView);
		setUpAdapter();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && listView.getFooterViewsCount() != 0
						&& !isFooterLoading(footerHolder) && view.getLastVisiblePosition() >= view.getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/** Add headers here (before the adapter is set). */
	protected void setUpListView(ListView listView) {
		initHeaderView(listView);
	}

	protected void initHeaderView(ListView listView) {
	}

	protected void setUpAdapter() {
	}

	/** The end of the list was reached: load the next page. */
	protected void loadMore() {
		loadNextPage();
	}

	protected void loadNextPage() {
		loadFirstPage();
	}

	protected void loadFirstPage() {
	}
}
