/*
 * Shows the user's loan records in a swipe list, pages them in from the server and lets a row be
 * deleted through a swipe menu. Both kinds of request answer through Messages to handleUiMessage:
 * what 1 with arg1 0 is a page of loans, what 1 with arg1 1 is a delete reply, and what 2 is a
 * failure. The first fetch waits until setUpDatas has set ready and loadIfVisible finds the
 * fragment visible and not yet loaded. Later pages come through onLoadMore, gated by the loading
 * flag. A delete runs from the swipe menu to DeleteOrderDialog, then to onClick, then to
 * loadDeleteOrder, with deleteLoan holding the row to drop when the reply arrives.
 */
package com.iot.glb.ui.mine.loan;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvovo.jielema.R;
import com.iot.glb.adapter.MyCreditAdapter;
import com.iot.glb.base.BaseListFragment;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.widght.DeleteOrderDialog;
import com.iot.glb.widght.HotPhoneDialog;

import java.util.ArrayList;
import java.util.List;

public class MineLoanBigFragment extends BaseListFragment implements View.OnClickListener {

	private TextView noticeText;
	/* 参数 */
	private ResultList<LoanList> resultList;
	private MyCreditAdapter adapter;
	private LinearLayout emptyView;
	private TextView applyButton;

	private DeleteOrderDialog mDeleteOrderDialog;

	/**
	 * Row picked in the swipe menu; handleUiMessage removes this object from loans once the delete
	 * reply succeeds.
	 */
	private LoanList deleteLoan;

	/**
	 * Set by the first page reply, whether it succeeds or not, so loadIfVisible never repeats the
	 * first fetch.
	 */
	private boolean loaded;
	private HotPhoneDialog hotPhoneDialog;//拨打电话自定义dialog

	public final int loadCode = 1;
	public final int deleteCode = 2;

	/**
	 * 每页显示多少条
	 */
	protected int pageSize = 10;

	/**
	 * Backing list for the adapter: pages are appended to it, deleted rows are removed from it,
	 * and it is handed back to replaceData after each change.
	 */
	private List<LoanList> loans = new ArrayList<>();
	// 列表是否已初始化完成
	private boolean ready = false;
	// 是否正在加载更多
	private boolean loading = false;

