/*
 * Shows a paged list of loan products under a header with three audience tabs and two pickers, one
 * for amount and one for term, and opens the product the user taps. Startup decides which tab to
 * select from the stored dynamic configuration and the saved preference, then asks for amount and
 * term options. The handler stores those options and defaults, then requests the first product
 * page, and scrolling to the end asks for more pages. Search state is shared by every path:
 * selectedType, searchMode, filterType, the productResultList paging cursor and the products list.
 * Whether getiTab is selected decides which option set and request values are used.
 */
package com.iot.glb.ui.loan.speed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.HomeLittleAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleActivity;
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
import com.iot.glb.ui.loan.LoanFragment;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.FilterPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the item listener of the shared choose dialog, and pickerTarget tells which
 * picker a click belongs to.
 */
public class LittleLoanActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener
{
	/**
	 * Parallel to tabTypes by index: shangbanTab pairs with "0", schoolTab with "4" and getiTab
	 * with "1", so initFromDynamic can hide tabs by code.
	 */
	private TextView[] tabViews;
	private MoneyAdapter moneyAdapter;
	private DateAdapter dateAdapter;
	/**
	 * Set by a list click before the jump request and read again when that reply arrives as arg1
	 * 4, so it must not change in between.
	 */
	private Product selectedProduct;

	private FilterPopWindow filterPopWindow;

	/**
	 * 判断listview是否加载过
	 */
	private boolean isListLoaded;
	private ListView listView;
	private LinearLayout headerView;
	private TextView getiTab;

	private TextView shangbanTab;
	private TextView schoolTab;
	private HomeLittleAdapter adapter;
	/**
	 * Last page reply, passed with every product request. It is set to null before each fresh
	 * search, and a reply for page number 1 clears products.
	 */
	private ResultList<Product> productResultList;
	private TextView moneyText;
	private TextView monthText;
	/**
	 * 显示起初时间数组
	 */
	private String[] limitTimeArray;
	private ChooseDialog chooseDialog;
	public final int typeMoney = 1;
	public final int typeDate = 2;
	protected int pageSize = 10;
	private List<Product> products = new ArrayList<>();
	/**
	 * Tab code sent as the product type: "1" and "2" for the two non-geti tabs, "3" for getiTab.
	 */
	private String selectedType = "";
	/**
	 * "0" goes with the non-geti tabs and "1" with getiTab. It is always set together with
	 * selectedType.
	 */
	private String searchMode = "";
	/**
	 * 初始化要选中的标签
	 */
	private int initialTab = 2;

	/**
	 * 金额数据
	 */
	private ArrayList<Money> moneyOptions = new ArrayList<>();
	private ArrayList<Money> moneyLabels = new ArrayList<>();
	/**
	 * 时间数据
	 */
	private ArrayList<DefaultDate> dateOptions = new ArrayList<>();
	private ArrayList<DefaultDate> dateLabels = new ArrayList<>();

	/**
	 * 万元贷数据
	 */
	private ArrayList<Money> wanMoneyOptions = new ArrayList<>();
	private ArrayList<Money> wanMoneyLabels = new ArrayList<>();
	/**
	 * 时间数据
	 */
	private ArrayList<DefaultDate> wanDateOptions = new ArrayList<>();
	private ArrayList<DefaultDate> wanDateLabels = new ArrayList<>();

	/**
	 * Usertype codes from the dynamic configuration, matched by index against tabViews.
	 */
	private String[] tabTypes = new String[] { "0", "4", "1" };
	/**
	 * 0 means the month picker is open and 1 means the money picker; onItemClick branches on this
	 * value.
	 */
	private int pickerTarget = -1;
	/**
	 * Last picked index per picker, and -1 before any pick. The date indices let a repeated pick
	 * of the same term skip a reload.
	 */
	private int lastMoneyIndex = -1;
	private int lastDateIndex = -1;
	private int lastWanMoneyIndex = -1;
	private int lastWanDateIndex = -1;
	/**
	 * Current term and amount for the non-geti tabs; amounts are shown with "元" and terms with
	 * "个月".
	 */
	private String creditLimit = null;
	private String loanMoney = null;
	/**
	 * Current term and amount for getiTab; the amount is shown with "万" and multiplied by 10000
	 * before it is sent.
	 */
	private String wanLoanLimit = null;
	private String wanLoanMoney = null;
	/**
	 * True while a next-page request is in flight, so the scroll listener does not fire a second
	 * one.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Index of the filter option chosen in filterPopWindow, as a string; it starts at "0".
	 */
	private String filterType = "0";
	private boolean hasFilter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: setUpDatas uses the list and header built in setUpViews, and the
		// listeners reference the tab views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_little_loan);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews()
	{
		super.setUpViews();
		// Inflated without a parent. It is added as list header in setUpDatas, which puts it at
		// list position 0.
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.hearderview_littleloan, null);
		listView = (ListView) findViewById(R.id.company_loan_listView);

