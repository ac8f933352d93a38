/*
 * Lists loan products, seeded from JSON passed in the intent extras. A list header holds money and
 * term fields that open a shared choice dialog. Picking a value clears the list and queries the
 * search service again from page 1, and scrolling loads further pages. Replies reach
 * handleUiMessage via mUiHandler: what typeFirst with arg1 0 carries a product page, 1 the money
 * and term options, and 2 the answer to a product click; what typeSecond shows a failure toast.
 * Selection state (moneyIndex and dateIndex, -1 until the user picks, plus selectedMoney and
 * selectedDate) is shared by the dialog, paging and detail launch.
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
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoanSearchResultActivity extends BaseListActivity implements
        AdapterView.OnItemClickListener{
    /**
     * Message what codes: typeFirst branches read successful replies, typeSecond handles failures.
     */
    public final int typeFirst = 1;
    public final int typeSecond = 2;
    /**
     * Rows requested per search page.
     */
    protected int pageSize = 10;
    private LittleLoanAdapter loanAdapter;
    /**
     * The last page reply received. Its page number and hasNaxt drive paging, and null makes the
     * next search ask for page 1.
     */
    private ResultList<Product> productResult;
    private List<Product> products = new ArrayList<>();
    private String category = "";
    private int defaultType = 2;
    private ArrayList<Money> moneyList = new ArrayList<>();//贷款金额
    private ArrayList<DefaultDate> creditDates = new ArrayList<>();;//贷款期限
    private LinearLayout headerLayout;
    private ChooseDialog chooseDialog;
    private ArrayList<Money> moneyChoices = new ArrayList<>();// 金额
    private ArrayList<DefaultDate> dateChoices = new ArrayList<>();// 日期
    private int dialogType = -1;//0 选择期限；1 选择金额
    private TextView moneyText;
    private TextView monthText;
    private int moneyIndex = -1;// 金额下标
    private int dateIndex = -1;// 日期下标
    private String[] choices;
    private MoneyAdapter moneyAdapter;
    private DateAdapter dateAdapter;
    /**
     * Filled from the server defaults in the arg1 1 reply. They stay the user's values until a
     * dialog pick replaces them.
     */
    private String selectedDate = "";//默认选中期限
    private String selectedMoney = "";//默认选中金额
    private Product selectedProduct;
    /**
     * True while a next-page request is in flight, so repeated scroll triggers send only one
     * request.
     */
    private boolean isLoading = false;//正在加载下一页

    @Override
    protected void onCreate(Bundle savedInStanceState) {
        super.onCreate(savedInStanceState);
        setContentView(R.layout.activity_base_listview);
        // Views are set up before data and listeners, because those steps dereference listView,
        // moneyText and monthText.
        super.setUpViews();
        setUpDatas();
        setListenner();
        showLoadingDialog();
        // Fetches the money and term choices the header dialog offers. The loading dialog shown
        // above is hidden by the next handled message.
        HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, mUiHandler, tag, typeFirst);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Every reply, success or failure, ends the loading dialog first.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case typeFirst: {
                switch (msg.arg1) {
                    case 0: {
                        // Clearing the flag lets loadNextPage send the next request.
                        isLoading = false;
                        showLoadingMoreProgressBar(progressFooter);
                        BaseResultList<String, Product> baseResult = (BaseResultList<String, Product>) msg.obj;
                        if (isSuccessList(baseResult)) {
                            productResult = baseResult.getResultList();
                            if (productResult != null && productResult.getRows() != null && productResult.getRows().size() > 0) {
                                // Pages accumulate: after two full pages of 10, products holds 20
                                // rows and the adapter is given the whole list again.
                                products.addAll(productResult.getRows());
                                loanAdapter.replaceData(products);
                                // When the server reports no further page, the footer is removed
                                // so scrolling no longer asks for more.
                                if (productResult != null && !productResult.hasNaxt()) {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            } else {
                                // An empty reply with nothing shown yet refreshes the adapter to
                                // the empty list and drops the footer. With rows already shown, it
                                // only drops the footer if present.
                                if(products.size() == 0){
                                    loanAdapter.replaceData(products);
                                    listView.removeFooterView(getFooterView());
                                }else{
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            // 加载失败
                            showLoadingErrorProgressBar(progressFooter);
                        }
                        break;
                    }
                    case 1: {
                        MoneyResult moneyResult = (MoneyResult) msg.obj;
                        // Only response code "0000" with a non-null result is applied. Anything
                        // else leaves the earlier lists and defaults as they were.
                        if (moneyResult != null && moneyResult.getResponseCode() != null && moneyResult.getResponseCode().equals("0000") && moneyResult.getResult() != null) {
                            moneyList = moneyResult.getResult().getProductmoney();
                            moneyChoices = FileUtil.toMoneyChoices(moneyList, 2);

                            creditDates = moneyResult.getResult().getProductcreditdate();
                            dateChoices = FileUtil.toDateChoices(creditDates);

                            if (moneyResult.getResult().getDefaultmoney() != null){
                                // A null default leaves selectedMoney and the header text
                                // unchanged, while an empty one falls back to "3000". The term
                                // below works the same way with "12".
                                selectedMoney = TextUtils.isEmpty(moneyResult.getResult().getDefaultmoney()) ? "3000" : moneyResult.getResult().getDefaultmoney();
                                moneyText.setText(selectedMoney+"元");
                            }
                            if(moneyResult.getResult().getDefaultcreditdate() != null){
                                selectedDate = TextUtils.isEmpty(moneyResult.getResult().getDefaultcreditdate()) ? "12" : moneyResult.getResult().getDefaultcreditdate();
                                monthText.setText(selectedDate+"个月");
                            }
                        }
                        break;
                    }
                    case 2:{
                        BaseResult result = (BaseResult) msg.obj;
                        if (isSuccess(result) && result != null) {
                            if(result.getResult() != null){
                                // The result is read as a string map, and its "id" is stored on
                                // the clicked product as its click id before any screen opens.
                                HashMap<String, String> map = (HashMap<String, String>) result.getResult();
                                String clickId = map.get("id");
                                if(selectedProduct != null){
                                    selectedProduct.setImageclickid(clickId);
                                }
                                // Jump type "99" opens the web jump screen with the product. Any
                                // other value goes through openProductDetail.
                                if("99".equals(selectedProduct.getJumptype())){
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("product", selectedProduct);
                                    startActivity(LittleLoanJumpActivity.class, bundle);
                                }else{
                                    openProductDetail();
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // After a failure the footer stays as a load-more prompt if rows are shown, otherwise
            // it is removed. isLoading is reset only when arg1 is 0.
            case typeSecond:{
                showToastShort("加载失败");
                if (products.size() != 0) {
                    // 显示上拉刷新
                    showLoadingMoreProgressBar(progressFooter);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                if(msg.arg1 == 0){
                    isLoading = false;
                }
                break;
            }
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款");
        // Extras may carry a first result page as JSON under "product", the term and money lists,
        // and a category. The category is sent with later searches.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){

            // When "product" holds no JSON, Gson returns null, and an empty adapter is set below.
            String data = bundle.getString("product");
            Type type=new TypeToken<ResultList<Product>>(){}.getType();
            productResult = GsonUtils.getInstance().getGson().fromJson(data, type);
            creditDates = bundle.getParcelableArrayList("loan_limit");
            moneyList = bundle.getParcelableArrayList("loan_money");

            category = bundle.getString("category");

            if(productResult != null ){
                products = productResult.getRows();
                loanAdapter = new LittleLoanAdapter(products, context, R.layout.item_little_loan);
                listView.setAdapter(loanAdapter);
            }
        }
        // With no extras, or JSON that parsed to null, the list still gets an adapter over the
        // empty products list.
        if(loanAdapter == null){
            loanAdapter = new LittleLoanAdapter(products, context, R.layout.item_little_loan);
            listView.setAdapter(loanAdapter);
        }
    }

    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Position 0 is the search header, so adapter index is i-1. With 3 products,
                // clicks at 1 to 3 map to indexes 0 to 2, and the footer at 4 fails the size
                // check.
                if(i > 0){
                    if(products != null && products.size() + 1 > i){
                        selectedProduct = (Product) loanAdapter.getItem(i-1);
                        // The module code is stored before the jump request, whose reply continues
                        // in the arg1 2 branch.
                        CreditApplication.getInstance().put("module", StatisticsCode.loanmenu.getNo() );
                        showLoadingDialog();
                        HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(), "", "", StatisticsCode.loanmenu.getNo(), context, mUiHandler, tag, typeSecond);
                    }
                }
            }
        });
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog is created lazily and shared by both fields. dialogType records which
                // list it shows, so onItemClick knows how to read the picked position.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                if (dateChoices == null || dateChoices.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }

                // Set before showing, because onItemClick reads it to treat the position as a
                // term.
                dialogType = 0;

                chooseDialog.show();
                dateAdapter = new DateAdapter(dateChoices, context, R.layout.simple_spinner_item);
                // More than 5 choices switch the dialog to its taller height.
                if(dateChoices != null && dateChoices.size() > 5){
                    chooseDialog.setTallHeight();
                }
                chooseDialog.setAdapter(dateAdapter);
                chooseDialog.setOnItemClickListener(LoanSearchResultActivity.this);
            }
        });

        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                if (moneyChoices == null || moneyChoices.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                dialogType = 1;
                chooseDialog.show();
                moneyAdapter = new MoneyAdapter(moneyChoices, context, R.layout.simple_spinner_item);
                if(moneyChoices != null && moneyChoices.size() > 5){
                    chooseDialog.setTallHeight();
                }
                chooseDialog.setAdapter(moneyAdapter);
                chooseDialog.setOnItemClickListener(LoanSearchResultActivity.this);
            }
        });
    }

    /**
     * Stops with a toast when the previous page said there is no more. Otherwise it requests the
     * page after the last one, e.g. pageNumber 2 gives page 3 with pageSize 10, or page 1 when
     * productResult is null.
     */
    private void loadSearchPage(String defaultType, String announmoney, String category, String loanmoney,String loandateday){
        if (productResult != null && !productResult.hasNaxt()) {
            showToastShort("没有更多数据");
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(getFooterView());
            }
            hideLoadingDialog();
        } else {
            int nextPage = 1;
            if (productResult != null) {
                nextPage = productResult.getPageNumber() + 1;
            }
            String relenvance = HttpDataMsgUtil.getSearchProductDataMasg(defaultType, announmoney, category, loanmoney, loandateday);
            HashMap<String, String> postMap = HttpDataMsgUtil.getBasicRequestData(
                    SerCodeAndNo.SearchProduct.getNo(), relenvance,
                    pageSize + "", nextPage + "");
            Type type = new TypeToken<BaseResultList<String, Product>>() {
            }.getType();
            // The typed reply is posted to mUiHandler with the 0 given here.
            RequestController<BaseResultList<String, Product>> requestController = new RequestController<>(
                    context, type, mUiHandler, 0);
            requestController.loadData(postMap, tag);
        }
    }

    /**
     * Clearing productResult makes the search start at page 1. products becomes a new empty list,
     * and the adapter keeps showing the old rows until a reply calls replaceData.
     */
    private void reloadProducts(String loanday, String loanMoney){
        showLoadingDialog();
        productResult = null;
        products = new ArrayList<>();
        loadSearchPage("0", "", category, loanMoney,loanday);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed first. The position is then read against the list named by
        // dialogType.
        chooseDialog.dismiss();
        switch (dialogType) {
            case 0:
                if (dateChoices != null && dateChoices.size() > position) {
                    // The label comes from dateChoices, but the value sent comes from creditDates
                    // at the same position, so the two lists are read as aligned.
                    monthText.setText(dateChoices.get(position).getCreditdate());
                }
                if (creditDates != null && creditDates.size() >= 0 && creditDates.size() >= position) {
                    selectedDate = creditDates.get(position).getCreditdate();
                    // The money side uses the user's pick if there is one, otherwise the server
                    // default in selectedMoney.
                    String money = moneyIndex == -1 ? selectedMoney : moneyList.get(moneyIndex).getMoney();
                    // Re-picking the same term does not reload. A new term reloads and restores
                    // the footer so paging can resume.
                    if (dateIndex != position && creditDates != null && creditDates.size() > position) {
                        reloadProducts(selectedDate, money);
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(getFooterView());
                        }
                    }
                    dateIndex = position;
                }
                break;
            case 1:
                if (moneyChoices != null && moneyChoices.size() > position) {
                    moneyText.setText(moneyChoices.get(position).getMoney());
                }
                if (moneyList != null && moneyList.size() >= 0 && moneyList.size() >= position) {
                    // A money pick always reloads, even for the same position, using the picked
                    // term or, with none picked, the default selectedDate.
                    String money = moneyList.get(position).getMoney();
                    selectedMoney = money;
                    if (creditDates != null && creditDates.size() > dateIndex) {
                        String loanDay = dateIndex == -1 ? selectedDate : creditDates.get(dateIndex).getCreditdate();
                        reloadProducts(loanDay, money);
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(getFooterView());
                        }

                    }
                    moneyIndex = position;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initHeaderView(ListView v) {
        super.initHeaderView(v);
        // Adding this header is why list positions run one ahead of adapter indexes in the item
        // click listener.
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_search_loan, null);
        moneyText = (TextView) headerLayout.findViewById(R.id.company_money);
        monthText = (TextView) headerLayout.findViewById(R.id.company_month);
        v.addHeaderView(headerLayout);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        if(!isLoading){
            isLoading = true;
            // Once either value has been picked, the stored selections and category are sent.
            // Otherwise the request uses "20000", "12" and an empty category, not the server
            // defaults.
            boolean picked = moneyIndex != -1 || dateIndex != -1;
            String money = picked ? selectedMoney : "20000";
            String loanDay = picked ? selectedDate : "12";
            HttpRequestUtils.loadProduct("0", "", picked ? category : "", money, loanDay, productResult, listView, pageSize, progressFooter, context, mUiHandler, tag);
            showLoadingProgressBar(progressFooter);
        }
    }

    /**
     * With no pick, the server defaults are used. An empty templet opens LittleLoanDetailActivity
     * with money falling back to "3000", and any templet opens SpeedLoanDetailActivity with money
     * falling back to "10000".
     */
    private void openProductDetail(){
        if(moneyIndex == -1 && dateIndex == -1 && selectedMoney != null){
            if(selectedProduct != null && TextUtils.isEmpty(selectedProduct.getTemplet())){
                if(selectedProduct != null){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", selectedProduct);
                    bundle.putString("loan_money", TextUtils.isEmpty(selectedMoney) ? "3000" : selectedMoney);
                    bundle.putString("loan_limit", selectedDate);
                    bundle.putString("product_id", "0");
                    startActivity(LittleLoanDetailActivity.class, bundle);
                }else{
                    showToastShort("产品为空");
                }
            }else{
                if(selectedProduct != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", selectedProduct);
                    bundle.putString("loan_money", TextUtils.isEmpty(selectedMoney) ? "10000" : selectedMoney);
                    bundle.putString("loan_limit", selectedDate);
                    bundle.putString("product_id", "0");
                    startActivity(SpeedLoanDetailActivity.class, bundle);
                }else{
                    showToastShort("产品为空");
                }
            }
        }else{
            // Once a pick exists, both lists must be loaded before the indices are resolved.
            // Otherwise a toast is shown and nothing opens.
            if(moneyList == null || moneyList.size() == 0 || moneyList.size()<moneyIndex){
                showToastShort("金额加载失败");
                return;
            }
            if(creditDates == null || creditDates.size() == 0 || creditDates.size()<dateIndex){
                showToastShort("日期加载失败");
                return;
            }
            // An unpicked side keeps its default. For example, a money pick at index 1 with
            // dateIndex -1 sends moneyList[1] together with the default term.
            selectedMoney = moneyIndex == -1 ? selectedMoney : ""+moneyList.get(moneyIndex).getMoney();
            selectedDate = dateIndex == -1 ? selectedDate : creditDates.get(dateIndex).getCreditdate();
            // These launches use the resolved values as they are, with no fallback amounts.
            if(selectedProduct != null && TextUtils.isEmpty(selectedProduct.getTemplet())){
                if(selectedProduct != null){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", selectedProduct);
                    bundle.putString("loan_money", selectedMoney);
                    bundle.putString("loan_limit", selectedDate);
                    bundle.putString("product_id", "0");
                    startActivity(LittleLoanDetailActivity.class, bundle);
                }else{
                    showToastShort("产品为空");
                }
            }else{
                if(selectedProduct != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", selectedProduct);
                    bundle.putString("loan_money", selectedMoney);
                    bundle.putString("loan_limit", selectedDate);
                    bundle.putString("product_id", "0");
                    startActivity(SpeedLoanDetailActivity.class, bundle);
                }else{
                    showToastShort("产品为空");
                }
            }
        }
    }
}
