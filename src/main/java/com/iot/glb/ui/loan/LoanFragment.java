/*
 * Shows a paged, filterable search list of loan products with two option sets: 小贷 amounts in 元 for
 * the tabShangban and tabSchool tabs, and 微贷 amounts in 万 for the tabGeti tab. Each request goes
 * through HttpRequestUtils, and its reply comes back to handleMessage, where msg.what separates
 * failure from success and msg.arg1 names the request that replied. On first show,
 * restoreSearchState picks the crowd type and an options request fills the amount and term lists;
 * that reply then starts the first product search. Fields such as searchType, searchMode,
 * resultList and productList are shared state that tab taps, picker choices, sort changes and
 * scrolling rewrite, while UserInfoPref keeps the chosen amount, term and crowd type between
 * visits.
 */
package com.iot.glb.ui.loan;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.HomeLittleAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.Usertype;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.FilterPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 贷款搜索
 */

public class LoanFragment extends BaseTitleFragment implements OnItemClickListener {

	/**
	 * Inflated apart from rootView and added as the list header, so list position 0 is the header
	 * and products start at position 1.
	 */
	private LinearLayout headerView;
	/**
	 * tabGeti's selected state is the switch that the pickers, paging and detail routing read to
	 * choose between the 微贷 and 小贷 option sets.
	 */
	private TextView tabGeti, tabShangban, tabSchool;
	// 额度和期限
	private TextView moneyText, monthText;
	// 贷款搜索listview
	private ListView listView;
	// 数据源
	private List<Product> productList = new ArrayList<Product>();
	/**
	 * Set up in setupViews over productList; replies hand it the current list through updateData.
	 */
	private HomeLittleAdapter productAdapter;
	/**
	 * Last page reply, passed into every product search request. It is set to null before each
	 * fresh search, and a reply page numbered 1 clears productList.
	 */
	private ResultList<Product> resultList;
	// 用户人群筛选条件
	private String searchType = "";
	// 属于发现还是预审 0发现 1预审
	private String searchMode = "";
	/**
	 * Page size sent with every product search request.
	 */
	protected int pageSize = 10;

	private FilterPopWindow filterPopWindow;
	private int index = 2;
	private String[] limitTimeOptions;

	/**
	 * Raw 小贷 amounts from the server sit beside the display copies made by
	 * FileUtil.formatMoneyList; onItemClick reads the same tapped position from both lists.
	 */
	private ArrayList<Money> moneyOptions = new ArrayList<Money>();
	private ArrayList<Money> moneyDisplayOptions = new ArrayList<Money>();
	private ArrayList<DefaultDate> dateOptions = new ArrayList<DefaultDate>();
	private ArrayList<DefaultDate> dateDisplayOptions = new ArrayList<DefaultDate>();

	// 微贷
	private ArrayList<Money> wanMoneyOptions = new ArrayList<Money>();
	/**
	 * 微贷 sets: amounts here are in 万 and are multiplied by 10000 before they are sent as a search
	 * filter.
	 */
	private ArrayList<Money> wanMoneyDisplayOptions = new ArrayList<Money>();
	private ArrayList<DefaultDate> wanDateOptions = new ArrayList<DefaultDate>();
	private ArrayList<DefaultDate> wanDateDisplayOptions = new ArrayList<DefaultDate>();

	// 与filterTabViews一一对应的人群类型
	private String[] filterTypeIds = new String[] { "0", "4", "1" };
	/**
	 * Filled in createView in the same order as filterTypeIds (tabShangban, tabSchool, tabGeti),
	 * which restoreSearchState needs to match server search items to tabs.
	 */
	private TextView[] filterTabViews;
	// 选择器适配器
	private DateAdapter dateAdapter;
	/**
	 * The money and date pickers share one ChooseDialog; pickerTarget records which list its item
	 * positions refer to.
	 */
	private MoneyAdapter moneyPickerAdapter;
	private ChooseDialog chooseDialog;
	/**
	 * Set on a list tap and read when the jump reply arrives in handleMessage.
	 */
	private Product selectedProduct;

	/**
	 * These constant values serve as pickerTarget markers and case labels in onItemClick, and are
	 * also passed as the last argument of loadLoanMoneyAndTimeData, matching arg1 cases 1 and 2 in
	 * handleMessage.
	 */
	public final int typeMoney = 1;
	public final int typeDate = 2;
	// 选中的哪个额度
	private int pickerTarget = -1;

	// 当前选中的额度index
	private int selectedMoneyIndex = -1;
	// 当前选中的时间index
	private int selectedDateIndex = -1;
	// 微贷选中的额度index
	private int selectedWanMoneyIndex = -1;
	// 微贷当前选中的时间index
	private int selectedWanDateIndex = -1;