		getiTab = (TextView) headerView.findViewById(R.id.little_geti);
		shangbanTab = (TextView) headerView.findViewById(R.id.little_shangban);
		schoolTab = (TextView) headerView.findViewById(R.id.little_scoole);
		moneyText = (TextView) headerView.findViewById(R.id.company_money);
		monthText = (TextView) headerView.findViewById(R.id.company_month);

		// Must stay in the same order as tabTypes.
		tabViews = new TextView[] { shangbanTab, schoolTab, getiTab };

	}

	@Override
	protected void handleUiMessage(Message msg)
	{
		// Runs for every message, success or failure, so any loading dialog shown before a request
		// is closed here.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		// what 1 carries a successful reply and what 2 a failure. arg1 tells which request
		// answered, and codes 1, 2 and 4 match the last argument passed to the load calls in this
		// class.
		switch (msg.what)
		{
			case 1:
				switch (msg.arg1)
				{
					case 0: // product
						// Clears the paging guard and puts the footer back into its load-more
						// state before the reply is examined.
						isLoadingMore = false;
						isListLoaded = true;
						showLoadingMoreProgressBar(footerView);
						BaseResultList baseResultList = (BaseResultList) msg.obj;
						if (isSuccessList(baseResultList))
						{
							productResultList = baseResultList.getResultList();
							// A first page replaces the list, while later pages are appended below
							// it.
							if (productResultList != null && productResultList.getPageNumber() == 1)
							{
								products.clear();
							}
							if (productResultList != null
									&& productResultList.getRows() != null
									&& productResultList.getRows().size() > 0)
							{
								// The whole accumulated list is handed to the adapter each time.
								products.addAll(productResultList.getRows());
								adapter.replaceData(products);
								// Dropping the footer on the last page also stops further paging,
								// because the scroll listener only pages while a footer is
								// attached.
								if (productResultList != null
										&& !productResultList.hasNaxt()
										&& (listView.getFooterViewsCount() != 0))
								{
									listView.removeFooterView(getFooterView());
								}
							}
							else
							{
								// An empty first result still refreshes the adapter, so rows from
								// the previous search disappear.
								if (products.size() == 0)
								{
									adapter.replaceData(products);
									listView.removeFooterView(getFooterView());
								}
								else
								{
									if (listView.getFooterViewsCount() != 0)
									{
										listView.removeFooterView(getFooterView());
									}
								}
							}
						}
						else
						{
							showLoadingErrorProgressBar(footerView);
						}
						break;
					case 1:// moneyAndTime
						// Options for the non-geti tabs, requested with code 1.
						MoneyResult moneyResult = (MoneyResult) msg.obj;
						if (moneyResult != null
								&& moneyResult.getResponseCode() != null
								&& moneyResult.getResponseCode().equals("0000")
								&& moneyResult.getResult() != null)
						{
							// Raw options and display labels are kept side by side. Picker
							// positions index both lists, so they must stay the same length and
							// order.
							moneyOptions = moneyResult.getResult()
									.getProductmoney();
							moneyLabels = FileUtil
									.toMoneyLabels(moneyOptions, 2);
							dateOptions = moneyResult.getResult()
									.getProductcreditdate();
							dateLabels = FileUtil
									.toDateLabels(dateOptions);
							// A saved preference wins over the server default. With no saved
							// amount and an empty server default, loanMoney becomes "3000" and the
							// text reads "3000元".
							if (moneyResult.getResult().getDefaultmoney() != null)
							{
								if (TextUtils.isEmpty(UserInfoPref.getInstance()
										.getLoanMoney()))
								{
									loanMoney = TextUtils
											.isEmpty(moneyResult.getResult()
													.getDefaultmoney()) ? "3000"
											: moneyResult.getResult()
													.getDefaultmoney();
									moneyText.setText(loanMoney + "元");
								}
								else
								{
									loanMoney = UserInfoPref.getInstance()
											.getLoanMoney();
									moneyText.setText(UserInfoPref.getInstance()
											.getLoanMoney() + "元");

								}
							}
							// The same rule for the term, with "12" as the fallback when the
							// server default is empty.
							if (moneyResult.getResult().getDefaultcreditdate() != null)
							{
								if (TextUtils.isEmpty(UserInfoPref.getInstance()
										.getLoanLimit()))
								{
									creditLimit = TextUtils
											.isEmpty(moneyResult.getResult()
													.getDefaultcreditdate()) ? "12"
											: moneyResult.getResult()
													.getDefaultcreditdate();
									monthText.setText(creditLimit + "个月");

								}
								else
								{
									creditLimit = UserInfoPref.getInstance()
											.getLoanLimit();
									monthText.setText(UserInfoPref.getInstance()
											.getLoanLimit() + "个月");

								}
							}

							// The request uses only saved preferences, so a default shown from the
							// server is sent as "" until the user picks a value.
							String requestMoney;
							String requestLimit;
							if (TextUtils.isEmpty(UserInfoPref.getInstance()
									.getLoanMoney()))
							{
								requestMoney = "";
							}
							else
							{
								requestMoney = UserInfoPref.getInstance()
										.getLoanMoney();
							}
							if (TextUtils.isEmpty(UserInfoPref.getInstance()
									.getLoanLimit()))
							{
								requestLimit = "";
							}
							else
							{
								requestLimit = UserInfoPref.getInstance()
										.getLoanLimit();
							}
							// A previous reply may have removed the footer. It is re-added so the
							// first page has a place for load-more.
							if (listView.getFooterViewsCount() == 0)
							{
								listView.addFooterView(getFooterView());
							}
							showLoadingDialog();
							HttpRequestUtils.loadProductSearchNew(searchMode,
									"", selectedType, requestMoney,
									requestLimit, filterType,
									productResultList, listView, pageSize,
									getFooterView(), context, mUiHandler, tag);

						}
						break;
					case 2:// wanMoneyAndTime
						// Options for getiTab, requested with code 2. The default amount falls
						// back to "2" and the term to "12".
						MoneyResult wanMoneyResult = (MoneyResult) msg.obj;
						if (wanMoneyResult != null
								&& wanMoneyResult.getResponseCode() != null
								&& wanMoneyResult.getResponseCode().equals(
										"0000")
								&& wanMoneyResult.getResult() != null)
						{
							wanMoneyOptions = wanMoneyResult.getResult()
									.getProductmoney();
							wanMoneyLabels = FileUtil
									.toMoneyLabels(wanMoneyOptions, 1);
							wanDateOptions = wanMoneyResult.getResult()
									.getProductcreditdate();
							wanDateLabels = FileUtil
									.toDateLabels(wanDateOptions);
							if (wanMoneyResult.getResult().getDefaultmoney() != null)
							{
								if (TextUtils.isEmpty(UserInfoPref.getInstance()
										.getLoanMoneyBig()))
								{
									wanLoanMoney = TextUtils
											.isEmpty(wanMoneyResult.getResult()
													.getDefaultmoney()) ? "2"
											: wanMoneyResult.getResult()
													.getDefaultmoney();
									moneyText.setText(wanLoanMoney + "万");
								}
								else
								{
									wanLoanMoney = UserInfoPref.getInstance()
											.getLoanMoneyBig();
									moneyText.setText(UserInfoPref.getInstance()
											.getLoanMoneyBig() + "万");
								}
							}
							if (wanMoneyResult.getResult()
									.getDefaultcreditdate() != null)
							{
								if (TextUtils.isEmpty(UserInfoPref.getInstance()
										.getLoanLimitBig()))
								{
									wanLoanLimit = TextUtils
											.isEmpty(wanMoneyResult.getResult()
													.getDefaultcreditdate()) ? "12"
											: wanMoneyResult.getResult()
													.getDefaultcreditdate();
									monthText.setText(wanLoanLimit + "个月");
								}
								else
								{
									wanLoanLimit = UserInfoPref.getInstance()
											.getLoanLimitBig();
									monthText.setText(UserInfoPref.getInstance()
											.getLoanLimitBig() + "个月");
								}
							}

							// Switches the search to getiTab mode and resets paging. The adapter
							// keeps its old list until the reply calls replaceData with the new
							// one.
							showLoadingDialog();
							selectedType = "3";
							searchMode = "1";
							productResultList = null;
							products = new ArrayList<>();
							String requestMoney;
							String requestLimit;
							if (TextUtils.isEmpty(UserInfoPref.getInstance()
									.getLoanMoneyBig()))
							{
								requestMoney = "";
							}
							else
							{
								// The saved value is parsed as an integer and scaled, so "2"
								// becomes "20000". A saved value that is not an integer throws
								// NumberFormatException.
								wanLoanMoney = UserInfoPref.getInstance()
										.getLoanMoneyBig();
								requestMoney = ""
										+ Integer
												.parseInt(wanLoanMoney)
										* 10000;
							}
							if (TextUtils.isEmpty(UserInfoPref.getInstance()
									.getLoanLimitBig()))
							{
								requestLimit = "";
							}
							else
							{
								requestLimit = UserInfoPref.getInstance()
										.getLoanLimitBig();
							}
							if (listView.getFooterViewsCount() == 0)
							{
								listView.addFooterView(getFooterView());
							}
							showLoadingDialog();
							HttpRequestUtils.loadProductSearchNew(searchMode,
									"", selectedType, requestMoney,
									requestLimit, filterType,
									productResultList, listView, pageSize,
									getFooterView(), context, mUiHandler, tag);
						}
						break;

					// Reply to the jump request from a list click. The returned "id" is stored on
					// the product, then jump type "99" opens LittleLoanJumpActivity and every
					// other type goes through openProduct.
					case 4:// 跳转拿参数
						BaseResult baseResult = (BaseResult) msg.obj;
						if (isSuccess(baseResult) && baseResult != null
								&& baseResult.getResult() != null)
						{
							HashMap<String, String> map = (HashMap<String, String>) baseResult
									.getResult();
							String key = map.get("id");
							if (selectedProduct != null)
								selectedProduct.setImageclickid(key);
							if ("99".equals(selectedProduct.getJumptype()))
							{
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", selectedProduct);
								startActivity(LittleLoanJumpActivity.class,
										bundle);
							}
							else
							{
								openProduct(selectedProduct);
							}
						}

						break;
					default:
						break;
				}
				break;
			// On failure, rows already shown keep the footer in load-more state, and an empty list
			// loses the footer. Only a failed product request (arg1 0) releases the paging guard.
			case 2:
				showToastShort("加载失败");
				if (products.size() != 0)
				{
					showLoadingMoreProgressBar(footerView);
				}
				else
				{
					listView.removeFooterView(getFooterView());
				}
				if (msg.arg1 == 0)
				{
					isLoadingMore = false;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void setUpDatas()
	{
		mTitle.setText("贷款搜索");
		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(getFooterView());
		adapter = new HomeLittleAdapter(products, context,
				R.layout.item_home_little_loan);
		listView.setAdapter(adapter);
		back.setVisibility(View.GONE);
		limitTimeArray = getResources().getStringArray(R.array.limit_time);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.btn_filter_selector);

		filterPopWindow = new FilterPopWindow(context);
		// initFromDynamic sets selectedType and searchMode first. The branches below then pick the
		// tab and the option request: "3" loads the getiTab options with code 2, and anything else
		// loads the others with code 1.
		initFromDynamic();
		if ("1".equals(selectedType))
		{
			selectTab(1);
			searchMode = "0";
			showLoadingDialog();
			HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, mUiHandler,
					tag, 1);
		}
		else if ("2".equals(selectedType))
		{
			selectTab(2);
			searchMode = "0";
			showLoadingDialog();
			HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, mUiHandler,
					tag, 1);
		}
		else if ("3".equals(selectedType))
		{
			selectTab(0);
			searchMode = "1";
			showLoadingDialog();
			HttpRequestUtils.loadLoanMoneyAndTimeData("1", context, mUiHandler,
					tag, 2);
		}
		else
		{
			// An empty or unknown type selects no tab but still loads the non-geti options.
			showLoadingDialog();
			HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, mUiHandler,
					tag, 1);
		}
	}

	@Override
	protected void setListenner()
	{
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

				// Paging only happens while the footer is attached; replies remove it on the last
				// page or when a search is empty.
				if (listView.getFooterViewsCount() != 0)
				{
					if (!((TextView) footerView.findViewById(R.id.loading_tips))
							.getText().equals(R.string.load))
					{
						if (!isLoadingMore)
						{
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
									|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
							{

								// The last visible position reaches the last adapter item, which
								// is the footer, so the next page is asked for with the current
								// productResultList.
								if (view.getLastVisiblePosition() >= view
										.getCount() - 1)
								{
									// The non-geti tabs send the saved amount and term as stored.
									if (!getiTab.isSelected())
									{
										isLoadingMore = true;
										showLoadingProgressBar(footerView);
										String requestMoney;
										String requestLimit;
										if (TextUtils.isEmpty(UserInfoPref
												.getInstance().getLoanMoney()))
										{
											requestMoney = "";

										}
										else
										{
											requestMoney = UserInfoPref.getInstance()
													.getLoanMoney();
										}
										if (TextUtils.isEmpty(UserInfoPref
												.getInstance().getLoanLimit()))
										{
											requestLimit = "";

										}
										else
										{
											requestLimit = UserInfoPref.getInstance()
													.getLoanLimit();
										}
										HttpRequestUtils
												.loadProductSearchNew(
														searchMode, "",
														selectedType,
														requestMoney,
														requestLimit,
														filterType,
														productResultList,
														listView, pageSize,
														getFooterView(),
														context, mUiHandler,
														tag);

									}
									else
									{
										// getiTab sends the amount field multiplied by 10000,
										// while the emptiness check reads the saved preference.
										isLoadingMore = true;
										showLoadingProgressBar(footerView);
										String requestMoney;
										String requestLimit;
										if (TextUtils.isEmpty(UserInfoPref
												.getInstance().getLoanMoneyBig()))
										{
											requestMoney = "";
										}
										else
										{
											requestMoney = ""
													+ Integer
															.parseInt(wanLoanMoney)
													* 10000;
										}
										if (TextUtils.isEmpty(UserInfoPref
												.getInstance().getLoanLimitBig()))
										{
											requestLimit = "";
										}
										else
										{
											requestLimit = UserInfoPref.getInstance()
													.getLoanLimitBig();
										}
										HttpRequestUtils
												.loadProductSearchNew(
														searchMode, "",
														selectedType,
														requestMoney,
														requestLimit,
														filterType,
														productResultList,
														listView, pageSize,
														getFooterView(),
														context, mUiHandler,
														tag);
									}
								}

							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Position 0 is the header, so row n is product n-1. The upper bound excludes the
				// footer: with 3 products, positions 1 to 3 pass and 4 is rejected.
				if (position > 0 && products != null
						&& products.size() + 1 > position)
				{
					selectedProduct = (Product) adapter
							.getItem(position - 1);
					// Records the module code globally before the jump request, whose reply
					// arrives as arg1 4.
					CreditApplication.putValue("module",
							StatisticsCode.LoanSearch.getNo());
					showLoadingDialog();
					HttpRequestUtils.loadJumpJigou("", "1",
							selectedProduct.getId(), "", "",
							StatisticsCode.LoanSearch.getNo(), context,
							mUiHandler, tag, 4);
				}

			}
		});

		getiTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The search is only rebuilt when switching from another tab; the selection and
				// the saved audience below run on every click.
				if (!getiTab.isSelected())
				{
					// With no getiTab options loaded yet, they are fetched and the code 2 reply
					// performs the switch and search. A null list skips both paths.
					if (wanMoneyOptions != null && wanMoneyOptions.size() < 1)
					{
						showLoadingDialog();
						HttpRequestUtils.loadLoanMoneyAndTimeData("1", context,
								mUiHandler, tag, 2);
					}
					else
					{
						// Options were loaded before, so the cached getiTab values are restored
						// and a fresh search starts right away.
						if (wanLoanLimit != null)
						{
							selectedType = "3";
							searchMode = "1";
							moneyText.setText(wanLoanMoney + "万");
							monthText.setText(wanLoanLimit + "个月");
							productResultList = null;
							products = new ArrayList<>();
							String requestMoney;
							String requestLimit;
							if (TextUtils.isEmpty(UserInfoPref.getInstance()
									.getLoanMoneyBig()))
							{
								requestMoney = "";
							}
							else
							{
								requestMoney = ""
										+ Integer
												.parseInt(wanLoanMoney)
										* 10000;
							}
							if (TextUtils.isEmpty(UserInfoPref.getInstance()
									.getLoanLimitBig()))
							{
								requestLimit = "";
							}
							else
							{
								requestLimit = UserInfoPref.getInstance()
										.getLoanLimitBig();
							}
							loadProducts(requestLimit, requestMoney);
						}
					}
				}
				selectTab(0);
				UserInfoPref.getInstance().setFitPeople("3");
			}
		});

		shangbanTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no non-geti options, the tab is selected and paging reset first, so the
				// code 1 reply searches with selectedType "1".
				if (moneyOptions != null && moneyOptions.size() < 1)
				{
					selectTab(1);
					selectedType = "1";
					searchMode = "0";
					UserInfoPref.getInstance().setFitPeople("1");
					products = new ArrayList<>();
					productResultList = null;
					showLoadingDialog();
					if (listView.getFooterViewsCount() == 0)
					{
						listView.addFooterView(getFooterView());
					}
					HttpRequestUtils.loadLoanMoneyAndTimeData("2", context,
							mUiHandler, tag, 1);
				}
				else
				{
					selectedType = "1";
					searchMode = "0";
					// Otherwise the cached amount and term are shown again. A reload happens only
					// when this tab was not already selected.
					if ((dateOptions != null && dateOptions.size() >= 1)
							|| creditLimit != null)
					{
						moneyText.setText(loanMoney + "元");
						monthText.setText(creditLimit + "个月");
						if (!shangbanTab.isSelected())
						{
							String requestMoney;
							String requestLimit;
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()))
							{
								requestMoney = "";
							}
							else
							{
								requestMoney = UserInfoPref.getInstance().getLoanMoney();
							}
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()))
							{
								requestLimit = "";
							}
							else
							{
								requestLimit = UserInfoPref.getInstance().getLoanLimit();
							}
							loadProducts(requestLimit, requestMoney);
						}
						selectTab(1);
						UserInfoPref.getInstance().setFitPeople("1");
					}
				}
			}
		});
		schoolTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same flow as shangbanTab but with type "2". Both tabs share moneyOptions, so
				// options loaded for one serve the other.
				if (moneyOptions != null && moneyOptions.size() < 1)
				{
					selectedType = "2";
					searchMode = "0";
					selectTab(2);
					UserInfoPref.getInstance().setFitPeople("2");
					products = new ArrayList<>();
					productResultList = null;
					if (listView.getFooterViewsCount() == 0)
					{
						listView.addFooterView(getFooterView());
					}
					showLoadingDialog();
					HttpRequestUtils.loadLoanMoneyAndTimeData("2", context,
							mUiHandler, tag, 1);
				}
				else
				{
					selectedType = "2";
					searchMode = "0";
					if ((dateOptions != null && dateOptions.size() >= 1)
							|| creditLimit != null)
					{
						moneyText.setText(loanMoney + "元");
						monthText.setText(creditLimit + "个月");
						if (!schoolTab.isSelected())
						{
							String requestMoney;
							String requestLimit;
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()))
							{
								requestMoney = "";
							}
							else
							{
								requestMoney = UserInfoPref.getInstance().getLoanMoney();
							}
							if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()))
							{
								requestLimit = "";
							}
							else
							{
								requestLimit = UserInfoPref.getInstance().getLoanLimit();
							}
							loadProducts(requestLimit, requestMoney);
						}
						selectTab(2);
						UserInfoPref.getInstance().setFitPeople("2");
						// The footer is ensured only here, so the list can still page after a
						// previous reply removed it.
						if (listView.getFooterViewsCount() == 0)
						{
							listView.addFooterView(getFooterView());
						}
					}
				}

			}
		});

		monthText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (chooseDialog == null)
				{
					chooseDialog = new ChooseDialog(context);
				}

				// pickerTarget tells onItemClick that the next pick is a term.
				pickerTarget = 0;
				if (!getiTab.isSelected())
				{
					// The option set follows the current tab; with no labels loaded, the picker
					// does not open and a toast is shown.
					if (dateLabels == null || dateLabels.size() == 0)
					{
						showToastShort("加载失败");
						return;
					}
					chooseDialog.show();
					dateAdapter = new DateAdapter(dateLabels, context,
							R.layout.simple_spinner_item);
					// More than 5 entries switch the dialog to its taller height.
					if (dateLabels != null && dateLabels.size() > 5)
					{
						chooseDialog.setTallHeight();
					}
				}
				else
				{
					if (wanDateLabels == null || wanDateLabels.size() == 0)
					{
						showToastShort("加载失败");
						return;
					}
					chooseDialog.show();
					dateAdapter = new DateAdapter(wanDateLabels, context,
							R.layout.simple_spinner_item);
					if (wanDateLabels != null && wanDateLabels.size() > 5)
					{
						chooseDialog.setTallHeight();
					}
				}
				// The adapter is attached after show(); the dialog instance is reused across both
				// pickers.
				chooseDialog.setAdapter(dateAdapter);
				chooseDialog.setOnItemClickListener(LittleLoanActivity.this);
			}
		});

		moneyText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (chooseDialog == null)
				{
					chooseDialog = new ChooseDialog(context);
				}
				// pickerTarget tells onItemClick that the next pick is an amount.
				pickerTarget = 1;
				if (!getiTab.isSelected())
				{
					if (moneyLabels == null || moneyLabels.size() == 0)
					{
						showToastShort("加载失败");
						return;
					}
					chooseDialog.show();
					moneyAdapter = new MoneyAdapter(moneyLabels, context,
							R.layout.simple_spinner_item);
					if (moneyLabels != null && moneyLabels.size() > 5)
					{
						chooseDialog.setTallHeight();
					}
				}
				else
				{
					if (wanMoneyLabels == null || wanMoneyLabels.size() == 0)
					{
						showToastShort("加载失败");
						return;
					}
					chooseDialog.show();
					moneyAdapter = new MoneyAdapter(wanMoneyLabels, context,
							R.layout.simple_spinner_item);
					if (wanMoneyLabels != null && wanMoneyLabels.size() > 5)
					{
						chooseDialog.setTallHeight();
					}
				}
				chooseDialog.setAdapter(moneyAdapter);
				chooseDialog.setOnItemClickListener(LittleLoanActivity.this);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				filterPopWindow.show(rightButton);
			}
		});

		filterPopWindow
				.setOnSelectListenner(new FilterPopWindow.OnSelectListenner()
				{
					@Override
					public void onSelect(int position)
					{
						// The chosen position becomes the filter code, so position 2 sends "2".
						filterType = "" + position;
						// The list is reloaded with the current tab's saved values, but only once
						// that tab has options or a cached term.
						if (getiTab.isSelected())
						{
							if ((wanDateOptions != null && wanDateOptions
									.size() >= 1) || wanLoanLimit != null)
							{
								String requestMoney;
								String requestLimit;
								if (TextUtils
										.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig()))
								{
									requestMoney = "";
								}
								else
								{
									requestMoney = ""
											+ Integer
													.parseInt(wanLoanMoney)
											* 10000;
								}
								if (TextUtils
										.isEmpty(UserInfoPref.getInstance().getLoanLimitBig()))
								{
									requestLimit = "";
								}
								else
								{
									requestLimit = UserInfoPref.getInstance().getLoanLimitBig();
								}
								loadProducts(requestLimit, requestMoney);
							}
						}
						else
						{
							if ((dateOptions != null && dateOptions.size() >= 1)
									|| creditLimit != null)
							{
								String requestMoney;
								String requestLimit;
								if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoney()))
								{
									requestMoney = "";
								}
								else
								{
									requestMoney = UserInfoPref.getInstance().getLoanMoney();
								}
								if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanLimit()))
								{
									requestLimit = "";
								}
								else
								{
									requestLimit = UserInfoPref.getInstance().getLoanLimit();
								}
								loadProducts(requestLimit, requestMoney);
							}
						}
					}
				});
		filterPopWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						// Alpha is set back to 1.0 so the activity window is drawn fully opaque
						// after the filter closes.
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);
					}
				});
	}

	/**
	 * Starts a fresh first-page search: the loading dialog is shown, the paging cursor and rows
	 * are reset, and the footer is restored before the request. The term comes first in the
	 * arguments, but the request takes the amount first.
	 */
	private void loadProducts(String requestLimit, String requestMoney)
	{
		showLoadingDialog();
		productResultList = null;
		products = new ArrayList<>();
		if (listView.getFooterViewsCount() == 0)
		{
			listView.addFooterView(getFooterView());
		}
		HttpRequestUtils.loadProductSearchNew(searchMode, "",
				selectedType, requestMoney, requestLimit, filterType,
				productResultList, listView, pageSize, getFooterView(),
				context, mUiHandler, tag);
	}

	/**
	 * Only the selected state of the views changes. Because getiTab.isSelected() is read
	 * everywhere as the mode flag, this call decides which option set the pickers and requests
	 * use. Indices here are 0 for getiTab, 1 for shangbanTab and 2 for schoolTab, unlike tabViews.
	 */
	private void selectTab(int tabPos)
	{
		switch (tabPos)
		{
			case 0:
				getiTab.setSelected(true);
				shangbanTab.setSelected(false);
				schoolTab.setSelected(false);
				break;
			case 1:
				getiTab.setSelected(false);
				shangbanTab.setSelected(true);
				schoolTab.setSelected(false);
				break;
			case 2:
				getiTab.setSelected(false);
				shangbanTab.setSelected(false);
				schoolTab.setSelected(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The dialog closes before the pick is applied, so it is dismissed even when the pick is
		// ignored.
		chooseDialog.dismiss();
		switch (pickerTarget)
		{
			case 0:
				if (!getiTab.isSelected())
				{
					// Labels and options are read at the same position, so both lists must line
					// up.
					if (dateLabels != null && dateLabels.size() > position)
					{
						monthText.setText(dateLabels.get(position)
								.getCreditdate());
					}
					if (dateOptions != null && dateOptions.size() >= 0
							&& dateOptions.size() >= position)
					{
						// The term is saved to the preference, which the scroll and filter paths
						// read later.
						creditLimit = dateOptions.get(position).getCreditdate();
						UserInfoPref.getInstance().setLoanLimit(
								creditLimit);
						String requestMoney = "";
						if (lastMoneyIndex == -1)
						{
							requestMoney = loanMoney;
						}
						else
						{
							requestMoney = moneyOptions.get(lastMoneyIndex)
									.getMoney();
						}
						// Picking the same term again does not reload. The request amount is the
						// saved preference amount.
						if (lastDateIndex != position && dateOptions != null
								&& dateOptions.size() > position)
						{
							loadProducts(
									creditLimit,
									UserInfoPref.getInstance().getLoanMoney());
						}
						lastDateIndex = position;
					}

				}
				else
				{
					if (wanDateLabels != null && wanDateLabels.size() > position)
					{
						monthText.setText(wanDateLabels.get(position)
								.getCreditdate());
					}
					if (wanDateOptions != null && wanDateOptions.size() >= 0
							&& wanDateOptions.size() >= position)
					{
						wanLoanLimit = wanDateOptions.get(position)
								.getCreditdate();
						UserInfoPref.getInstance().setLoanLimitBig(
								wanLoanLimit);
						String requestMoney;
						if (TextUtils.isEmpty(UserInfoPref.getInstance().getLoanMoneyBig()))
						{
							requestMoney = "";
						}
						else
						{
							// The saved amount is scaled for the request, so "5" becomes "50000".
							requestMoney = ""
									+ Integer.parseInt(UserInfoPref.getInstance()
											.getLoanMoneyBig()) * 10000;
						}
						// As with the other term picker, repeating the previous position skips the
						// reload.
						if (lastWanDateIndex != position
								&& wanDateOptions != null
								&& wanDateOptions.size() > position)
						{
							loadProducts(wanLoanLimit, requestMoney);
						}
						lastWanDateIndex = position;
					}
				}
				break;
			case 1:
				if (!getiTab.isSelected())
				{
					if (moneyLabels != null && moneyLabels.size() > position)
					{
						moneyText.setText(moneyLabels.get(position).getMoney());
					}
					if (moneyOptions != null && moneyOptions.size() >= 0
							&& moneyOptions.size() >= position)
					{
						loanMoney = moneyOptions.get(position).getMoney();
						UserInfoPref.getInstance().setLoanMoney(loanMoney);
						String requestMoney = loanMoney;
						// While lastDateIndex is -1, any non-null list passes, so an amount pick
						// reloads even when the same amount is chosen again.
						if (dateOptions != null && dateOptions.size() > lastDateIndex)
						{
							loadProducts(
									UserInfoPref.getInstance().getLoanLimit(),
									requestMoney);
						}
						lastMoneyIndex = position;
					}
				}
				else
				{
					if (wanMoneyLabels != null
							&& wanMoneyLabels.size() > position)
					{
						moneyText
								.setText(wanMoneyLabels.get(position).getMoney());
					}
					if (wanMoneyOptions != null && wanMoneyOptions.size() >= 0
							&& wanMoneyOptions.size() >= position)
					{
						// The unscaled amount is stored, and only the request value is multiplied
						// by 10000.
						wanLoanMoney = wanMoneyOptions.get(position).getMoney();
						UserInfoPref.getInstance().setLoanMoneyBig(
								wanLoanMoney);
						String requestMoney = ""
								+ Integer.parseInt(wanMoneyOptions
										.get(position).getMoney()) * 10000;
						if (wanDateOptions != null
								&& wanDateOptions.size() > lastWanDateIndex)
						{
							loadProducts(
									UserInfoPref.getInstance()
											.getLoanLimitBig(), requestMoney);
						}
						lastWanMoneyIndex = position;
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 打开产品
	 */
	private void openProduct(final Product product)
	{
		// A non-geti tab with product type "0" goes to LittleLoanDetailActivity when the templet
		// is empty, and to SpeedLoanDetailActivity otherwise. Both get the non-geti amount (or "")
		// and term, with product_id "0".
		if (!getiTab.isSelected()
				&& "0".equals(product.getProducttypeid()))
		{
			if (product != null && TextUtils.isEmpty(product.getTemplet()))
			{
				if (product != null)
				{
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money",
							loanMoney == null ? "" : loanMoney);
					bundle.putString("loan_limit", creditLimit);
					bundle.putString("product_id", "0");
					startActivity(LittleLoanDetailActivity.class, bundle);
				}
				else
				{
					showToastShort("产品为空");
				}
			}
			else
			{
				if (product != null)
				{
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money",
							loanMoney == null ? "" : loanMoney);
					bundle.putString("loan_limit", creditLimit);
					bundle.putString("product_id", "0");
					startActivity(SpeedLoanDetailActivity.class, bundle);
				}
				else
				{
					showToastShort("产品为空");
				}
			}
		}
		else
		{
			if (product != null && !TextUtils.isEmpty(product.getTemplet()))
			{
				// Templet "5" opens SpeedLoanDetailActivity with the non-geti values.
				if ("5".equals(product.getTemplet()))
				{
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money",
							loanMoney == null ? "" : loanMoney);
					bundle.putString("loan_limit", creditLimit);
					bundle.putString("product_id", "0");
					startActivity(SpeedLoanDetailActivity.class, bundle);
				}
				else
				{
					if (product != null)
					{
						// Any other templet hands its data through CreditApplication with the
						// getiTab amount and term and product_id "1". LoanStep1Activity then
						// starts with an empty bundle.
						CreditApplication
								.putValue("loan_money",
										wanLoanMoney == null ? ""
												: wanLoanMoney);
						CreditApplication.putValue(
								"loan_limit",
								wanLoanLimit == null ? "" : wanLoanLimit);
						CreditApplication.putValue("product_id",
								"1");
						CreditApplication.putValue("templet ",
								product.getTemplet());
						CreditApplication.putValue("product", product);
						startActivity(LoanStep1Activity.class, new Bundle());
					}
					else
					{
						showToastShort("产品为空");
					}
				}
			}
			else
			{
				if (product != null)
				{
					// An empty templet opens LittleLoanDetailActivity with empty amount and term.
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money", "");
					bundle.putString("loan_limit", "");
					bundle.putString("product_id", "0");
					startActivity(LittleLoanDetailActivity.class, bundle);
				}
				else
				{
					showToastShort("产品为空");
				}
			}
		}
	}

	/**
	 * Builds a new LoanFragment with no arguments and does not touch this activity.
	 */
	public static LoanFragment newInstance()
	{
		LoanFragment fragment = new LoanFragment();
		return fragment;
	}

	private void initFromDynamic()
	{
		// 初始化切换到位置
		if (CreditApplication.hasValue("dynamic"))
		{
			Dynamic dynamic = (Dynamic) CreditApplication.getValue("dynamic");
			if (dynamic != null && dynamic.getSearchs() != null)
			{
				ArrayList<Usertype> searchStr = dynamic.getSearchs();

				// Each tab stays visible only if its tabTypes code appears among the configured
				// usertypes. If the configuration lists only "0", shangbanTab alone remains. The
				// title comes from the first entry.
				if (searchStr != null && searchStr.size() > 0)
				{
					for (int i = 0; i < tabTypes.length; i++)
					{
						String type = tabTypes[i];
						tabViews[i].setVisibility(View.GONE);
						for (int j = 0; j < searchStr.size(); j++)
						{
							if (type.equals(searchStr.get(j).getUsertype()))
							{
								tabViews[i].setVisibility(View.VISIBLE);
								break;
							}
						}
					}
					{

						mTitle.setText(searchStr.get(0).getTitle());
					}

				}

			}
			// Runs whenever the "dynamic" key exists. The saved audience is corrected when its tab
			// is hidden: empty with schoolTab hidden, or "2" with schoolTab hidden, both become
			// "1"; "1" or "3" whose tab is hidden becomes "". Without the key, selectedType stays
			// "".
			selectedType = UserInfoPref.getInstance().getFitPeople();
			if (TextUtils.isEmpty(selectedType)
					&& schoolTab.getVisibility() == View.GONE)
			{
				selectedType = "1";
				searchMode = "0";
			}
			else
			{
				if ("1".equals(selectedType))
				{
					if (shangbanTab.getVisibility() == View.GONE)
					{
						selectedType = "";
						searchMode = "";
					}
				}
				else if ("2".equals(selectedType))
				{
					if (schoolTab.getVisibility() == View.GONE)
					{
						selectedType = "1";
						searchMode = "0";
					}
				}
				else if ("3".equals(selectedType))
				{
					if (getiTab.getVisibility() == View.GONE)
					{
						selectedType = "";
						searchMode = "";
					}

				}
			}

		}
	}

}
