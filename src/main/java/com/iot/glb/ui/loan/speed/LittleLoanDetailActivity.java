/*
 * Shows one loan product's detail page and starts an application for it. setUpDatas reads the
 * product, amount and term from the intent extras and requests the full product detail. The reply
 * comes back through handleUiMessage, and showProduct then fills the views, sets the amount bounds
 * and builds the current rate entry. The submit button takes one of three routes: template "5"
 * hands its state to TemplateFiveActivity; jump types 23/24/25 need a login and then send an
 * application; any other product either opens RealProductActivity or asks the server for a count
 * first. The application reply opens the product link, opens a URL sent by the server, or lists
 * alternative products in a notice dialog.
 */
package com.iot.glb.ui.loan.speed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.TemplateFiveActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.ProductNoticeDialog;
import com.iot.glb.widght.ResizeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LittleLoanDetailActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Unit label shown beside the amount field, set to 万 or 元 in showProduct.
     */
    private TextView detail_money;
    private TextView product_lilv;
    private ImageView productImageView;
    private TextView productNameTextView;
    private TextView productPeopleNumTextView;
    private TextView productFanweiTextView;
    private TextView productQixianFanweiTextView;
    private EditText productReallyMoneyEditText;
    private TextView productDaikuanMonthTextView;
    private TextView productTiaojianTextView;
    private TextView productCailiaoTextView;
    private TextView productDetailTextView;
    private Button submitButton;
    private ResizeLayout resizeLayout;
    private ImageView backImageView;
    /**
     * The product being shown. It arrives in the extras and is replaced by the server copy in
     * handleUiMessage. The redirect methods below change it in place before passing it on.
     */
    private Product product;
    /**
     * Amount passed in by the caller. showProduct prefers it over the product's default amount
     * when it is not empty.
     */
    private String money;
    /**
     * Current loan term. showProduct resets it to the product's default term, and onItemClick
     * overwrites it with the picked term. It is sent as loan_limit and as the application's loan
     * length.
     */
    private String month;
    private String productId;
    /**
     * The product's rate entries, one for each term. onItemClick indexes into this list with the
     * picked position.
     */
    private ArrayList<InterestList> interestList;
    private IntestListAdapter intestListAdapter;
    private ChooseDialog chooseDialog;
    /**
     * Term options shown in the picker, built by FileUtil from interestList and the product. While
     * it is null, tapping the term label only shows a toast.
     */
    private ArrayList<InterestList> moenyList;
    /**
     * Lower and upper bounds for the amount, copied from the product in showProduct; clampAmount
     * pulls typed values into this range.
     */
    private int minamount;
    private int maxamount;
    /**
     * Image click id taken from the incoming product. It is written back onto the product before
     * each hand-off to another screen, because the server copy may not carry it.
     */
    private String imageclickid;
    /**
     * Term and rate used for repayment sums and for template five. It stays null until showProduct
     * or onItemClick sets it, so an early tap on submit for a template-five product only shows
     * "加载失败".
     */
    private InterestList interestInfo;

    /**
     * Read from the extras; when it is not empty, pressing back returns to LittleLoanActivity.
     */
    private String templet;
    private ProductNoticeDialog noticeDialog;
    private ProductDialogAdapter productDialogAdapter;

    /**
     * Time of the last count request. The submit button ignores taps that come within 3 seconds of
     * it; it starts at 0, so the first tap always passes.
     */
    private long currentTime;

    public final int modeOne = 1;

    public final int modeTwo = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_detail);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * The last argument of each HttpRequestUtils call comes back here as msg.arg1: 0 is the detail
     * load, 1 the count check and 2 the application. msg.what 2 is treated as a failed load. The
     * loading dialog is hidden first because every reply ends a request. Replies with any other
     * arg1, such as 9 from the statistics call, fall through with no action.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:

                switch (msg.arg1) {
                    case 0:
                        BaseResult<Product> productResult = (BaseResult<Product>) msg.obj;
                        if (isSuccess(productResult)) {
                            product = productResult.getResult();
                            showProduct(product);
                        }
                        break;
                    case 1:
                        BaseResult<HashMap<String, String>> hashMapBaseResult = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(hashMapBaseResult)) {
                            HashMap<String, String> result = hashMapBaseResult.getResult();
                            // A count other than "0" sends the application at once; "0" opens
                            // RealProductActivity with the product, amount and term instead. If
                            // the "count" key is missing, nothing happens.
                            if (result.containsKey("count")) {
                                String num = result.get("count");
                                if (!"0".equals(num)) {
                                    submitApply();
                                } else {
                                    Bundle bundle = new Bundle();
                                    if (!TextUtils.isEmpty(imageclickid)) {
                                        product.setImageclickid(imageclickid);
                                    }
                                    bundle.putParcelable("product", product);
                                    bundle.putString("loan_money", productReallyMoneyEditText.getText().toString());
                                    bundle.putString("loan_limit", month);
                                    startActivity(RealProductActivity.class, bundle);
                                }

                            }
                        }

                        break;
                    case 2:
                        BaseResultList<HashMap<String, String>, ProductDialogBean> productApplyDialogList = (BaseResultList<HashMap<String, String>, ProductDialogBean>) msg.obj;
                        if (isSuccessList(productApplyDialogList)) {
                            openJumpPage(productApplyDialogList);
                        } else {
                            // Response codes when the reply is not a success: "0004" carries a URL
                            // to open, and "0005" carries a list of alternative products to show.
                            // Any other failure is ignored.
                            if (productApplyDialogList != null && productApplyDialogList.getResponseCode() != null && productApplyDialogList.getResponseCode().equals("0004")) {
                                openProductUrl(productApplyDialogList);
                            } else {
                                if (productApplyDialogList != null && productApplyDialogList.getResponseCode() != null && productApplyDialogList.getResponseCode().equals("0005")) {
                                    if (productApplyDialogList.getResultList() != null && productApplyDialogList.getResultList().getRows() != null) {
                                        showNoticeDialog(productApplyDialogList);
                                    }
                                }
                            }
                        }
                        break;
                }

                break;
            case 2:
                showToastShort("加载失败");
                break;

        }
    }

    /**
     * Precondition: the extras must hold a product, because its id and default amount are read
     * below without a check. A rate type of "2" counts the term in days and anything else counts
     * it in months, which sets the unit of the term label and the range text.
     */
    @Override
    protected void setUpDatas() {
        mTitle.setText("产品详情");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            product = bundle.getParcelable("product");
            if (product != null) {
                imageclickid = product.getImageclickid();
            }
            money = bundle.getString("loan_money");
            productId = bundle.getString("product_id");
            month = bundle.getString("loan_limit");
            templet = bundle.getString("templet ");

        }
        productReallyMoneyEditText.setText(money);
        productReallyMoneyEditText.setSelection(productReallyMoneyEditText.getText().toString().length());
        if (product == null || product.getRatetype() == null || !"2".equals(product.getRatetype())) {
            productDaikuanMonthTextView.setText(month + "个月");
            productQixianFanweiTextView.setText("3个月-5年");
        } else {
            productDaikuanMonthTextView.setText(month + "天");
            productQixianFanweiTextView.setText("7-40天");
        }
        showLoadingDialog();
        // When the product has no default credit date, the term passed in is used. The reply
        // arrives with arg1 0 and is shown through showProduct.
        HttpRequestUtils.loadProductDetail(product.getId(), product.getDefaultmoney(), TextUtils.isEmpty(product.getDefalutcreditdate()) ? month : product.getDefalutcreditdate(), context, mUiHandler, tag, 0);
    }

    @Override
    protected void setListenner() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer division of the milliseconds: 2999 ms gives 2 and the tap is ignored,
                // while 3000 ms gives 3 and the tap goes through.
                if ((System.currentTimeMillis() - currentTime) / 1000 >= 3) {
                    if (product == null || ("5".equals(product.getTemplet()) && interestInfo == null)) {
                        showToastShort("加载失败");
                    } else {
                        if ("5".equals(product.getTemplet())) {
                            // Template five reads its input from the CreditApplication store
                            // rather than from the bundle; only the chosen rate entry travels as
                            // an extra.
                            CreditApplication.put("loan_money", productReallyMoneyEditText.getText().toString());
                            CreditApplication.put("loan_limit", interestInfo.getCreditdate());
                            CreditApplication.put("product_id", productId);
                            CreditApplication.put("interestList", interestList);
                            CreditApplication.put("templet ", product.getTemplet());
                            CreditApplication.put("product", product);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("interest", interestInfo);
                            startActivity(TemplateFiveActivity.class, bundle);
                        } else {
                            // handleJumpType returns true once it has dealt with jump types
                            // 23/24/25, so the login check below only runs for the other jump
                            // types.
                            if (!handleJumpType()) {
                                if (TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
                                    // A logged-out user is counted in statistics (reply tag 9) and
                                    // goes straight to RealProductActivity. A logged-in user first
                                    // runs the count query, whose answer is handled in
                                    // handleUiMessage case 1.
                                    HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Apply.getNo(), context,
                                            mUiHandler, tag, 9);
                                    Bundle bundle = new Bundle();
                                    if (!TextUtils.isEmpty(imageclickid)) {
                                        product.setImageclickid(imageclickid);
                                    }
                                    bundle.putParcelable("product", product);
                                    bundle.putString("loan_money", productReallyMoneyEditText.getText().toString());
                                    bundle.putString("loan_limit", month);
                                    startActivity(RealProductActivity.class, bundle);
                                } else {
                                    currentTime = System.currentTimeMillis();
                                    HttpRequestUtils.loadSearchProduct(context, mUiHandler, tag, 1);
                                }
                            }
                        }
                    }
                }

            }
        });

        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // A taller or equal layout, for example when the soft keyboard closes, means the
                // user has likely finished typing; a shrinking layout is ignored. The check is
                // also skipped until showProduct has set the bounds. Example with bounds 500–5000:
                // typing 8000 becomes 5000, and an empty field becomes 500.
                if (h < oldh || initializing) {
                    return;
                }
                String money = productReallyMoneyEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(money)) {
                    int item = Integer.parseInt(money);
                    clampAmount(item);
                } else {
                    //设置默认值
                    productReallyMoneyEditText.setText(minamount + "");
                    productReallyMoneyEditText.setSelection(productReallyMoneyEditText.getText().toString().length());
                }

            }

        });


        productDaikuanMonthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused, but a new adapter is built on each tap.
                // More than five options switch the dialog to its tall height.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                if (moenyList == null) {
                    showToastShort("下拉框选项加载失败");
                } else {
                    chooseDialog.show();

                    intestListAdapter = new IntestListAdapter(moenyList, context, R.layout.simple_spinner_item);

                    chooseDialog.setAdapter(intestListAdapter);

                    chooseDialog.setOnItemClickListener(LittleLoanDetailActivity.this);

                    if (moenyList.size() > 5) {
                        chooseDialog.setTallHeight();
                    }
                }

            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        detail_money = (TextView) findViewById(R.id.little_detail_money);
        product_lilv = (TextView) findViewById(R.id.product_lilv);
        productImageView = (ImageView) findViewById(R.id.product_detail_image);
        productNameTextView = (TextView) findViewById(R.id.product_detail_name);
        productPeopleNumTextView = (TextView) findViewById(R.id.product_detail_peopleNum);
        productFanweiTextView = (TextView) findViewById(R.id.product_detail_fanwei);
        productQixianFanweiTextView = (TextView) findViewById(R.id.product_detail_qixianfanwei);
        productReallyMoneyEditText = (EditText) findViewById(R.id.product_detail_money);
        productDaikuanMonthTextView = (TextView) findViewById(R.id.product_detail_daikuan_month);
        productTiaojianTextView = (TextView) findViewById(R.id.product_detail_tiaojian);
        productCailiaoTextView = (TextView) findViewById(R.id.product_detail_cailiao);
        productDetailTextView = (TextView) findViewById(R.id.product_detail_detail);
        submitButton = (Button) findViewById(R.id.product_detail_shenqing);
        resizeLayout = (ResizeLayout) findViewById(R.id.little_detail_linear);
        backImageView = (ImageView) findViewById(R.id.product_detail_back);
    }

    /**
     * Called when a term is picked. It sets the label with the same day/month unit rule, makes the
     * picked entry current and copies its term into month, so submit and the application use it.
     * If an amount is present, the repayment is recomputed; type "1" uses the type-one formula and
     * any other type uses the default one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseDialog.dismiss();
        if (product == null || product.getRatetype() == null || !"2".equals(product.getRatetype())) {
            productDaikuanMonthTextView.setText(interestList.get(position).getCreditdate() + "个月");
        } else {
            productDaikuanMonthTextView.setText(interestList.get(position).getCreditdate() + "天");
        }

        interestInfo = interestList.get(position);
        month = interestInfo.getCreditdate();
        String money = productReallyMoneyEditText.getText().toString();
        if (!TextUtils.isEmpty(money)) {
            if ("1".equals(interestInfo.getType())) {
                FileUtil.calculateTypeOneRepayment(Double.parseDouble(money), Integer.parseInt(interestInfo.getCreditdate()), interestInfo.getMonthinterest());
            } else {
                FileUtil.calculateDefaultRepayment(Double.parseDouble(money), Integer.parseInt(interestInfo.getCreditdate()), interestInfo.getMonthinterest());
            }
        }
    }

    /**
     * 显示产品
     */

    private void showProduct(Product product) {

        // Amounts are shown in 万 when target is "2" and in 元 otherwise, both in the range text and
        // in the unit label.
        if (product != null) {
            submitButton.setText(product.getButtonname());
            productNameTextView.setText(product.getName());
            GlideImageUtil.loadImage(context, product.getImagepath(), productImageView);
            productPeopleNumTextView.setText(product.getJoincount() + "人");

            if (product.getTarget() != null && "2".equals(product.getTarget())) {
                productFanweiTextView.setText(product.getCreditminamount() + "-" + product.getCreditmaxamount() + "万");
            } else {
                productFanweiTextView.setText(product.getCreditminamount() + "-" + product.getCreditmaxamount() + "元");
            }

            if (product != null && product.getTarget() != null && "2".equals(product.getTarget())) {
                detail_money.setText("万");
            } else {
                detail_money.setText("元");
            }
            product_lilv.setText(product.getRatearea());
            if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
                productDaikuanMonthTextView.setText(product.getDefalutcreditdate() + "天");
            } else {
                productDaikuanMonthTextView.setText(product.getDefalutcreditdate() + "个月");
            }
            // The amount passed in wins over the product default, whereas the term is always reset
            // to the product default.
            productReallyMoneyEditText.setText(TextUtils.isEmpty(money) ? product.getDefaultmoney() : money);
            productReallyMoneyEditText.setSelection(productReallyMoneyEditText.getText().toString().length());
            month = product.getDefalutcreditdate();
            minamount = product.getCreditminamount();
            maxamount = product.getCreditmaxamount();
            interestList = product.getInterest();
            productQixianFanweiTextView.setText(FileUtil.getLimitRangeText(interestList, product));
            moenyList = FileUtil.getLimitOptions(interestList, product);
            productDetailTextView.setText(product.getRemark());


            productTiaojianTextView.setText(product.getApplycondition());

            productCailiaoTextView.setText(product.getApplyexplain());
            // Builds the current rate entry from fields on the product itself. The product's own
            // monthly interest is used if present. Otherwise the first rate entry gives the
            // interest, and the label shows that entry's term while month keeps the default term.
            interestInfo = new InterestList();
            interestInfo.setCreditdate(TextUtils.isEmpty(month) ? product.getDefalutcreditdate() : month);
            interestInfo.setType(product.getInteresttype());
            if (!TextUtils.isEmpty(product.getMonthinterest())) {
                interestInfo.setMonthinterest(Double.parseDouble(product.getMonthinterest()));
            } else {
                if (interestList != null && interestList.size() > 0) {
                    interestInfo.setMonthinterest(interestList.get(0).getMonthinterest());
                    if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
                        productDaikuanMonthTextView.setText(interestList.get(0).getCreditdate() + "天");
                    } else {
                        productDaikuanMonthTextView.setText(interestList.get(0).getCreditdate() + "个月");
                    }
                }
            }

            // The field must hold a number before clampAmount parses it, so an empty amount falls
            // back to the minimum.
            if (TextUtils.isEmpty(productReallyMoneyEditText.getText().toString())) {
                productReallyMoneyEditText.setText(minamount + "");
                productReallyMoneyEditText.setSelection(productReallyMoneyEditText.getText().toString().length());
            }
            clampAmount(Integer.parseInt(productReallyMoneyEditText.getText().toString()));

            // From here on the resize listener may clamp the amount.
            initializing = false;

            splitRemark(product.getComment());
        }


    }

    /**
     * True until showProduct has finished, which keeps the resize listener from clamping against
     * bounds that are still zero.
     */
    private boolean initializing = true;

    /**
     * 矫正钱（钱的范围和每期每月应还）
     */

    private void clampAmount(int item) {

        if (item < minamount) {
            productReallyMoneyEditText.setText(minamount + "");
            productReallyMoneyEditText.setSelection(productReallyMoneyEditText.getText().toString().length());
        } else if (item > maxamount) {
            productReallyMoneyEditText.setText(maxamount + "");
            productReallyMoneyEditText.setSelection(productReallyMoneyEditText.getText().toString().length());
        }


        if (interestInfo != null) {
            if ("1".equals(interestInfo.getType())) {
                FileUtil.calculateTypeOneRepayment(Double.parseDouble(productReallyMoneyEditText.getText().toString()), Integer.parseInt(interestInfo.getCreditdate()), interestInfo.getMonthinterest());

            } else {
                FileUtil.calculateDefaultRepayment(Double.parseDouble(productReallyMoneyEditText.getText().toString()), Integer.parseInt(interestInfo.getCreditdate()), interestInfo.getMonthinterest());
            }

            double amount = Double.parseDouble(productReallyMoneyEditText.getText().toString());
        }
    }

    /**
     * 分隔产品说明
     */
    private void splitRemark(String remakr) {
        if (remakr != null) {
            String[] split = remakr.split("\\|");
        }
    }


    /**
     * Click handler for the notice dialog, registered in showNoticeDialog; it opens
     * LittleLoanActivity.
     */
    @Override
    public void onClick(View v) {
        startActivitywithnoBundle(LittleLoanActivity.class);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // A non-empty templet reopens LittleLoanActivity before this screen closes; otherwise the
        // screen just closes.
        if (!TextUtils.isEmpty(templet)) {
            startActivitywithnoBundle(LittleLoanActivity.class);
            context.finish();
        } else {
            context.finish();
        }

    }

    /**
     * 处理跳转
     */
    private boolean handleJumpType() {
        boolean isOtherType = true;
        //需要注册或者登陆
        if ("23".equals(product.getJumptype()) || "24".equals(product.getJumptype()) || "25".equals(product.getJumptype())) {
            if (TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
                //未登录跳入登录
                Bundle bundle = new Bundle();
                bundle.putString("login_from", "3");
                startActivity(LoginActivity.class, bundle);
                return isOtherType;
            }

            //提交申请信息
            submitApply();
        } else {
            isOtherType = false;
        }
        return isOtherType;

    }

    /**
     * Builds the application from the current amount and month and the product id, with the
     * product type fixed to "0". The user's mobile number comes from the stored user name, and the
     * module comes from CreditApplication, or "" if none is stored. The reply comes back with arg1
     * 2.
     */
    private void submitApply() {
        UserBorrower userBorrower = new UserBorrower();
        userBorrower.setMobile(UserInfoPref.getInstance().getUserName());
        LoanForm loanFormInfo = new LoanForm();
        loanFormInfo.setLoanamount(productReallyMoneyEditText.getText().toString());
        loanFormInfo.setLoanlong(month);
        loanFormInfo.setProducttypeId("0");
        loanFormInfo.setProductId(product.getId());
        String moduleId = "";
        if (CreditApplication.containsKey("module")) {
            moduleId = (String) CreditApplication.get("module");
        }
        loanFormInfo.setModule(moduleId);
        Apply apply = new Apply();
        apply.setLoanForm(loanFormInfo);
        apply.setUserBorrower(userBorrower);
        showLoadingDialog();
        HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, 2);
    }


    /**
     * Called on a successful application. An androidtarget of "1" opens the product's company
     * field as a URL in an outside app, and any failure to start it is only printed. Any other
     * value opens LittleLoanJumpActivity with the product and, if the reply has one, its "id".
     * Only the in-app route uses the bundle.
     */
    private void openJumpPage(BaseResultList<HashMap<String, String>, ProductDialogBean> productApplyDialogList) {

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(imageclickid)) {
            product.setImageclickid(imageclickid);
        }
        bundle.putParcelable("product", product);
        HashMap<String, String> result = productApplyDialogList.getResult();
        if (result != null && result.containsKey("id")) {
            bundle.putString("id", result.get("id"));
        }
        if ("1".equals(product.getAndroidtarget())) { //外跳
            Uri uri = Uri.parse(product.getCompany());
            Intent browse = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(browse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else { //内跳
            startActivity(LittleLoanJumpActivity.class, bundle);
        }
    }

    /**
     * Handles response code "0004": the returned "url" replaces the product's company field. It
     * then takes the same outside-or-in-app route as openJumpPage, and nothing happens if the
     * reply carries no URL.
     */
    private void openProductUrl(BaseResultList<HashMap<String, String>, ProductDialogBean> productApplyDialogList) {
        HashMap<String, String> result1 = productApplyDialogList.getResult();
        if (result1 != null && result1.containsKey("url")) {
            if (result1.get("url") != null) {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(imageclickid)) {
                    product.setImageclickid(imageclickid);
                }
                product.setCompany(result1.get("url"));
                if (result1 != null && result1.containsKey("id")) {
                    bundle.putString("id", result1.get("id"));
                }
                bundle.putParcelable("product", product);
                if ("1".equals(product.getAndroidtarget())) { //外跳
                    Uri uri = Uri.parse(product.getCompany());
                    Intent browse = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(browse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else { //内跳
                    startActivity(LittleLoanJumpActivity.class, bundle);
                }
            }
        }
    }


    /**
     * Handles response code "0005". The rows come from the reply, and the caller has already
     * checked that they are not null. Picking a row copies its name, company, id, tips and phone
     * onto the current product, opens it in LittleLoanJumpActivity and closes this screen. The
     * dialog's own click opens LittleLoanActivity through onClick.
     */
    private void showNoticeDialog(BaseResultList<HashMap<String, String>, ProductDialogBean> productApplyDialogList) {
        //公告
        List<ProductDialogBean> productList = productApplyDialogList.getResultList().getRows();
        if (noticeDialog == null) {
            noticeDialog = new ProductNoticeDialog(context);
        }
        noticeDialog.show();
        noticeDialog.setOnClickListener(this);
        productDialogAdapter = new ProductDialogAdapter(productList, context, R.layout.item_product_dialog);
        noticeDialog.setAdapter(productDialogAdapter);
        noticeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (noticeDialog != null) {
                    noticeDialog.dismiss();
                }
                ProductDialogBean item = (ProductDialogBean) productDialogAdapter.getItem(position);
                product.setName(item.getName());
                product.setCompany(item.getCompany());
                product.setId(item.getId());
                product.setTips(item.getTips());
                product.setPhone(item.getPhone());
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("product", product);
                startActivity(LittleLoanJumpActivity.class, bundle1);
                finish();
            }
        });
    }

}
