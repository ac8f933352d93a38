/*
 * Shows a paged list of large-loan products, filtered by a category tab, a loan amount and a term
 * in months. onCreate first asks for the amount and term options, and that reply fills the header
 * defaults and starts the first product page. Every server reply reaches handleUiMessage through
 * mUiHandler: msg.what picks load or error, and arg1 picks the request (0 product page, 1 options,
 * 2 click id). Tab clicks and picks in the shared ChooseDialog go through reloadProducts, which
 * drops the paging state so requestProductPage starts at page 1 again; scrolling to the footer
 * asks for the next page. Amounts are kept in units of ten thousand and multiplied by 10000 when
 * sent.
 */
package com.iot.glb.ui.loan.big;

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
import com.iot.glb.adapter.CompanyLoanAdapter;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleActivity;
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
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.MoneyNoticeDialog;
import com.iot.glb.widght.ResizeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 大额贷款
 */
public class CompanyLoanActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * Values of msg.what that handleUiMessage switches on. 1 carries a reply whose request kind is
     * in arg1; 2 shows a failure toast and tidies the footer.
     */
    private static final int MSG_LOAD_LIST = 1;
    private static final int MSG_LOAD_ERROR = 2;

    /**
     * Request tag for the amount and term options. It is passed as the last argument of the
     * options call and comes back as msg.arg1. Product pages use 0 and the click-id request uses
     * 2.
     */
    private static final int REQUEST_TYPE_LOAN = 1;

    private LinearLayout headerView;
    private ListView listView;
    private View footerView;
    private TextView creditTab;
    private TextView mortgageTab;
    private TextView startupTab;

    private String[] limitTimes;

    public final int MODE_DEFAULT = 1;
    public final int MODE_ALTERNATE = 2;
    /**
     * Rows per page, sent as the page size with every product search.
     */
    protected int pageSize = 10;

    private TextView moneyText;
    private TextView monthText;

    /**
     * Last page received. While null, the next request is page 1 and the end-of-data check is
     * skipped. Once its hasNaxt() is false, requestProductPage refuses further requests.
     */
    private ResultList<Product> resultList;
    /**
     * Rows gathered across pages and handed whole to the adapter. It is cleared when a page-1
     * reply arrives.
     */
    private List<Product> productList = new ArrayList<>();
    private CompanyLoanAdapter adapter;

    /**
     * Raw amounts from the options reply. onItemClick reads this list and moneyOptions at the same
     * dialog position; moneyOptions is what the dialog displays.
     */
    private ArrayList<Money> moneyList = new ArrayList<>();
    private ArrayList<Money> moneyOptions = new ArrayList<>();//选择列表
    /**
     * Same pairing as for amounts: dateList holds raw terms and dateOptions is what the dialog
     * shows, indexed by the same position.
     */
    private ArrayList<DefaultDate> dateList = new ArrayList<>();
    private ArrayList<DefaultDate> dateOptions = new ArrayList<>();//选择列表

    /**
     * Product type filter, set to "1,3" in setUpDatas and sent unchanged with every search.
     */
    private String productId;
    /**
     * Term in months, as a string. It stays null until the options reply arrives, and several
     * guards test it to tell whether options have loaded.
     */
    private String loanLimit;
    /**
     * Amount in units of ten thousand, as shown with the "万" suffix. It is multiplied by 10000 for
     * requests, so "2" is sent as "20000". It must parse as an int.
     */
    private String loanMoney;

    private int defaultTab = 2;
    /**
     * Category sent as the searchType string: 0 is credit, 1 mortgage, 2 startup. It matches the
     * tab click handlers.
     */
    private int selectedTab = 0;//选择的tab

    private MoneyNoticeDialog moneyNoticeDialog;
    private boolean awaitingKeyboardClose = true;

    private ChooseDialog chooseDialog;
    private MoneyAdapter moneyAdapter;
    private DateAdapter dateAdapter;
    /**
     * One ChooseDialog serves both pickers, so this tells onItemClick which list the clicked
     * position belongs to.
     */
    private int dialogTarget = -1;//选择哪个区域的监听事件 0:月数 1:金额 -1:初始化值
    private Product selectedProduct;

    /**
     * Index of the picked amount in moneyList. While it is -1, loanMoney (the server default) is
     * used instead.
     */
    private int selectedMoneyIndex = -1;//选择了哪个金额   -1:默认值
    /**
     * Index of the picked term in dateList. While it is -1, loanLimit is used instead.
     */
    private int selectedDateIndex = -1;//选择了哪个期限   -1:默认值
    private ResizeLayout resizeLayout;

    /**
     * Stops repeated scroll events from firing duplicate next-page requests. It is set after a
     * scroll load starts and cleared by a page reply or by an error whose arg1 is 0.
     */
    private boolean loadingMore = false;// 是否正在加载下一页
    /**
     * Setup runs in order: views, then data, then listeners, because the later steps use the views
     * found first. The product list is not requested here; it waits for the options reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_loan);
        setUpViews();
        setUpDatas();
        setListenner();
        showLoadingDialog();
        // Type "1" options request. Its reply arrives as MSG_LOAD_LIST with arg1
        // REQUEST_TYPE_LOAN.
        HttpRequestUtils.loadLoanMoneyAndTimeData("1", context, mUiHandler, tag, REQUEST_TYPE_LOAN);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Every reply ends the loading dialog before the base class and the switch handle it,
        // including replies that start a new request and show the dialog again.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_LOAD_LIST:
                switch (msg.arg1) {
                    case 0:// 加载列表

                        // A page reply, good or bad, ends the in-flight load, so the next scroll
                        // to the bottom may request again.
                        loadingMore = false;//重置loadingMore状态
                        showLoadingMoreProgressBar(footerView);
                        // Unchecked cast. Product-page requests are built with a TypeToken of
                        // exactly this type.
                        BaseResultList<String, Product> baseResultList = (BaseResultList<String, Product>) msg.obj;
                        if (isSuccessList(baseResultList)) {
                            resultList = baseResultList.getResultList();
                            // A page-1 reply starts a fresh result set, so earlier rows are
                            // dropped before the new rows are appended.
                            if (resultList != null && resultList.getPageNumber() == 1) {
                                productList.clear();
                            }
                            // A non-empty page is appended, and the whole accumulated list is
                            // passed to the adapter.
                            if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
                                productList.addAll(resultList.getRows());
                                adapter.replaceData(productList);
                                // The last page removes the "load more" footer, so scrolling
                                // cannot trigger another request.
                                if (resultList != null && !resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            } else {
                                // An empty page with nothing shown still refreshes the adapter, so
                                // the list appears empty and the footer goes away. With rows
                                // already shown, only the footer is removed.
                                if (productList.size() == 0) {
                                    listView.removeFooterView(getFooterView());
                                    adapter.replaceData(productList);
                                } else if (listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            }
                        } else {

                            // A failed reply switches the footer into its error state and keeps
                            // the rows already shown.
                            showLoadingErrorProgressBar(footerView);
                        }
                        break;
                    case REQUEST_TYPE_LOAN:
                        MoneyResult moneyResult = (MoneyResult) msg.obj;
                        // Only a response code of "0000" with a non-null result is processed; any
                        // other reply leaves the options empty, and the pickers then show a
                        // failure toast.
                        if (moneyResult != null && moneyResult.getResponseCode() != null && moneyResult.getResponseCode().equals("0000")) {
                            if (moneyResult.getResult() != null) {
                                moneyList = moneyResult.getResult().getProductmoney();
                                moneyOptions = FileUtil.toMoneyOptions(moneyList, 1);
                                dateList = moneyResult.getResult().getProductcreditdate();
                                dateOptions = FileUtil.toDateOptions(dateList);
                                if (moneyResult.getResult().getDefaultmoney() != null) {
                                    // A present but empty default becomes "2", shown as "2万" and
                                    // sent later as 20000.
                                    loanMoney = TextUtils.isEmpty(moneyResult.getResult().getDefaultmoney()) ? "2" : moneyResult.getResult().getDefaultmoney();
                                    moneyText.setText(loanMoney + "万");
                                }
                                if (moneyResult.getResult().getDefaultcreditdate() != null) {
                                    // A present but empty default term becomes "12", shown as
                                    // "12个月".
                                    loanLimit = TextUtils.isEmpty(moneyResult.getResult().getDefaultcreditdate()) ? "12" : moneyResult.getResult().getDefaultcreditdate();
                                    monthText.setText(loanLimit + "个月");
                                }
                                showLoadingDialog();
                                // First page for the current tab. A null amount falls back to
                                // "20000" and a null term to "12". An amount of "5" is sent as
                                // "50000".
                                requestProductPage(productId, selectedTab + "", "", loanMoney == null ? "20000" : Integer.parseInt(loanMoney) * 10000 + "", loanLimit == null ? "12" : loanLimit);
                            }
                        }
                        break;
                    case 2:// 获取点击id
                        // Click-id reply. The returned "id" is stored on the product the user
                        // tapped before navigating.
                        BaseResult<HashMap<String, String>> resultBaseResult = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(resultBaseResult) && resultBaseResult != null && resultBaseResult.getResult() != null) {
                            HashMap<String, String> basicDataMap = resultBaseResult.getResult();
                            String id = basicDataMap.get("id");
                            if (selectedProduct != null) {
                                selectedProduct.setImageclickid(id);
                            }
                            // 跳转详情或相应页面
                            if ("99".equals(selectedProduct.getJumptype())) {
                                // Products whose jump type is "99" open LittleLoanJumpActivity
                                // with the product. All others go through openProductDetail, which
                                // picks a detail screen.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("product", selectedProduct);
                                startActivity(LittleLoanJumpActivity.class, bundle);
                            } else {
                                openProductDetail();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MSG_LOAD_ERROR:
                // After a failure the footer returns to "load more" if rows are shown, so the user
                // can retry by scrolling. With an empty list the footer is removed.
                showToastShort("加载失败");
                if (productList.size() != 0) {
                    showLoadingMoreProgressBar(footerView);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                // Only product-page failures (arg1 0) clear loadingMore, because only those
                // requests set it.
                if (msg.arg1 == 0) {
                    loadingMore = false;//重置loadingMore状态
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // The header is inflated with no parent and added to the list in setUpDatas. The tabs and
        // the amount and term fields live inside it, and it occupies list position 0.
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_company_loan, null);
        resizeLayout = (ResizeLayout) findViewById(R.id.company_linear);
        listView = (ListView) findViewById(R.id.company_loan_listView);
        creditTab = (TextView) headerView.findViewById(R.id.company_xinyong);
        mortgageTab = (TextView) headerView.findViewById(R.id.company_diya);
        startupTab = (TextView) headerView.findViewById(R.id.company_chuangye);
        moneyText = (TextView) headerView.findViewById(R.id.company_money);
        monthText = (TextView) headerView.findViewById(R.id.company_month);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("大额贷款");
        // Footer and header are added before setAdapter; older platform versions reject
        // addHeaderView after an adapter is set.
        listView.addFooterView(getFooterView());
        listView.addHeaderView(headerView);
        // The adapter shares productList at this point; later refreshes pass the current list
        // through replaceData.
        adapter = new CompanyLoanAdapter(productList, context, R.layout.item_company_loan);
        listView.setAdapter(adapter);
        // Marks the credit tab as selected, matching the starting selectedTab value of 0.
        creditTab.setSelected(true);
        limitTimes = getResources().getStringArray(R.array.limit_time);
        productId = "1,3";
    }

    @Override
    protected void setListenner() {
        // Loads the next page when the footer is attached, no load is running, scrolling has
        // stopped or is flinging, and the last visible position reaches the final item (the
        // footer).
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //footer加载更多
                if (listView.getFooterViewsCount() != 0 &&
                        !((TextView) footerView.findViewById(R.id.loading_tips)).getText().equals(R.string.load) &&
                        !loadingMore && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) &&
                        view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // Waits until the options reply has set loanMoney. The page request uses the
                    // current amount and term; for example, loanMoney "3" is sent as "30000".
                    if (!TextUtils.isEmpty(loanMoney)) {
                        requestProductPage(productId, selectedTab + "", "", Integer.parseInt(loanMoney) * 10000 + "", loanLimit);
                        showLoadingProgressBar(footerView);
                        // Set only after the request starts, so a later scroll event is ignored
                        // until the reply clears it.
                        loadingMore = true;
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
                // Position 0 is the header, so product i sits at position i+1. With 3 products,
                // positions 1 to 3 are accepted and 4, the footer, is skipped.
                if (position >= 1 && productList != null && productList.size() + 1 > position) {
                    selectedProduct = (Product) adapter.getItem(position - 1);
                    // Statistics parameters are reset and tagged with the big-loan module before
                    // the click request, so earlier module values do not carry over.
                    CreditApplication.clearStatisticsParams();
                    CreditApplication.putStatisticsParam("module", StatisticsCode.BigLoan.getNo());
                    showLoadingDialog();
                    // Requests a click id for the product, tagged 2. Navigation happens only when
                    // that reply reaches handleUiMessage.
                    HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(), "", "",
                            StatisticsCode.BigLoan.getNo(), context, mUiHandler, tag, 2);
                }
            }
        });
        creditTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches to the credit category and updates all three tab selection states.
                selectedTab = 0;
                creditTab.setSelected(true);
                mortgageTab.setSelected(false);
                startupTab.setSelected(false);
                // The footer may have been removed at the end of the previous result set, so it is
                // restored before reloading.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(getFooterView());
                }
                // Reloads only after options have arrived. It uses the picked term and amount, or
                // the defaults when nothing was picked; for example, index -1 with loanMoney "2"
                // sends "20000".
                if (dateList != null && dateList.size() >= 1 && loanLimit != null && dateList != null && dateList.size() > selectedDateIndex && moneyList != null && moneyList.size() > selectedMoneyIndex) {
                    reloadProducts(selectedDateIndex == -1 ? loanLimit : dateList.get(selectedDateIndex).getCreditdate()
                            , selectedMoneyIndex == -1 ? (loanMoney == null ? "20000" : Integer.parseInt(loanMoney) * 10000 + "") : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney()) * 10000 + "");
                }
            }
        });

        mortgageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mortgage category: same reload flow as the credit tab, with searchType "1".
                selectedTab = 1;
                creditTab.setSelected(false);
                mortgageTab.setSelected(true);
                startupTab.setSelected(false);
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(getFooterView());
                }
                if (dateList != null && dateList.size() >= 1 && loanLimit != null && dateList != null && dateList.size() > selectedDateIndex && moneyList != null && moneyList.size() > selectedMoneyIndex) {
                    reloadProducts(selectedDateIndex == -1 ? loanLimit : dateList.get(selectedDateIndex).getCreditdate()
                            , selectedMoneyIndex == -1 ? (loanMoney == null ? "20000" : Integer.parseInt(loanMoney) * 10000 + "") : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney()) * 10000 + "");
                }
            }
        });

        startupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Startup category: same reload flow, with searchType "2".
                selectedTab = 2;
                creditTab.setSelected(false);
                mortgageTab.setSelected(false);
                startupTab.setSelected(true);
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(getFooterView());
                }
                if (dateList != null && dateList.size() >= 1 && loanLimit != null && dateList != null && dateList.size() > selectedDateIndex && moneyList != null && moneyList.size() > selectedMoneyIndex) {
                    reloadProducts(selectedDateIndex == -1 ? loanLimit : dateList.get(selectedDateIndex).getCreditdate()
                            , selectedMoneyIndex == -1 ? (loanMoney == null ? "20000" : Integer.parseInt(loanMoney) * 10000 + "") : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney()) * 10000 + "");
                }
            }
        });

        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared dialog is created on first use and reused by both pickers.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                // Without loaded term options there is nothing to pick, so a failure toast is
                // shown instead.
                if (dateOptions == null || dateOptions.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                // Set before showing the dialog, so onItemClick reads positions from the term
                // lists.
                dialogTarget = 0;
                chooseDialog.show();
                dateAdapter = new DateAdapter(dateOptions, context, R.layout.simple_spinner_item);
                // More than 5 options switches the dialog to its tall height.
                if (dateOptions != null && dateOptions.size() > 5) {
                    chooseDialog.setTallHeight();
                }
                chooseDialog.setAdapter(dateAdapter);
                // The activity itself receives the pick, through onItemClick.
                chooseDialog.setOnItemClickListener(CompanyLoanActivity.this);

            }
        });

        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amount picker. It mirrors the term picker, but reads moneyOptions and sets
                // dialogTarget to 1.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                if (moneyOptions == null || moneyOptions.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                dialogTarget = 1;
                chooseDialog.show();
                moneyAdapter = new MoneyAdapter(moneyOptions, context, R.layout.simple_spinner_item);
                if (moneyOptions != null && moneyOptions.size() > 5) {
                    chooseDialog.setTallHeight();
                }
                chooseDialog.setAdapter(moneyAdapter);
                chooseDialog.setOnItemClickListener(CompanyLoanActivity.this);
            }
        });
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                if (h < oldh || awaitingKeyboardClose) {
                    return;
                }
                awaitingKeyboardClose = false;
                String moneytxtString = moneyText.getText().toString().trim();
                if (!TextUtils.isEmpty(moneytxtString)) {
                    int moneyInt = Integer.parseInt(moneytxtString);
                    if (moneyInt < 10000) {
                        if (moneyNoticeDialog == null) {
                            moneyNoticeDialog = new MoneyNoticeDialog(context);
                        }
                        moneyNoticeDialog.show();
                        moneyText.setText("10000");
                    } else {
                        if (moneyInt % 1000 != 0) {
                            if (moneyNoticeDialog == null) {
                                moneyNoticeDialog = new MoneyNoticeDialog(context);
                            }
                            moneyNoticeDialog.show();
                            moneyText.setText(moneyInt / 1000 * 1000 + "");
                        } else {
                            showLoadingDialog();
                            if (dateList != null && dateList.size() > selectedDateIndex && moneyList != null && moneyList.size() > selectedMoneyIndex) {
                                reloadProducts(dateList.get(selectedDateIndex).getCreditdate(), Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney()) * 10000 + "");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Handles a pick from the shared dialog. The dialog is closed first; the pick is then applied
     * to the term or the amount according to dialogTarget.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseDialog.dismiss();
        switch (dialogTarget) {
            case 0:
                if (dateOptions != null && dateOptions.size() > position) {
                    // Shows the picked term's label in the header.
                    monthText.setText(dateOptions.get(position).getCreditdate());
                }
                if (dateList != null && dateList.size() >= 0 && dateList.size() >= position) {
                    // Returns without reloading when the options reply never set a default term.
                    if (loanLimit == null) {
                        return;
                    }
                    loanLimit = dateList.get(position).getCreditdate();
                    // The amount to send: the picked amount times 10000, or the default. For
                    // example, a picked "10" becomes "100000".
                    String moneyTmp = selectedMoneyIndex == -1 ? (loanMoney == null ? "20000" : Integer.parseInt(loanMoney) * 10000 + "") : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney()) * 10000 + "";
                    // Reloads only when a different term is picked, so choosing the same row again
                    // sends no request.
                    if (selectedDateIndex != position && dateList != null && dateList.size() > position) {
                        reloadProducts(loanLimit, moneyTmp);
                    }
                    selectedDateIndex = position;
                }
                break;
            case 1:
                if (moneyOptions != null && moneyOptions.size() > position) {
                    // Shows the picked amount's text in the header.
                    moneyText.setText(moneyOptions.get(position).getMoney());
                }
                if (moneyList != null && moneyList.size() >= 0 && moneyList.size() >= position) {
                    // Keeps the picked amount in loanMoney, so later scroll-loaded pages use it
                    // too.
                    loanMoney = moneyList.get(position).getMoney();
                    String moneyTmp = Integer.parseInt(moneyList.get(position).getMoney()) * 10000 + "";
                    if (dateList != null && dateList.size() > selectedDateIndex) {
                        // Amount picks reload every time, together with the picked term or the
                        // default loanLimit.
                        reloadProducts(selectedDateIndex == -1 ? loanLimit : dateList.get(selectedDateIndex).getCreditdate(), moneyTmp);
                    }
                    selectedMoneyIndex = position;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds and sends one product-search page request; the reply comes back through
     * handleUiMessage. Callers that need fresh results must clear resultList first, as
     * reloadProducts does.
     */
    private void requestProductPage(String proId, String searchType, String searchValue, String money, String month) {
        // Once the last page has arrived, no request is sent: a "no more data" toast is shown, the
        // footer is removed and the loading dialog is closed.
        if (resultList != null && !resultList.hasNaxt()) {
            showToastShort("没有更多数据");
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(getFooterView());
            }
            hideLoadingDialog();
            return;
        }
        int pageNum = 1;
        if (resultList == null) {
            pageNum = 1;
        } else {
            // Continues from the last page received: after page 2, page 3 is requested.
            pageNum = (resultList.getPageNumber() + 1);
        }
        String searchMsg = HttpDataMsgUtil.getSearchProductDataMasg(proId, searchType, searchValue, money, month);
        // Wraps the search message with the SearchProduct service code, pageSize and the page
        // number.
        HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(),
                searchMsg, pageSize + "", pageNum + "");
        // An anonymous TypeToken subclass keeps the generic type so Gson can parse the reply into
        // BaseResultList<String, Product>.
        Type type = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        // The trailing 0 follows the same tag convention as REQUEST_TYPE_LOAN and 2 in the other
        // calls; it matches the arg1 case that handleUiMessage treats as a product page.
        RequestController<BaseResultList<String, Product>> mRequestController = new RequestController<BaseResultList<String, Product>>(context, type, mUiHandler,
                0);
        mRequestController.loadData(params, tag);
    }

    /**
     * 重新加载并清空旧数据
     *
     * @param month
     * @param money
     */
    private void reloadProducts(String month, String money) {
        // Clearing resultList makes the next request page 1 and skips the end-of-data check, which
        // would otherwise block a new search after the last page.
        resultList = null;//清空数据及索引
        productList = new ArrayList<Product>();
        // Restores the footer if an earlier result set had removed it.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(getFooterView());
        }
        requestProductPage(productId, selectedTab + "", "", money, month);
    }

    @Override
    public View getFooterView() {
        // Returns the same cached view each time, so the addFooterView and removeFooterView calls
        // across the class all act on one instance.
        if (footerView != null) return footerView;
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_footer_loading, null);
        return footerView;
    }

    /**
     * 打开产品详情
     */
    private void openProductDetail() {
        // With no picks made and a default amount loaded, the default amount and term are passed
        // on.
        if (selectedMoneyIndex == -1 && selectedDateIndex == -1 && loanMoney != null) {
            // Products with a non-empty templet open ProductDetailActivity with the current
            // amount, term and productId. Others open LittleLoanDetailActivity with the fixed
            // values "2000", "12" and "0".
            if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.getTemplet())) {
                if (selectedProduct != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", selectedProduct);
                    bundle.putString("loan_money", loanMoney);
                    bundle.putString("loan_limit", loanLimit);
                    bundle.putString("product_id", productId);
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
        } else {
            // Guards the option lists before reading the picked indices below.
            if (moneyList == null || moneyList.size() == 0 || moneyList.size() < selectedMoneyIndex) {
                showToastShort("金额加载失败");
                return;
            }
            if (dateList == null || dateList.size() == 0 || dateList.size() < selectedDateIndex) {
                showToastShort("日期加载失败");
                return;
            }
            // Folds the picked amount and term into loanMoney and loanLimit; index -1 keeps the
            // default. Later page requests then send these values.
            loanMoney = selectedMoneyIndex == -1 ? loanMoney : moneyList.get(selectedMoneyIndex).getMoney() + "";
            loanLimit = selectedDateIndex == -1 ? loanLimit : dateList.get(selectedDateIndex).getCreditdate();
            // Same choice of detail screen as the default branch, now using the resolved amount
            // and term.
            if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.getTemplet())) {
                if (selectedProduct != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", selectedProduct);
                    bundle.putString("loan_money", loanMoney);
                    bundle.putString("loan_limit", loanLimit);
                    bundle.putString("product_id", productId);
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