	// 默认的金额 期限
	private String loanLimit = null;
	/**
	 * Current 小贷 amount in 元, shown in the header and passed to the detail screens.
	 */
	private String loanMoney = null;
	// 微贷的金额和期限
	private String loanLimitWan = null;
	/**
	 * Current 微贷 amount in 万, for example "2" shows as 2万 and is sent as 20000.
	 */
	private String loanMoneyWan = null;

	/**
	 * Set while a next-page request is in flight so the scroll listener does not fire a second
	 * one; cleared by a page reply or a failure.
	 */
	private boolean loadingMore = false;
	// 排序方式
	private String sortType = "0";

	public static LoanFragment newInstance() {
		LoanFragment fragment = new LoanFragment();
		return fragment;
	}

	/**
	 * Runs after createView has found the views; header and footer are added before setAdapter.
	 */
	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleText.setText("贷款搜索");
		listView.addHeaderView(headerView);
		listView.addFooterView(getFooterView());
		productAdapter = new HomeLittleAdapter(productList, context, R.layout.item_home_little_loan);
		listView.setAdapter(productAdapter);
		leftButton.setVisibility(View.GONE);

		limitTimeOptions = getResources().getStringArray(R.array.limit_time);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.btn_filter_selector);

		filterPopWindow = new FilterPopWindow(context);

		// initialized must be true before loadData, which returns early otherwise.
		initialized = true;
		loadData();
	}

	/**
	 * Set by the first page reply; loadData then returns early, so becoming visible again does not
	 * reload.
	 */
	private boolean dataLoaded;
	private boolean initialized = false;

	@Override
	public View createView(LayoutInflater inflater) {
		// headerView is not part of rootView, so the tab and header text views are looked up on
		// headerView.
		rootView = inflater.inflate(R.layout.activity_little_loan, null);
		super.createView(inflater);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hearderview_littleloan, null);
		listView = (ListView) rootView.findViewById(R.id.company_loan_listView);
		tabGeti = (TextView) headerView.findViewById(R.id.little_geti);
		tabShangban = (TextView) headerView.findViewById(R.id.little_shangban);
		tabSchool = (TextView) headerView.findViewById(R.id.little_scoole);
		moneyText = (TextView) headerView.findViewById(R.id.company_money);
		monthText = (TextView) headerView.findViewById(R.id.company_month);

		filterTabViews = new TextView[] { tabShangban, tabSchool, tabGeti};

		return rootView;
	}

	@Override
	protected void handleMessage(Message msg) {
		hideLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			showToast("加载失败");
			// With products shown, the footer goes back to its normal state; with none, it is
			// removed so an empty list has no loading row.
			if (productList.size() != 0) {
				showFooterNormal(footerView);
			} else {
				listView.removeFooterView(getFooterView());
			}
			if (msg.arg1 == 0) {
				// 获取发现页面，取消加载更多标记
				loadingMore = false;

			}
			break;
		case 1:
			switch (msg.arg1) {
			case 1:
				// 获取额度和期限
				MoneyResult moneyResult = (MoneyResult) msg.obj;
				// Only a reply whose response code equals "0000" and that has a result updates the
				// options.
				if (moneyResult != null && moneyResult.getResponseCode() != null
						&& moneyResult.getResponseCode().equals("0000")) {
					if (moneyResult.getResult() != null) {
						this.moneyOptions = moneyResult.getResult().getProductmoney();
						moneyDisplayOptions = FileUtil.formatMoneyList(moneyOptions, 2);
						// 修正月
						dateOptions = moneyResult.getResult().getProductcreditdate();
						dateDisplayOptions = FileUtil.formatDateList(dateOptions);

						// 小贷设置默认额度
						if (moneyResult.getResult().getDefaultmoney() != null) {
							// A saved preference amount wins over the server default; a blank
							// server default falls back to 3000. A null default leaves loanMoney
							// and the header unchanged.
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney())) {
								loanMoney = TextUtils.isEmpty(moneyResult.getResult().getDefaultmoney()) ? "3000" : moneyResult.getResult().getDefaultmoney();
								moneyText.setText(loanMoney + "元");
							} else {
								loanMoney = UserInfoPref.getInstance().getLoanMoney();
								moneyText.setText(UserInfoPref.getInstance().getLoanMoney() + "元");
							}
						}
						// 设置默认期限
						if (moneyResult.getResult().getDefaultcreditdate() != null) {
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit())) {
								// Same rule for the term: saved preference first, then the server
								// default, then 12 when that default is blank.
								loanLimit = TextUtils.isEmpty(moneyResult.getResult().getDefaultcreditdate()) ? "12" : moneyResult.getResult().getDefaultcreditdate();
								monthText.setText(loanLimit + "个月");
							} else {
								loanLimit = UserInfoPref.getInstance().getLoanLimit();
								monthText.setText(UserInfoPref.getInstance().getLoanLimit() + "个月");
							}
						}
						// The search sends only saved preferences, not loanMoney: with nothing
						// saved both filters go out empty while the header still shows a default
						// such as 3000元.
						String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()) ? "" : UserInfoPref.getInstance().getLoanMoney();
						String limit = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()) ? "" : UserInfoPref.getInstance().getLoanLimit();
						// An earlier empty reply may have removed the footer; paging needs it
						// back.
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(getFooterView());
						}
						showLoading();
						HttpRequestUtils.loadProductSearchNew(searchMode, "", searchType, money,
								limit, sortType, resultList, listView, pageSize, getFooterView(), context, handler, tag);
					}
				}

				break;
			case 2:
				// 获得微贷额度和期限
				MoneyResult moneyResult_wei = (MoneyResult) msg.obj;
				if (moneyResult_wei != null && moneyResult_wei.getResponseCode() != null
						&& moneyResult_wei.getResponseCode().equals("0000")) {
					if (moneyResult_wei.getResult() != null) {
						wanMoneyOptions = moneyResult_wei.getResult().getProductmoney();
						wanMoneyDisplayOptions = FileUtil.formatMoneyList(wanMoneyOptions, 1);
						wanDateOptions = moneyResult_wei.getResult().getProductcreditdate();
						wanDateDisplayOptions = FileUtil.formatDateList(wanDateOptions);

						// 微贷设置默认额度
						if (moneyResult_wei.getResult().getDefaultmoney() != null) {
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig())) {
								// A blank 微贷 server default falls back to 2, shown as 2万.
								loanMoneyWan = TextUtils.isEmpty(moneyResult_wei.getResult().getDefaultmoney()) ? "2" : moneyResult_wei.getResult().getDefaultmoney();
								moneyText.setText(loanMoneyWan + "万");
							} else {
								loanMoneyWan = UserInfoPref.getInstance().getLoanMoneyBig();
								moneyText.setText(UserInfoPref.getInstance().getLoanMoneyBig() + "万");
							}
						}
						// 设置默认期限
						if (moneyResult_wei.getResult().getDefaultcreditdate() != null) {
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimitBig())) {
								loanLimitWan = TextUtils.isEmpty(moneyResult_wei.getResult().getDefaultcreditdate()) ? "12" : moneyResult_wei.getResult().getDefaultcreditdate();
								monthText.setText(loanLimitWan + "个月");
							} else {
								loanLimitWan = UserInfoPref.getInstance().getLoanLimitBig();
								monthText.setText(UserInfoPref.getInstance().getLoanLimitBig() + "个月");
							}
						}
						showLoading();
						// Entering 微贷 sets crowd type 3 and mode 1, and resets paging so the reply
						// page replaces the products shown before.
						searchType = "3";
						searchMode = "1";
						resultList = null;
						productList = new ArrayList<Product>();

						// 微贷 amounts are held in 万 and sent in yuan, so "2" becomes "20000".
						// Integer.parseInt throws on a non-numeric value. With no saved 微贷 amount,
						// the amount filter is sent empty. Without a server default the saved amount is used.
						if (loanMoneyWan == null) {
							loanMoneyWan = UserInfoPref.getInstance().getLoanMoneyBig();
						}
						String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig()) ? "" : (Integer.parseInt(loanMoneyWan) * 10000) + "";
						String limit = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimitBig()) ? "" : UserInfoPref.getInstance().getLoanLimitBig();
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(getFooterView());
						}
						showLoading();
						HttpRequestUtils.loadProductSearchNew(searchMode, "", searchType, money,
								limit, sortType, resultList, listView, pageSize, getFooterView(), context, handler, tag);
					}
				}
				break;
			case 4:
				// 获取跳转结果
				BaseResult baseResult = (BaseResult) msg.obj;
				// The reply result is read as a map; its "id" becomes selectedProduct's image
				// click id before a screen opens.
				if (checkResult(baseResult)) {
					if (baseResult != null && baseResult.getResult() != null) {
						HashMap<String, String> hashMap = (HashMap<String, String>) baseResult.getResult();
						String jumpId = hashMap.get("id");
						if (selectedProduct != null) {
							selectedProduct.setImageclickid(jumpId);
						}

						// 跳转类型为99时打开跳转页面
						if ("99".equals(selectedProduct.getJumptype())) {
							Bundle bundle = new Bundle();
							bundle.putParcelable("product", selectedProduct);
							openActivity(LittleLoanJumpActivity.class, bundle);
						} else {
							openProductDetail(selectedProduct);
						}
					}
				}
				break;
			case 0:
				// A page reply clears the paging guard and marks data loaded before its content is
				// checked.
				loadingMore = false;
				dataLoaded = true;
				showFooterNormal(footerView);
				final BaseResultList<String, Product> entity = (BaseResultList<String, Product>) msg.obj;
				if (checkResult(entity)) {
					// 上拉刷新
					resultList = entity.getResultList();
					// Page 1 means a fresh search, so earlier rows are dropped before the new ones
					// are appended.
					if (resultList != null && resultList.getPageNumber() == 1) {
						productList.clear();
					}
					// A reply with no rows removes the footer, which also stops further paging
					// because the scroll listener needs a footer.
					if (resultList == null || resultList.getRows() == null || resultList.getRows().size() <= 0) {
						if (productList.size() == 0) {
							productAdapter.updateData(productList);
							listView.removeFooterView(getFooterView());
						} else {
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(getFooterView());
							}
						}
					} else {
						productList.addAll(resultList.getRows());
						productAdapter.updateData(productList);
						// Last page reached: removing the footer ends scroll paging.
						if (resultList != null && !resultList.hasNaxt()) {
							// 没有下页 隐藏 加载更多
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(getFooterView());
							}
						}
					}
				} else {
					// An unsuccessful result shows the footer's error state instead of touching
					// the list.
					showFooterError(footerView);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void bindListeners() {
		// 上拉加载监听器
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging runs only while a footer is attached and no next-page request is pending.
				if (listView.getFooterViewsCount() != 0) {
					TextView loadText = (TextView) footerView.findViewById(R.id.loading_tips);
					if (!loadText.getText().equals(R.string.load) && !loadingMore) {
						// 判断是否滚动到底部
						switch (scrollState) {
						case SCROLL_STATE_IDLE:
						case SCROLL_STATE_FLING:
							// getCount includes header and footer: a header, 10 products and a
							// footer give 12 rows, so a request fires once position 11 is visible.
							if (view.getLastVisiblePosition() >= view.getCount() - 1) {
								// 小贷 paging sends saved 元 amount and term; 微贷 paging converts
								// loanMoneyWan from 万 to 元.
								if (!tabGeti.isSelected()) {
									// 小贷请求
									loadingMore = true;
									showFooterLoading(footerView);
									String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()) ? "" : UserInfoPref.getInstance().getLoanMoney();
									String limite = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()) ? "" : UserInfoPref.getInstance().getLoanLimit();
									HttpRequestUtils.loadProductSearchNew(searchMode, "", searchType, money,
											limite, sortType, resultList, listView, pageSize, getFooterView(), context, handler, tag);
								} else {
									// 微贷请求
									loadingMore = true;
									showFooterLoading(footerView);
									String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig()) ? "" : (Integer.parseInt(loanMoneyWan) * 10000) + "";
									String limite = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimitBig()) ? "" : UserInfoPref.getInstance().getLoanLimitBig();
									HttpRequestUtils.loadProductSearchNew(searchMode, "", searchType, money,
											limite, sortType, resultList, listView, pageSize, getFooterView(), context, handler, tag);
								}
							}
							break;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header and the last position the footer: with 10 products only
				// positions 1 to 10 pass, mapping to adapter items 0 to 9.
				if (position > 0 && productList != null && productList.size() + 1 > position) {
					selectedProduct = (Product) productAdapter.getItem(position - 1);
					CreditApplication.putValue("module", StatisticsCode.LoanSearch.getNo());
					// 请求跳转
					showLoading();
					// The trailing 4 matches the arg1 case that handles the jump reply in
					// handleMessage.
					HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(), "", "",
							StatisticsCode.LoanSearch.getNo(), context, handler, tag, 4);
				}
			}
		});
		tabGeti.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping an already selected tabGeti skips all requests. On a first visit, empty
				// 微贷 options are fetched and that reply starts the search; otherwise cached values
				// are shown and searched once a 微贷 term exists.
				if (!tabGeti.isSelected()) {
					if (wanMoneyOptions != null && wanMoneyOptions.size() < 1) {
						// 请求额度
						showLoading();
						HttpRequestUtils.loadLoanMoneyAndTimeData("1", context, handler, tag, typeDate);
					} else {
						if (loanLimitWan != null) {
							searchType = "3";
							searchMode = "1";
							moneyText.setText(loanMoneyWan + "万");
							monthText.setText(loanLimitWan + "个月");
							resultList = null;
							productList = new ArrayList<Product>();
							String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig()) ? "" : (Integer.parseInt(loanMoneyWan) * 10000) + "";
							String limit = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimitBig()) ? "" : UserInfoPref.getInstance().getLoanLimitBig();
							searchProducts(limit, money);
						}
					}
				}
				// Selection and the saved crowd type 3 are updated whatever the branch above did.
				selectTab(0);
				// 存储筛选人群类型
				UserInfoPref.getInstance().setFitPeople("3");
			}

		});
		tabShangban.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no 小贷 options yet, the tab is selected and the search state set first,
				// because the options reply in handleMessage runs the search with this searchType
				// and searchMode.
				if (moneyOptions != null && moneyOptions.size() < 1) {
					selectTab(1);
					// 搜索上班族小贷
					searchType = "1";
					searchMode = "0";
                    // 存储筛选人群类型 1上班族
                    UserInfoPref.getInstance().setFitPeople("1");
					productList = new ArrayList<Product>();
					resultList = null;
					showLoading();
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(getFooterView());
					}
					HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, handler, tag, typeMoney);
				} else {
					searchType = "1";
					searchMode = "0";
					// With options cached, a search runs only if this tab was not already
					// selected, so tapping the active tab reloads nothing.
					if ((dateOptions != null && dateOptions.size() >= 1) || loanLimit != null) {
						moneyText.setText(loanMoney + "元");
						monthText.setText( loanLimit + "个月");
						if (!tabShangban.isSelected()) {
							// 选中上班族人群加载下拉刷新
                            String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()) ? "" : UserInfoPref.getInstance().getLoanMoney();
                            String limit = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()) ? "" : UserInfoPref.getInstance().getLoanLimit();
                            searchProducts(limit, money);
						}
                        selectTab(1);
                        // 存储筛选人群类型 1上班族
                        UserInfoPref.getInstance().setFitPeople("1");

					}
				}
			}
		});
		tabSchool.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as tabShangban with crowd type 2; both tabs load the same 小贷 options
				// request.
				if (moneyOptions != null && moneyOptions.size() < 1) {
					searchType = "2";
					searchMode = "0";
					selectTab(2);
                    // 存储筛选人群类型
                    UserInfoPref.getInstance().setFitPeople("2");
					productList = new ArrayList<Product>();
					resultList = null;
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(getFooterView());
					}
					showLoading();
					HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, handler, tag, typeMoney);
				} else {
                    searchType = "2";
                    searchMode = "0";
					if ((dateOptions != null && dateOptions.size() >= 1) || loanLimit != null) {
						moneyText.setText(loanMoney + "元");
						monthText.setText( loanLimit + "个月");
                        if (!tabSchool.isSelected()) {
                            String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()) ? "" : UserInfoPref.getInstance().getLoanMoney();
                            String limit = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()) ? "" : UserInfoPref.getInstance().getLoanLimit();
                            searchProducts(limit, money);
                        }
                        selectTab(2);
                        // 存储筛选人群类型
                        UserInfoPref.getInstance().setFitPeople("2");
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(getFooterView());
                        }
					}
				}
			}
		});
		// 时间选择器
		monthText.setOnClickListener(new OnClickListener() {
			// Opens the shared picker with the term list of the active loan kind, or shows a
			// failure toast if that list is empty; more than 5 entries make the dialog tall.
			@Override
			public void onClick(View v) {
				if (chooseDialog == null){
					chooseDialog = new ChooseDialog(context);
				}

				pickerTarget = typeDate;
				if (!tabGeti.isSelected()) {
					if (dateDisplayOptions == null || dateDisplayOptions.size() == 0) {
						showToast("加载失败");
						return;
					}
					chooseDialog.show();
					dateAdapter = new DateAdapter(dateDisplayOptions, context, R.layout.simple_spinner_item);
					if (dateDisplayOptions != null && dateDisplayOptions.size() > 5){
						chooseDialog.setTallHeight();
					}
				} else {
					if (wanDateDisplayOptions == null || wanDateDisplayOptions.size() == 0) {
						showToast("加载失败");
						return;
					}
					chooseDialog.show();
					dateAdapter = new DateAdapter(wanDateDisplayOptions, context, R.layout.simple_spinner_item);
					if (wanDateDisplayOptions != null && wanDateDisplayOptions.size() > 5){
						chooseDialog.setTallHeight();
					}
				}
				chooseDialog.setAdapter(dateAdapter);
				// The fragment itself receives picks, so onItemClick handles both pickers.
				chooseDialog.setOnItemClickListener(LoanFragment.this);
			}
		});
		// 额度选择器
		moneyText.setOnClickListener(new OnClickListener() {
			// Same as the term picker, but with the amount lists and pickerTarget set to
			// typeMoney.
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}

				pickerTarget = typeMoney;
				if (!tabGeti.isSelected()) {
					if (moneyDisplayOptions == null || moneyDisplayOptions.size() == 0) {
						showToast("加载失败");
						return;
					}
					chooseDialog.show();
					moneyPickerAdapter = new MoneyAdapter(moneyDisplayOptions, context,
							R.layout.simple_spinner_item);
					if (moneyDisplayOptions != null && moneyDisplayOptions.size() > 5){
						chooseDialog.setTallHeight();
					}
				} else {
					if (wanMoneyDisplayOptions == null || wanMoneyDisplayOptions.size() == 0) {
						showToast("加载失败");
						return;
					}
					chooseDialog.show();
					moneyPickerAdapter = new MoneyAdapter(wanMoneyDisplayOptions, context,
							R.layout.simple_spinner_item);
					if (wanMoneyDisplayOptions != null && wanMoneyDisplayOptions.size() > 5){
						chooseDialog.setTallHeight();
					}
				}
				chooseDialog.setAdapter(moneyPickerAdapter);
				chooseDialog.setOnItemClickListener(LoanFragment.this);
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				filterPopWindow.show(rightButton);
			}
		});
		filterPopWindow.setOnSelectListener(new FilterPopWindow.OnSelectListenner() {

			@Override
			public void onSelect(int sort) {
				// The chosen sort index is kept as a string; the list reloads only once the active
				// loan kind has a term list or a term value.
				sortType = sort + "";
				// 排序更改刷新数据
				if (tabGeti.isSelected()) {
					if ((wanDateOptions != null && wanDateOptions.size() >= 1) || loanLimitWan != null) {
						String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig()) ? "" : (Integer.parseInt(loanMoneyWan) * 10000) + "";
						String limit = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimitBig()) ? "" : UserInfoPref.getInstance().getLoanLimitBig();
						searchProducts(limit, money);
					}
				} else {
					if ((dateOptions != null && dateOptions.size() >= 1) || loanLimit != null) {
						String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()) ? "" : UserInfoPref.getInstance().getLoanMoney();
						String limit = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()) ? "" : UserInfoPref.getInstance().getLoanLimit();
						searchProducts(limit, money);
					}
				}

			}
		});
		filterPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets the activity window alpha to fully opaque when the filter popup closes.
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Starts a fresh first-page search: paging state and the product list are reset and the footer
	 * restored before the request. The adapter keeps showing the old list until the reply calls
	 * updateData.
	 */
	private void searchProducts(String limit, String money) {
		showLoading();
		resultList = null;
		productList = new ArrayList<Product>();
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(getFooterView());
		}
		HttpRequestUtils.loadProductSearchNew(searchMode, "", searchType, money,
				limit, sortType, resultList, listView, pageSize, getFooterView(), context, handler, tag);
	}

	// 改变tab样式
	private void selectTab(int position) {
		// Exactly one tab ends up selected: 0 is tabGeti, 1 tabShangban, 2 tabSchool. This order
		// differs from filterTabViews.
		switch (position) {
		case 0:
			tabGeti.setSelected(true);
			tabShangban.setSelected(false);
			tabSchool.setSelected(false);
			break;
		case 1:
			tabGeti.setSelected(false);
			tabShangban.setSelected(true);
			tabSchool.setSelected(false);
			break;
		case 2:
			tabGeti.setSelected(false);
			tabShangban.setSelected(false);
			tabSchool.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is closed first; pickerTarget then decides whether the position is an amount
		// or a term.
		chooseDialog.dismiss();
		switch (pickerTarget) {
		case typeMoney:
			if (!tabGeti.isSelected()) { // 非微贷
				if (moneyDisplayOptions != null && moneyDisplayOptions.size() > position) {
					moneyText.setText(moneyDisplayOptions.get(position).getMoney());
				}
				if (moneyOptions != null && moneyOptions.size() >= 0 && moneyOptions.size() >= position) {
					// The chosen 元 amount is saved and searched with the saved term, so later tab
					// switches and paging reuse it.
					loanMoney = moneyOptions.get(position).getMoney();
					UserInfoPref.getInstance().setLoanMoney(loanMoney);

					// 选中额度后更新搜索
					if (dateOptions != null && dateOptions.size() > selectedDateIndex) {
						searchProducts(UserInfoPref.getInstance().getLoanLimit(), loanMoney);
					}

					selectedMoneyIndex = position;
				}
			} else { // 微贷
				if (wanMoneyDisplayOptions != null && wanMoneyDisplayOptions.size() > position) {
					moneyText.setText(wanMoneyDisplayOptions.get(position).getMoney());
				}
				if (wanMoneyOptions != null && wanMoneyOptions.size() >= 0 && wanMoneyOptions.size() >= position) {
					loanMoneyWan = wanMoneyOptions.get(position).getMoney();
					UserInfoPref.getInstance().setLoanMoneyBig(loanMoneyWan);
					// The raw 万 value is sent in 元, for example "5" becomes "50000";
					// Integer.parseInt throws on a non-numeric value.
					String money = (Integer.parseInt(wanMoneyOptions.get(position).getMoney()) * 10000 + "");
					if (wanDateOptions != null && wanDateOptions.size() > selectedWanDateIndex) {
						searchProducts(UserInfoPref.getInstance().getLoanLimitBig(), money);
					}
					selectedWanMoneyIndex = position;
				}
			}
			break;
		case typeDate:
			if (!tabGeti.isSelected()) { // 非微贷
				if (dateDisplayOptions != null && dateDisplayOptions.size() > position) {
					monthText.setText(dateDisplayOptions.get(position).getCreditdate());
				}
				if (dateOptions != null && dateOptions.size() >= 0 && dateOptions.size() >= position) {
					// The chosen term is saved; the search sends it with the saved 元 amount.
					loanLimit = dateOptions.get(position).getCreditdate();
					UserInfoPref.getInstance().setLoanLimit(loanLimit);
					// 选中一次期限 更新一次数据
					String loanMoneyStr = "";
					if (selectedMoneyIndex == -1) {
						loanMoneyStr = loanMoney;
					} else {
						loanMoneyStr = moneyOptions.get(selectedMoneyIndex).getMoney();
					}

					// selectedDateIndex starts at -1, so the first term pick always searches, and
					// picking the same term again does not.
					if (selectedDateIndex != position && dateOptions != null && dateOptions.size() > position) {
						searchProducts(loanLimit, UserInfoPref.getInstance().getLoanMoney());
					}
					selectedDateIndex = position;
				}
			} else { // 微贷
				if (wanDateDisplayOptions != null && wanDateDisplayOptions.size() > position) {
					monthText.setText(wanDateDisplayOptions.get(position).getCreditdate());
				}
				// 微贷 term pick: the saved 万 amount is converted to 元, and the search again runs
				// only when the position differs from the last pick.
				if (wanDateOptions != null && wanDateOptions.size() >= 0 && wanDateOptions.size() >= position) {
					loanLimitWan = wanDateOptions.get(position).getCreditdate();
					UserInfoPref.getInstance().setLoanLimitBig(loanLimitWan);
					String money = TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig()) ? ""
							: (Integer.parseInt(UserInfoPref.getInstance().getLoanMoneyBig()) * 10000) + "";
					if (selectedWanDateIndex != position && wanDateOptions != null && wanDateOptions.size() > position) {
						searchProducts(loanLimitWan, money);
					}
					selectedWanDateIndex = position;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开贷款详情页面
	 * 
	 * @param product
	 */
	private void openProductDetail(Product product) {
		// 微贷 tab or a product type other than "0": template 5 opens SpeedLoanDetailActivity,
		// another non-empty template opens LoanStep1Activity, and an empty template opens
		// LittleLoanDetailActivity with blank amount and term.
		if (tabGeti.isSelected() || !"0".equals(product.getProducttypeid())) {
			if (product != null && !TextUtils.isEmpty(product.getTemplet())) {
				if ("5".equals(product.getTemplet())) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money", loanMoney == null ? "" : loanMoney);
					bundle.putString("loan_limit", loanLimit);
					bundle.putString("product_id", "0");
					openActivity(SpeedLoanDetailActivity.class, bundle);
				} else {
					if (product != null) {
						// 大贷
						// Values for LoanStep1Activity pass through CreditApplication, not the
						// Bundle. The 微贷 amount stays in 万 here.
						CreditApplication.putValue("loan_money", loanMoneyWan == null ? "" : loanMoneyWan);
						CreditApplication.putValue("loan_limit", loanLimitWan == null ? "" : loanLimitWan);
						CreditApplication.putValue("product_id", "1");
						CreditApplication.putValue("templet ", product.getTemplet());
						CreditApplication.putValue("product", product);
						openActivity(LoanStep1Activity.class, new Bundle());
					} else {
						showToast("产品为空");
					}
				}

			} else {
				if (product != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money", "");
					bundle.putString("loan_limit", "");
					bundle.putString("product_id", "0");
					openActivity(LittleLoanDetailActivity.class, bundle);
				} else {
					showToast("产品为空");
				}
			}
		} else {
			// 小贷 tab with product type "0": an empty template opens LittleLoanDetailActivity, any
			// other opens SpeedLoanDetailActivity, both with the current 元 amount and term.
			if (product != null && TextUtils.isEmpty(product.getTemplet())) {
				if (product != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money", loanMoney == null ? "" : loanMoney);
					bundle.putString("loan_limit", loanLimit);
					bundle.putString("product_id", "0");
					openActivity(LittleLoanDetailActivity.class, bundle);
				} else {
					showToast("产品为空");
				}
			} else if (product != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("product", product);
				bundle.putString("loan_money", loanMoney == null ? "" : loanMoney);
				bundle.putString("loan_limit", loanLimit);
				bundle.putString("product_id", "0");
				openActivity(SpeedLoanDetailActivity.class, bundle);
			} else {
				showToast("产品为空");
			}
		}
	}

	@Override
	protected void loadData() {
		// Runs only once the fragment is visible and setupViews has finished, and only until the
		// first page reply sets dataLoaded.
		if (!visibleToUser || !initialized){
			return;
		}
		if (dataLoaded){
			return;
		}
		// 先恢复筛选状态，再请求额度和期限
		restoreSearchState();
		// 分情况处理额度时间加载
		if ("1".equals(searchType)) {
			// The restored crowd type picks the tab and option set: types 1 and 2 load 小贷 options,
			// type 3 loads 微贷 options, and the options reply then starts the search.
			selectTab(1);
			searchMode = "0";
			showLoading();
			HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, handler, tag, typeMoney);
		} else if ("2".equals(searchType)) {
			selectTab(2);
			searchMode = "0";
			showLoading();
			HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, handler, tag, typeMoney);
		} else if ("3".equals(searchType)) {
			selectTab(0);
			searchMode = "1";
			showLoading();
			HttpRequestUtils.loadLoanMoneyAndTimeData("1", context, handler, tag, typeDate);
		} else {
			// No known crowd type: 小贷 options are loaded with no tab selected and searchType left
			// as restored.
			showLoading();
			HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, handler, tag, typeMoney);
		}
	}

	/**
	 * Acts only when CreditApplication holds a "dynamic" entry; otherwise searchType and tab
	 * visibility keep their current values.
	 */
	private void restoreSearchState() {
		if (CreditApplication.containsKey("dynamic")) {
			Dynamic dynamic = (Dynamic) CreditApplication.getValue("dynamic");
			if (dynamic != null && dynamic.getSearchs() != null) {
				ArrayList<Usertype> searchItemList = dynamic.getSearchs();
				if (searchItemList != null && searchItemList.size() > 0) {
					// A tab stays visible only if some server search item has its type id; for
					// example items with types "0" and "1" show tabShangban and tabGeti and hide
					// tabSchool.
					for (int i = 0; i < filterTypeIds.length; i++) {
						String typeId = filterTypeIds[i];
						filterTabViews[i].setVisibility(View.GONE);
						for (int j = 0; j < searchItemList.size(); j++) {
							if (typeId.equals(searchItemList.get(j).getUsertype())) {
								// 服务端提供的筛选项
								filterTabViews[i].setVisibility(View.VISIBLE);
								break;
							}
						}
					}
					// 设置标题
					titleText.setText(searchItemList.get(0).getTitle());
				}
			}

			// The saved crowd type is checked against tab visibility: empty with tabSchool hidden
			// becomes 1, a saved 2 with tabSchool hidden falls back to 1, and a saved 1 or 3 whose
			// tab is hidden is cleared.
			searchType = UserInfoPref.getInstance().getFitPeople();
			if (TextUtils.isEmpty(searchType) && tabSchool.getVisibility() == View.GONE) {
				// 为空且学生筛选项不显示时，选上班族
				searchType = "1";
				searchMode = "0";
			} else if ("1".equals(searchType)) {
				if (tabShangban.getVisibility() == View.GONE) {
					searchType = "";
					searchMode = "";
				}
			} else if ("2".equals(searchType)) {
				if (tabSchool.getVisibility() == View.GONE) {
					searchType = "1";
					searchMode = "0";
				}
			} else if ("3".equals(searchType)) {
				if (tabGeti.getVisibility() == View.GONE) {
					searchType = "";
					searchMode = "";
				}
			}
		}
	}
}
