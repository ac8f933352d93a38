/*
 * Shows a paged list of loan products under a header with amount and term pickers, and opens a
 * detail screen for a tapped product. Rows come first from the intent extras and then from search
 * replies. handleUiMessage branches on msg.what and msg.arg1 to handle product pages, the amount
 * and term options, and the jump reply. Picking an amount or term in the shared ChooseDialog
 * clears the paging state and searches again from page 1, and each product reply appends its rows
 * to products. Tapping a row sends a jump request first, and only its reply decides which detail
 * activity opens, using the amount and term chosen at that time.
 */
package com.iot.glb.ui.loan;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.LittleLoanAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.big.ProductDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks in the picker dialog through onItemClick, while taps on list rows go to a
 * separate anonymous listener set in setListenner.
 */
public class LoanSearchResultBigActivity extends BaseListActivity implements
			AdapterView.OnItemClickListener {

	/**
	 * The product last tapped in the list; it is kept until the jump reply arrives and is then
	 * passed to the detail screen.
	 */
	private Product selectedProduct;

	private TextView moneyText;

	private TextView monthText;
	/**
	 * Adapter over products; after each page arrives, replaceData is called with that same
	 * accumulated list.
	 */
	private LittleLoanAdapter loanAdapter;


	/**
	 * Paging data from the last product reply; null makes searchProducts ask for page 1, and
	 * hasNaxt() returning false stops further requests.
	 */
	private ResultList<Product> productResult;


	/**
	 * One dialog serves both pickers; pickerType tells onItemClick which list is on screen.
	 */
	private ChooseDialog chooseDialog;

	private LinearLayout containerLayout;
	private DateAdapter dateAdapter;
	private MoneyAdapter moneyAdapter;

	private String[] labels;


	public final int defaultType = 1;
	public final int alternateType = 2;

	/**
	 * Rows requested per page in every search.
	 */
	protected int pageSize = 10;

	/**
	 * All rows loaded so far, in page order; reloadProducts swaps in a new empty list before
	 * searching.
	 */
	private List<Product> products = new ArrayList<Product>();

	private String category = "";

	private int spanCount = 2;

	private ArrayList<Money> moneyList = new ArrayList<Money>();// 金额列表
	/**
	 * Display versions of moneyList and creditDateList built by FileUtil; onItemClick shows text
	 * from these but takes the value from the raw list at the same index, so each pair must keep
	 * the same order.
	 */
	private ArrayList<Money> moneyOptions = new ArrayList<Money>();
	private ArrayList<DefaultDate> creditDateList = new ArrayList<DefaultDate>();// 期限列表
	private ArrayList<DefaultDate> creditDateOptions = new ArrayList<DefaultDate>();

	/**
	 * Which picker is open: -1 none, 0 term, 1 amount.
	 */
	private int pickerType = -1;
	/**
	 * -1 until an amount is picked, then an index into moneyList; the same holds for
	 * selectedDateIndex and creditDateList.
	 */
	private int selectedMoneyIndex = -1;
	private int selectedDateIndex = -1;
	private String selectedMonths = "";// 选择的期限
	/**
	 * Amount in units of 万, such as "2"; it is multiplied by 10000 only when building a search.
	 */
	private String selectedLoanMoney = "";

	/**
	 * Keeps loadFirstPage from sending a second request; only a product reply or a failure with
	 * arg1 0 clears it.
	 */
	private boolean isLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_listview);
		// setUpDatas and setListenner use listView, mTitle and the header TextViews, so the base
		// views must exist first.
		super.setUpViews();
		setUpDatas();
		setListenner();
		// Fetches the amount and term options and defaults; handleUiMessage reads a MoneyResult
		// when arg1 is 1.
		HttpRequestUtils.loadLoanMoneyAndTimeData("1", context, mUiHandler, tag, 1);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Runs for every message, so any reply or failure closes the dialog opened by
		// reloadProducts or by a row tap.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		// what 1 carries a reply, and what 2 signals a failed request.
		switch (msg.what) {
			case 1:
				switch (msg.arg1) {
					case 0:
						isLoadingMore = false;
						showLoadingMoreProgressBar(loadingView);
						BaseResultList result = (BaseResultList) msg.obj;
						if (isSuccessList(result)) {
							productResult = result.getResultList();
							if (productResult != null && productResult.getRows() != null && productResult.getRows().size() > 0) {
								// Rows are appended, not replaced, so pages build on what is
								// already loaded until reloadProducts resets the list.
								products.addAll(productResult.getRows());
								loanAdapter.replaceData(products);
								// On the last page the footer is removed so no further loading
								// indicator stays at the end.
								if (productResult != null && !productResult.hasNaxt()) {
									if (listView.getFooterViewsCount() != 0) {
										listView.removeFooterView(getFooterView());
									}
								}
							} else if (products.size() == 0) {
								loanAdapter.replaceData(products);
								listView.removeFooterView(getFooterView());
							} else {
								if (listView.getFooterViewsCount() != 0) {
									listView.removeFooterView(getFooterView());
								}
							}
						} else {
							// An unsuccessful product result shows the error state in loadingView
							// instead of the list.
							showLoadingErrorProgressBar(loadingView);
						}
						break;
					case 1:
						MoneyResult moneyResult = (MoneyResult) msg.obj;
						// Only response code "0000" is accepted; any other reply keeps the
						// previous options and defaults.
						if(moneyResult != null && moneyResult.getResponseCode() != null && moneyResult.getResponseCode().equals("0000")) {
							if(moneyResult.getResult() != null) {
								moneyList = moneyResult.getResult().getProductmoney();
								moneyOptions = FileUtil.formatMoneyList(moneyList, 1);
								creditDateList = moneyResult.getResult().getProductcreditdate();
								creditDateOptions = FileUtil.formatDateList(creditDateList);

								if (moneyResult.getResult().getDefaultmoney() != null) {
									// If a default is present but empty, it falls back to "2"
									// and "12". The amount is shown in 万.
									selectedLoanMoney = TextUtils.isEmpty(moneyResult.getResult().getDefaultmoney()) ? "2" : moneyResult.getResult().getDefaultmoney();
									moneyText.setText(selectedLoanMoney + "万");
								}
								// A null default term leaves monthText unchanged; an empty one
								// falls back to "12", shown with the 个月 suffix.
								if (moneyResult.getResult().getDefaultcreditdate() != null) {
									selectedMonths = TextUtils.isEmpty(moneyResult.getResult().getDefaultcreditdate()) ? "12" : moneyResult.getResult().getDefaultcreditdate();
									monthText.setText(selectedMonths + "个月");
								}
							}
						}
						break;
					case 2:
						BaseResult brJM = (BaseResult) msg.obj;
						// The result is a map whose "id" entry is stored as the product's
						// imageclickid before either screen opens.
						if (isSuccess(brJM) && brJM != null && brJM.getResult() != null) {
							HashMap brJM_map = (HashMap) brJM.getResult();
							String url = (String) brJM_map.get("id");
							if (selectedProduct != null) {
								selectedProduct.setImageclickid(url);
							}
							// A jumptype of "99" opens the jump page, and any other value goes
							// through jumpToProductDetail.
							if ("99".equals(selectedProduct.getJumptype())) {
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", selectedProduct);
								startActivity(LittleLoanJumpActivity.class, bundle);
							} else {
								jumpToProductDetail();
							}
						}
						break;
				}
				break;
			case 2:
				showToastShort("加载失败");
				if (products.size() != 0) {
					showLoadingMoreProgressBar(loadingView);
				} else {
					listView.removeFooterView(getFooterView());
				}
				// Only a failed product request, with arg1 0, clears isLoadingMore; failed option
				// or jump requests leave it set.
				if (msg.arg1 == 0) {
					isLoadingMore = false;
				}
				break;
		}
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("贷款");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The caller passes the first page as JSON, which Gson parses into ResultList so its
			// page number and hasNaxt drive later searches.
			String productData = bundle.getString("product");
			Type type = new TypeToken<ResultList<Product>>() {
			}.getType();
			productResult = GsonUtils.getInstance().getGson().
					fromJson(productData, type);
			// Only the raw lists come from the extras; moneyOptions and creditDateOptions stay
			// empty until the options reply, so the pickers show a toast until then.
			creditDateList = bundle.getParcelableArrayList("loan_limit");
			moneyList = bundle.getParcelableArrayList("loan_money");
			category = bundle.getString("category");
			if (productResult != null) {
				products = productResult.getRows();
				loanAdapter = new LittleLoanAdapter(products, context, R.layout.item_little_loan);
				listView.setAdapter(loanAdapter);
			}
		}
		// With no extras or no product data, the adapter wraps the empty list so listView always
		// has one.
		if (loanAdapter == null) {
			loanAdapter = new LittleLoanAdapter(products, context, R.layout.item_little_loan);
			listView.setAdapter(loanAdapter);
		}
	}

	@Override
	protected void setListenner() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header added in setUpListView, so row i sits at position i+1;
				// with 3 products, positions 1 to 3 pass and position 4 is ignored.
				if (position >= 1) {
					if (products != null && products.size() + 1 > position) {
						selectedProduct = (Product) loanAdapter.getItem(position - 1);
						CreditApplication.setStatisticsValue("module", StatisticsCode.loanmenu.getNo());
						showLoadingDialog();
						// The tapped product is held in selectedProduct so the jump reply can open
						// it.
						HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(), "", "", StatisticsCode.loanmenu.getNo(), context, mUiHandler, tag, 2);
					}
				}
			}
		});

		monthText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// The picker opens only after the options reply has filled creditDateOptions.
				if (creditDateOptions != null && creditDateOptions.size() != 0) {
					pickerType = 0;
					chooseDialog.show();
					// A new adapter is built on each open so the dialog lists the current options.
					dateAdapter = new DateAdapter(creditDateOptions, context, R.layout.simple_spinner_item);
					// Lists with more than five entries switch the dialog to its taller height.
					if (creditDateOptions != null && creditDateOptions.size() > 5) {
						chooseDialog.setTallHeight();
					}
					chooseDialog.setAdapter(dateAdapter);
					chooseDialog.setOnItemClickListener(LoanSearchResultBigActivity.this);
				} else {
					showToastShort("加载失败");
				}
			}
		});
		moneyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				if (moneyOptions != null && moneyOptions.size() != 0) {
					pickerType = 1;
					chooseDialog.show();
					moneyAdapter = new MoneyAdapter(moneyOptions, context, R.layout.simple_spinner_item);
					if (moneyOptions != null && moneyOptions.size() > 5) {
						chooseDialog.setTallHeight();
					}
					chooseDialog.setAdapter(moneyAdapter);
					chooseDialog.setOnItemClickListener(LoanSearchResultBigActivity.this);
				} else {
					showToastShort("加载失败");
				}
			}
		});
	}

	private void searchProducts(String productID, String name, String category, String amount, String timeLimit) {

		// Once the last page is reached, no request is sent and the loading dialog is closed here,
		// because no reply will arrive.
		if (productResult != null && !productResult.hasNaxt()) {
			showToastShort("没有更多数据");
			if (listView.getFooterViewsCount() != 0) {
				listView.removeFooterView(getFooterView());
			}
			hideLoadingDialog();
		} else {
			// Pages count from 1; after a reply for page 2, the next request asks for page 3.
			int pageNum = 1;
			if (productResult != null) {
				pageNum = productResult.getPageNumber() + 1;
			}
			String dataMsg = HttpDataMsgUtil.getSearchProductDataMasg(productID, name, category, amount, timeLimit);
			final HashMap<String, String> reqData = HttpDataMsgUtil.getBasicRequestData(
					SerCodeAndNo.SearchProduct.getNo(), dataMsg, "" + pageSize, "" + pageNum);
			// The reply is parsed as a BaseResultList of Product, the type that handleUiMessage
			// casts to when arg1 is 0.
			Type type = new TypeToken<BaseResultList<String, Product>>() {
			}.getType();
			new RequestController<>(context, type, mUiHandler, 0).loadData(reqData, tag);
		}

	}

	/**
	 * Starts a new search for the chosen term and amount, with amount already in yuan, such as
	 * "50000".
	 */
	private void reloadProducts(String time, String money) {
		showLoadingDialog();
		// Clearing productResult makes searchProducts request page 1, and the new list drops the
		// old rows once the reply arrives.
		productResult = null;
		products = new ArrayList<>();
		searchProducts("1,3", "", category, money, time);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The dialog closes before any new search begins.
		chooseDialog.dismiss();
		switch (pickerType) {
			case 0:
				if (creditDateOptions != null && creditDateOptions.size() > position) {
					monthText.setText(creditDateOptions.get(position).getCreditdate());
				}
				// The stored term comes from the raw list at the same index as the text shown.
				if (creditDateList != null && creditDateList.size() >= 0 && creditDateList.size() >= position) {
					selectedMonths = creditDateList.get(position).getCreditdate();
					String money = "";
					if (selectedMoneyIndex == -1) {
						// Amounts are kept in units of 万, so they are multiplied by 10000 for the
						// search. For example, "2" is sent as "20000". An empty selectedLoanMoney
						// searches with "20000", as the first page does.
						money = TextUtils.isEmpty(selectedLoanMoney) ? "20000" : "" + Integer.parseInt(selectedLoanMoney) * 10000;
					} else {
						// Once an amount has been picked, its raw value is used instead of the
						// default; Integer.parseInt requires it to be a whole number.
						money = "" + Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney()) * 10000;

					}
					// Picking the same term again does not search; the amount picker has no such
					// check.
					if (selectedDateIndex != position) {
						if (creditDateList != null && creditDateList.size() > position) {//请求前的判断工作
							reloadProducts(selectedMonths, money);
						}
					}
					selectedDateIndex = position;
				}
				break;
			case 1:
				if (moneyOptions != null && moneyOptions.size() > position) {
					moneyText.setText(moneyOptions.get(position).getMoney());
				}
				if (moneyList != null && moneyList.size() >= 0 && moneyList.size() >= position) {
					selectedLoanMoney = moneyList.get(position).getMoney();
					String money = "";
					money = "" + Integer.parseInt(moneyList.get(position).getMoney()) * 10000;
					// This holds even when no term has been picked, since any size is greater than
					// -1.
					if (creditDateList != null && creditDateList.size() > selectedDateIndex) {//请求前的判断工作
						String Date = "";
						// Without a picked term, the default or previous selectedMonths is sent.
						if (selectedDateIndex == -1) {
							Date = selectedMonths;
						} else {
							Date = creditDateList.get(selectedDateIndex).getCreditdate();
						}
						reloadProducts(Date, money);
					}
					selectedMoneyIndex = position;
				}
				break;
		}
	}

	@Override
	protected void setUpListView(ListView view) {
		super.setUpListView(view);
		// The header holds the amount and term TextViews; they are assigned only here, so this
		// must run before setListenner adds their click handlers.
		LinearLayout header = (LinearLayout)
				LayoutInflater.from(context).inflate(R.layout.headerview_search_loan, null);
		moneyText = (TextView) header.findViewById(R.id.company_money);
		monthText = (TextView) header.findViewById(R.id.company_month);
		// The header takes list position 0, which is why the row click handler subtracts one.
		view.addHeaderView(header);
	}

	@Override
	protected void loadFirstPage() {
		super.loadFirstPage();
		// Only one first-page request may be in flight; the flag is cleared by the product reply.
		if (!isLoadingMore) {
			isLoadingMore = true;
			// The first page uses the fixed amount "20000" and term "12", the same values
			// onItemClick falls back to.
			HttpRequestUtils.loadProduct("1,3", "", "", "20000", "12", productResult, listView, pageSize, loadingView, context, mUiHandler, tag);
			showLoadingProgressBar(loadingView);
		}
	}

	private void jumpToProductDetail() {
		// This branch runs once the user has changed the amount or term; their values are then
		// read from the lists by index, so the lists are checked first.
		if (selectedMoneyIndex != -1 || selectedDateIndex != -1 || selectedLoanMoney == null) {//如果改变了金额或者时间就走
			if (moneyList == null || moneyList.size() == 0 || moneyList.size() < selectedMoneyIndex) {
				showToastShort("金额加载失败");
				return;
			}
			if (creditDateList == null || creditDateList.size() == 0 || creditDateList.size() < selectedDateIndex) {
				showToastShort("日期加载失败");
				return;
			}
			// Amount stays in units of 万 here, such as "2", with no ×10000 conversion.
			selectedLoanMoney = selectedMoneyIndex == -1 ? selectedLoanMoney : "" + moneyList.get(selectedMoneyIndex).getMoney();
			selectedMonths = selectedDateIndex == -1 ? selectedMonths : creditDateList.get(selectedDateIndex).getCreditdate();
			// Products with a non-empty templet open ProductDetailActivity with the chosen amount
			// and term.
			if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.getTemplet())) {
				if (selectedProduct != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", selectedProduct);
					bundle.putString("loan_money", selectedLoanMoney);
					bundle.putString("loan_limit", selectedMonths);
					bundle.putString("product_id", "1,3");
					startActivity(ProductDetailActivity.class, bundle);
				} else {
					showToastShort("产品为空");
				}
			} else {
				if (selectedProduct != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", selectedProduct);
					bundle.putString("loan_money", "2000");
					bundle.putString("loan_limit", "12");
					bundle.putString("product_id", "0");
					startActivity(LittleLoanDetailActivity.class, bundle);
				} else {
					showToastShort("产品为空");
				}
			}
		} else {//如果没有选择金额和时间就走
			// Without any picks, the defaults from the options reply are passed unchanged.
			if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.getTemplet())) {
				if (selectedProduct != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", selectedProduct);
					bundle.putString("loan_money", selectedLoanMoney);
					bundle.putString("loan_limit", selectedMonths);
					bundle.putString("product_id", "1,3");
					startActivity(ProductDetailActivity.class, bundle);
				} else {
					showToastShort("产品为空");
				}
			} else {
				if (selectedProduct != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", selectedProduct);
					bundle.putString("loan_money", "2000");
					bundle.putString("loan_limit", "12");
					bundle.putString("product_id", "0");
					startActivity(LittleLoanDetailActivity.class, bundle);
				} else {
					showToastShort("产品为空");
				}
			}
		}
	}

}
