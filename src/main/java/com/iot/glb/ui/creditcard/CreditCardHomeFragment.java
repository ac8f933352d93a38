/*
 * Shows the same credit-card screen as a fragment: a header with a GridView of cards, a banner and
 * four entry tiles sits above a ListView of cards. The data comes from the "0" and "6"
 * loadCreditCardData replies, handled in handleUiMessage. Loading waits for lazyLoad, which sends
 * both requests only when the fragment is visible, its views are set up, and no "0" reply has
 * arrived yet; a failure message clears dataLoaded so a later lazyLoad tries again. Card taps from
 * a logged-in user fetch jump data and open CreditCardJumpActivity with the tapped card, and each
 * entry tile records a statistics code and opens CreditCardListActivity with its own category
 * string.
 */
package com.iot.glb.ui.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.CreditCardHeaderAdapter;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.CreditCardJumpActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity2;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.HashMap;

public class CreditCardHomeFragment extends BaseTitleFragment {
	private ListView listView;
	private HomeCreditCardAdapter homeAdapter;
	private LinearLayout headerView;
	private GridView headerGrid;
	private CreditCardHeaderAdapter headerAdapter;
	private LinearLayout onlineShopEntry;
	private ImageView bannerImage;
	private LinearLayout sangwuEntry;
	private LinearLayout newCardEntry;
	private LinearLayout highEndCardEntry;
	private TextView nameText;
	private TextView detailText;
	private ImageView iconImage;
	/**
	 * Set by every card tap and read by the jump reply, so the reply applies to the card tapped
	 * last.
	 */
	private CreditCard selectedCard;
	private String glUrl;
	private String bkUrl;
	/**
	 * Filled from the "0" reply here; a banner tap opens CreditGuideActivity only while it is
	 * non-empty.
	 */
	private String jumpUrl;
	/**
	 * The arg1 of the "6" list request, and the case in handleUiMessage that reads its reply.
	 */
	public final int cardListCode = 1;
	/**
	 * Sent as the request code of the jump lookup and returned as msg.arg1 to its case in
	 * handleUiMessage.
	 */
	public final int jumpCode = 2;
	/**
	 * Set by any reply to the "0" request, before its success is checked, and cleared by a
	 * msg.what 2 failure; lazyLoad sends requests only while it is false.
	 */
	private boolean dataLoaded;
	/**
	 * Becomes true at the end of setUpDatas, once the adapters exist, so that lazyLoad never fills
	 * views that are not ready.
	 */
	private boolean viewReady = false;

	@Override
	protected void setUpDatas(Bundle savedInstanceState) {
		mTitle.setText("信用卡专区");
		backButton.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("查询");
		// Added as a header before setAdapter; it takes list position 0, which the list tap
		// handler skips.
		listView.addHeaderView(headerView);
		homeAdapter = new HomeCreditCardAdapter(null, context,
				R.layout.item_home_creditcard);
		listView.setAdapter(homeAdapter);
		headerAdapter = new CreditCardHeaderAdapter(null, context,
				R.layout.item_creditcard_header_item);
		headerGrid.setAdapter(headerAdapter);
		adjustEntryLayouts();
		viewReady = true;
		// Covers the case where the fragment is already visible when its views become ready.
		lazyLoad();
	}

	/**
	 * Takes no arguments; all data is loaded later through lazyLoad.
	 */
	public static CreditCardHomeFragment newInstance() {
		CreditCardHomeFragment fragment = new CreditCardHomeFragment();
		return fragment;
	}