	@Override
	protected void setUpDatas(Bundle savedInstanceState) {
		// The fragment is given to the adapter as a click listener; onClick expects the clicked
		// view's tag to hold that row's LoanList.
		adapter = new MyCreditAdapter(loans, context, R.layout.item_credit_list,this);
		swipeMenuListView.setAdapter(adapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Only one menu item is added, so it is index 0 in onMenuItemClick, the delete
				// case.
				SwipeMenuItem openItem = new SwipeMenuItem(MineLoanBigFragment.this.context);
				openItem.setBackground(new ColorDrawable(Color.parseColor("#18b4ed")));
				openItem.setWidth(DpPxConvertUtil.dp2px(MineLoanBigFragment.this.context, 90.0F));
				openItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(openItem);
			}
		};
		((SwipeMenuListView) swipeMenuListView).setMenuCreator(creator);
		// ready must be true before loadIfVisible is called, or the first fetch is skipped here.
		ready = true;
		loadIfVisible();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// swipeMenuListView is assigned before super.createView is called, so it is already set
		// when the base method runs.
		rootView = inflater.inflate(R.layout.activity_mine_creditloan,null);
		swipeMenuListView = (SwipeMenuListView) rootView.findViewById(R.id.listView);
		emptyView = (LinearLayout) rootView.findViewById(R.id.news_empty);
		applyButton = (TextView) rootView.findViewById(R.id.go_apply);
		super.createView(inflater);
		return rootView;
	}

	public static MineLoanBigFragment newInstance(){
		return new MineLoanBigFragment();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// The loading dialog is hidden for every message: page, delete or failure.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
			case loadCode:
				switch (msg.arg1) {
					case 0:
						// loading is cleared here so that onLoadMore can send the next request.
						loaded = true;
						loading = false;
						setFooterIdle(footerHolder);
						BaseResultList base = (BaseResultList) msg.obj;
						if (isSuccess(base)) {
							resultList = base.getResultList();
							// Non-empty page: rows are appended. For example, with pageSize 10, a
							// second page of 3 rows gives 13 loans, and if hasNaxt is false the
							// footer is removed so no more pages are offered.
							if (resultList.getRows() != null && resultList.getRows().size() > 0) {
								loans.addAll(resultList.getRows());
								adapter.replaceData(loans);
								if (resultList != null && !resultList.hasNaxt()) {
									if (swipeMenuListView.getFooterViewsCount() != 0) {
										swipeMenuListView.removeFooterView(getFooterView());
									}
								}
							} else {
								// An empty page with nothing loaded swaps the list for the empty
								// view; an empty page after earlier rows just ends paging by
								// removing the footer.
								if (loans.size() == 0) {
									adapter.replaceData(loans);
									swipeMenuListView.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								} else {
									if (swipeMenuListView.getFooterViewsCount() != 0) {
										swipeMenuListView.removeFooterView(getFooterView());
									}
								}
							}
						} else {
							// An unsuccessful result marks the footer failed; loaded is already
							// true, so only onLoadMore can retry.
							setFooterFailed(footerHolder);
						}
						break;
					case 1:
						BaseResult baseResult = (BaseResult) msg.obj;
						if (isSuccess(baseResult)) {
							showToastShort("删除成功");
							// List.remove(Object) drops the first element equal to deleteLoan; the
							// empty view replaces the list when the last row goes.
							loans.remove(deleteLoan);
							if (loans.size() == 0) {
								swipeMenuListView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
							adapter.replaceData(loans);
						}
						break;
				}

				break;
			// On a failed page load the footer stays idle with loans already shown and is removed
			// without; a failed delete (arg1 1) leaves it. Only arg1 0 clears loading.
			case 2:
				if (msg.arg1 == 0 && loans.size() != 0) {
					setFooterIdle(footerHolder);
				}else if (msg.arg1 == 0) {
					swipeMenuListView.removeFooterView(getFooterView());
				}
				if (msg.arg1 == 0) {
					loading = false;
				}
				showToastShort("加载失败");
				break;
		}
	}

	@Override
	protected void setListenner() {
		((SwipeMenuListView) swipeMenuListView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// The dialog is created once and reused, while its listener and loan are
						// set again on every open so the confirm button always refers to the
						// current row.
						deleteLoan = (LoanList) adapter.getItem(position);
						if (deleteLoan != null) {
							if (mDeleteOrderDialog == null) {
								mDeleteOrderDialog = new DeleteOrderDialog(context);
							}
							mDeleteOrderDialog.show();
							mDeleteOrderDialog.setClickListener(MineLoanBigFragment.this);
							mDeleteOrderDialog.setLoan(deleteLoan);
						}
						break;
				}
			}
		});

		swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routing by row type: producttype "4" opens MineLoanDetailActivity2, producttype
				// "1" or jumptype "16" opens MineLoanDetailActivityApp, and anything else opens
				// MineLoanDetailActivity. For example, producttype "2" with jumptype "16" goes to
				// the App screen.
				if (loans != null && loans.size() > position) {
					LoanList loan = loans.get(position);
					if (loan != null) {
						if ("4".equals(loan.getProducttype())) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("loan_list", loan);
							startActivity(MineLoanDetailActivity2.class, bundle);
						} else if ("1".equals(loan.getProducttype())|| "16".equals(loan.getJumptype())) {//区分app产品和第三方产品
							Bundle bundle = new Bundle();
							bundle.putSerializable("loan_list", loan);
							startActivity(MineLoanDetailActivityApp.class, bundle);
						}else{
							Bundle bundle = new Bundle();
							bundle.putSerializable("loan_list", loan);
							startActivity(MineLoanDetailActivity.class, bundle);
						}
					}
				}
			}
		});

		applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the suggestion screen and then finishes the host activity, so back does
				// not return to this list.
				startActivity(LoanSuggestNewActivity.class);
				context.finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.order_confrim_delete:
				if (mDeleteOrderDialog != null) {
					mDeleteOrderDialog.dismiss();
				}
				// The loan to delete is read back from the confirm view's tag; the reply lands in
				// handleUiMessage.
				LoanList loan = (LoanList) view.getTag();
				if (loan != null) {
					showLoadingDialog();
					HttpRequestUtils.loadDeleteOrder(loan.getId(), context, mUiHandler, tag);
				}
				break;

			case R.id.item_detaillinear	:
				LoanList loan2 = (LoanList) view.getTag();
				if (loan2 != null) {
					// A tap on a row's detail area routes only on producttype: "4" opens
					// MineLoanDetailActivity2, and anything else opens MineLoanDetailActivity.
					if ("4".equals(loan2.getProducttype())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loan2);
						startActivity(MineLoanDetailActivity2.class, bundle);
					}else{
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loan2);
						startActivity(MineLoanDetailActivity.class, bundle);
					}
				}
				break;
			case R.id.item_phonelinear			:
				// This local loans shadows the field. A non-empty WeChat id takes precedence and
				// is copied to the clipboard; otherwise a non-empty creditor phone opens the
				// dialer through ACTION_DIAL, which shows the number without placing the call.
				LoanList loans = (LoanList) view.getTag();
				if (!TextUtils.isEmpty(loans.getWeixinno())){
					String wechatStr = loans.getWeixinno();
					if(TextUtils.isEmpty(wechatStr)){
						showToastShort("公众号为空");
					}else{
						//创建剪贴结构
						ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
						cm.setText(wechatStr);
						showToastLong("微信公众号复制成功,请关注后咨询客服");
					}
				}else{
					if (!TextUtils.isEmpty(loans.getCreditorphone())) {
						if (loans != null) {
							String phoneStr = loans.getCreditorphone();
							if(!TextUtils.isEmpty(phoneStr)){
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
								startActivity(intent);
							}
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		// Only one page request may be in flight. resultList is the last page received (null
		// before the first reply) and is passed with pageSize, so the request can follow on from
		// it.
		if (!loading) {
			loading = true;
			HttpRequestUtils.loadMineLoanData(resultList, swipeMenuListView, pageSize, getFooterView(), context, mUiHandler, tag);
			setFooterLoading(footerHolder);
		}
	}

	@Override
	protected void loadIfVisible() {
		// 判断Fragment是否可见和View是否加载好
		if (isVisibleToUser && ready && !loaded) {
			showLoadingDialog();
			HttpRequestUtils.loadMineLoanData(resultList, swipeMenuListView, pageSize, getFooterView(), context, mUiHandler, tag);
		}
	}
}
