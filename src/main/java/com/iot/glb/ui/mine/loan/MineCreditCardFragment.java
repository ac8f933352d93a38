/*
 * Lists the user's credit card orders page by page in a ListView with a loading footer, and opens
 * CreditCardSearchActivity for a tapped card that has a jump URL. setUpDatas attaches the footer
 * and adapter, and loadIfVisible then asks for page 1 once the fragment is visible. loadNextPage
 * sends a RequestController request with this fragment's handler; handleUiMessage appends the
 * returned rows to cards, resets the footer and removes it when there is no next page. Scrolling
 * to the footer while idle or flinging asks for the next page.
 */
package com.iot.glb.ui.mine.loan;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.adapter.MyCreditCardAdapter;
import com.iot.glb.base.BasePostDelayFragment;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineCreditCardFragment extends BasePostDelayFragment {
	private ListView listView;
	private View footerView;
	private MyCreditCardAdapter adapter;
	private LinearLayout emptyView;
	private TextView tipsView;
	public final int loadSuccessWhat = 1;
	public final int loadFailWhat = 2;
	protected int pageSize = 15;

	/**
	 * Grows across pages and is handed to the adapter, so it holds every row loaded so far.
	 */
	private List<MineCreditCard> cards = new ArrayList<MineCreditCard>();
	private ResultList<MineCreditCard> resultList;
	/**
	 * Both gate the first load in loadIfVisible; dataLoaded turns true on the first success
	 * message with arg1 0, even if that result is not ok.
	 */
	private boolean adapterReady = false, dataLoaded;

	@Override
	protected void setUpDatas(Bundle data) {
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		listView.addFooterView(getFooterView());
		adapter = new MyCreditCardAdapter(cards, context, R.layout.item_mine_creditcard);
		listView.setAdapter(adapter);
		adapterReady = true;
		loadIfVisible();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_mine_creditcard, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		emptyView = (LinearLayout) rootView.findViewById(R.id.news_empty);
		return rootView;
	}

	public static MineCreditCardFragment newInstance() {
		MineCreditCardFragment fragment = new MineCreditCardFragment();
		return fragment;
	}

	@Override
	protected void handleUiMessage(Message msg) {
		dismissLoading();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case loadSuccessWhat:
			switch (msg.arg1) {
			case 0:
				dataLoaded = true;
				setFooterIdle(footerView);
				@SuppressWarnings("unchecked")
				BaseResultList<String, MineCreditCard> dataList = (BaseResultList<String, MineCreditCard>) msg.obj;
				if (isResultOk(dataList)) {
					resultList = dataList.getResultList();
					// Example: page 1 returns 15 rows with more pages, cards grows to 15 and the
					// footer stays; a later page with hasNaxt false removes it.
					if (resultList.getRows() != null && resultList.getRows().size() > 0) {
						cards.addAll(resultList.getRows());
						adapter.updateData(cards);
						if (resultList != null && !resultList.hasNaxt()) {
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(getFooterView());
							}
						}
					} else {
						// An empty page with no earlier rows shows the empty view instead of the
						// list; an empty later page only drops the footer.
						if (cards.size() == 0) {
							adapter.updateData(cards);
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(getFooterView());
							}
						}
					}
				} else {
					setFooterFailed(footerView);
				}
				break;
			}
			break;
		case loadFailWhat:
			// A failure with rows already shown resets the footer so a later scroll can retry; a
			// failure on the first load removes the footer.
			if (msg.arg1 == 0 && cards.size() != 0) {
				setFooterIdle(footerView);
			} else {
				listView.removeFooterView(getFooterView());
			}
			showToast("加载失败");
			break;
		}
	}

	@Override
	protected void setListenner() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listView.getFooterViewsCount() != 0) {
					TextView continueSize = (TextView) footerView.findViewById(R.id.loading_tips);
					// No request is made while the footer text equals the R.string.load string, so
					// scrolling then does not send a second request.
					if (!continueSize.getText().toString().equals(getString(R.string.load))) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
							if (view.getLastVisiblePosition() >= view.getCount() - 1) {
								loadNextPage();
								setFooterLoading(footerView);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The size check ignores taps on the footer: with 15 cards the footer sits at
				// position 15, and 15 > 15 fails.
				if (cards != null && cards.size() > position) {
					MineCreditCard mineCreditCard = cards.get(position);
					if (mineCreditCard != null) {
						if (!TextUtils.isEmpty(mineCreditCard.getJumpurl())) {
							Bundle data = new Bundle();
							data.putSerializable("creditcard", mineCreditCard);
							openActivity(CreditCardSearchActivity.class, data);
						}
					}
				}
			}
		});
	}

	private void loadNextPage() {
		if (resultList != null && !resultList.hasNaxt()) {
			showToast("没有更多数据");
			if (listView.getFooterViewsCount() != 0) {
				listView.removeFooterView(getFooterView());
			}
		} else {
			// Before any response resultList is null, so page 1 is requested; after page 2
			// arrives, next is 3, each asking for pageSize rows.
			int next = resultList != null ? resultList.getPageNumber() + 1 : 1;
			HashMap<String, String> mapRequest = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchCreditCardOrder.getNo(), null, pageSize + "",
					next + "");
			Type type = new TypeToken<BaseResultList<String, MineCreditCard>>() {
			}.getType();
			new RequestController<BaseResultList<String, MineCreditCard>>(context, type, handler, 0).loadData(mapRequest, requestTag);
		}
	}

	/**
	 * Inflated lazily once, so every addFooterView and removeFooterView call works on the same
	 * view.
	 */
	public View getFooterView() {
		if (footerView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.layout_footer_loading, null);
		}
		return footerView;
	}

	@Override
	protected void loadIfVisible() {
		// load the first page once the fragment is visible and the list is set up
		if (visibleToUser && adapterReady && !dataLoaded) {
			showLoading();
			loadNextPage();
		}
	}

}