	@Override
	protected void handleUiMessage(Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 0:
				dataLoaded = true;
				BaseResultList headerata = (BaseResultList) msg.obj;
				if (isSuccessList(headerata)) {
					// An empty or missing row list leaves the grid's previous cards in place.
					if (headerata != null
							&& headerata.getResultList().getRows() != null
							&& headerata.getResultList().getRows().size() > 0) {
						ArrayList<CreditCard> cardList = (ArrayList<CreditCard>) headerata
								.getResultList().getRows();
						headerAdapter.replaceData(cardList);
					}
					if (headerata.getResult() != null) {
						HashMap<String, Object> result = (HashMap<String, Object>) headerata
								.getResult();
						if (result.containsKey("glurl")) {
							glUrl = (String) result.get("glurl");
						}
						if (result.containsKey("bkurl")) {
							bkUrl = (String) result.get("bkurl");
						}
						// Here the banner image and jump URL come from the "0" reply, and jumpurl
						// is read even when imageurl is absent.
						if (result.containsKey("imageurl")) {
							String bannerurl = (String) result.get("imageurl");
							if (!TextUtils.isEmpty(bannerurl)) {
								GlideImageUtil.loadImage(context, bannerurl,
										bannerImage);
							}
						}
						if (result.containsKey("jumpurl")) {
							jumpUrl = (String) result.get("jumpurl");
						}
					}
				}
				break;
			case cardListCode:
				BaseResultList homeData = (BaseResultList) msg.obj;
				if (isSuccessList(homeData)) {
					if (homeData != null
							&& homeData.getResultList().getRows() != null
							&& homeData.getResultList().getRows().size() > 0) {
						ArrayList<CreditCard> cardList = (ArrayList<CreditCard>) homeData
								.getResultList().getRows();
						// An empty "6" reply keeps the list's earlier cards.
						homeAdapter.replaceData(cardList);
					}
				}
				break;
			case jumpCode:
				BaseResult jump = (BaseResult) msg.obj;
				if (isSuccess(jump)) {
					Bundle bundle = new Bundle();
					HashMap<String, Object> jumpdata = (HashMap<String, Object>) jump
							.getResult();
					if (jumpdata.containsKey("id")) {
						// The server's "id" becomes the card's remark before the card is
						// serialized into the bundle.
						selectedCard.setRemark((String) jumpdata.get("id"));
					}
					bundle.putSerializable("creditcard", selectedCard);
					startActivity(CreditCardJumpActivity.class, bundle);
				}
				break;
			}
			break;
		case 2:
			showToastShort("加载失败");
			dataLoaded = false;
			break;
		}
	}

	@Override
	protected void setListenner() {
		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The statistics request uses arg1 9, which no case in handleUiMessage handles, so
				// its reply only hides the loading dialog and passes to the base handler.
				HttpRequestUtils.loadStaticsParamsData(
						StatisticsCode.CreditLab.getNo(), context, mUiHandler, tag, 9);
				if (!TextUtils.isEmpty(jumpUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", jumpUrl);

					bundle.putString("category", "3");
					startActivity(CreditGuideActivity.class, bundle);
				}

			}
		});

		onlineShopEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HttpRequestUtils.loadStaticsParamsData(
						StatisticsCode.Wanggou.getNo(), context, mUiHandler, tag, 9);
				Bundle bundle = new Bundle();
				// Each tile passes its own category string ("2" to "5") to CreditCardListActivity,
				// after recording its own statistics code.
				bundle.putString("category", "2");
				startActivity(CreditCardListActivity.class, bundle);
			}
		});

		sangwuEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HttpRequestUtils.loadStaticsParamsData(
						StatisticsCode.Sangwu.getNo(), context, mUiHandler, tag, 9);
				Bundle bundle = new Bundle();
				bundle.putString("category", "3");
				startActivity(CreditCardListActivity.class, bundle);
			}
		});

		newCardEntry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						HttpRequestUtils.loadStaticsParamsData(
								StatisticsCode.CreditNew.getNo(), context, mUiHandler, tag, 9);
						Bundle bundle = new Bundle();
						bundle.putString("category", "4");
						startActivity(CreditCardListActivity.class, bundle);
					}
				});

		highEndCardEntry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						HttpRequestUtils.loadStaticsParamsData(
								StatisticsCode.GaoEquxian.getNo(), context, mUiHandler, tag, 9);
						Bundle bundle = new Bundle();
						bundle.putString("category", "5");
						startActivity(CreditCardListActivity.class, bundle);
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
					Bundle bundle = new Bundle();
					bundle.putString("login_from", "3");
					startActivity(LoginActivity.class, bundle);
					return;
				}
				// Position 0 is the header, so tapped position n reads adapter item n - 1; with no
				// user id, the login screen opens instead.
				if (position >= 1 && homeAdapter.getCount() != 0) {
					selectedCard = (CreditCard) homeAdapter
							.getItem(position - 1);
					if (selectedCard != null) {
						showLoadingDialog();
						HttpRequestUtils.loadJumpCreditCarddData(
								selectedCard.getId(),
								StatisticsCode.CreditCardSugguest.getNo(), context,
								mUiHandler, tag, jumpCode);
					}

				}
			}
		});

		headerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
					Bundle bundle = new Bundle();
					bundle.putString("login_from", "3");
					startActivity(LoginActivity.class, bundle);
					return;
				}
				// The grid has no header, so its positions map straight onto adapter items.
				selectedCard = (CreditCard) headerAdapter.getItem(position);
				if (selectedCard != null) {
					showLoadingDialog();
					HttpRequestUtils
							.loadJumpCreditCarddData(selectedCard.getId(),
									StatisticsCode.BankList.getNo(), context, mUiHandler, tag,
									jumpCode);
				}

			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
							Intent intent = new Intent(context, LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("login_from", "3");
							intent.putExtras(bundle);
							// Starts the login screen for a result with request code 1; a
							// logged-in user goes straight to MineLoanActivity2 with category 2.
							startActivityForResult(intent, 1);
						} else {
							Bundle bundle = new Bundle();
							bundle.putInt("category", 2);
							startActivity(MineLoanActivity2.class, bundle);
						}

					}
				});

	}

	/**
	 * Makes each entry tile half the screen width after one pixel is taken off, so 1080 pixels
	 * gives (1080 - 1) / 2 = 539 per tile.
	 */
	private void adjustEntryLayouts() {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) onlineShopEntry
				.getLayoutParams();
		linearParams.width = (AppUtil.getScreenSize(context)[0] - 1) / 2;
		onlineShopEntry.setLayoutParams(linearParams);
		// All four tiles share one LayoutParams object, so any later change to it reaches every
		// tile.
		sangwuEntry.setLayoutParams(linearParams);
		newCardEntry.setLayoutParams(linearParams);
		highEndCardEntry.setLayoutParams(linearParams);
		// The banner's own params are fetched here, so resizing it leaves the tiles' shared params
		// untouched.
		linearParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
		linearParams.width = AppUtil.getScreenSize(context)[0];
		// A 640:160 banner ratio, so a 1080-pixel-wide screen gives 1080 * 160 / 640 = 270 pixels
		// of height.
		linearParams.height = linearParams.width * 160 / 640;
		bannerImage.setLayoutParams(linearParams);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// Reuses the activity's layout; the header is inflated separately and attached later in
		// setUpDatas.
		rootView = inflater.inflate(R.layout.activity_creditcard_home, null);
		listView = (ListView) rootView.findViewById(R.id.home_creditcrard);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.headerview_creditcard, null);
		headerGrid = (GridView) headerView.findViewById(R.id.creditcard_grid);
		bannerImage = (ImageView) headerView
				.findViewById(R.id.creditcard_banner);
		// Made visible here so the four entry tiles show in this fragment.
		headerView.findViewById(R.id.creditcard_entries).setVisibility(View.VISIBLE);
		onlineShopEntry = (LinearLayout) headerView.findViewById(R.id.creditcard_wanggou);
		sangwuEntry = (LinearLayout) headerView.findViewById(R.id.creditcard_sangwu);
		newCardEntry = (LinearLayout) headerView.findViewById(R.id.creditcard_xinshou);
		highEndCardEntry = (LinearLayout) headerView.findViewById(R.id.creditcard_gaoe);
		// Every view field is assigned before super.createView runs.
		super.createView(inflater);
		return rootView;
	}

	@Override
	protected void lazyLoad() {
		// Load once the fragment is visible and its views are set up
		if (isVisibleToUser && viewReady) {
			if (!dataLoaded) {
				showLoadingDialog();
				HttpRequestUtils.loadCreditCardData("0", context, mUiHandler, tag,
						0);
				HttpRequestUtils.loadCreditCardData("6", context, mUiHandler, tag,
						cardListCode);
			}

		}
	}

}
