/*
 * Shows the details of one loan application passed in the "loan_list" extra. On start it asks the
 * server for the full detail, and handleUiMessage routes each reply by its arg1 code. fillDetail
 * then sets the status title and switches the row buttons into one of two layouts through
 * showApplyOtherState or showRepaymentReminderState. The click handlers pick their action by
 * comparing the current button label, so the text those helpers set also acts as the screen state.
 * Dialog confirmations come back through onClick by view id, and the urge button may run a 24-hour
 * countdown that must be cancelled in onDestroy.
 */
package com.iot.glb.ui.mine.loan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.TemplateSixActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestActivity;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.MyCountDownTimer;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.widght.HotPhoneDialog;
import com.iot.glb.widght.ReceivedLoanDialog;
import com.iot.glb.widght.WeixinDialog;

import java.text.ParseException;

/**
 * 贷款详情界面
 */
public class MineLoanDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    private ImageView productImage;//产品图标
    private TextView nameText;//产品名称
    private TextView timeText;//申请时间
    private TextView introduceText;//说明
    private TextView titleText;//状态
    /**
     * The labels of jingduText, phoneText, shenqinText and noticeText change with the loan status,
     * and their click handlers compare those labels to choose an action; changing a label string
     * here means changing the matching comparison in setListenner.
     */
    private LinearLayout jingduLayout;
    private TextView jingduText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private LinearLayout shenqinLayout;
    private TextView shenqinText;
    private LinearLayout jiajiLayout;//加急查询按钮
    private TextView jiajiText;
    private LinearLayout qingsuLayout;//留言倾诉view
    private EditText qingsuEdit;//留言倾诉输入框
    private TextView qingsuText;//留言倾诉按钮
    private LinearLayout noticeLayout;//提示布局view
    private TextView noticeText;//提示按钮文字
    private LinearLayout huankuanLayout;
    private TextView huankuanText;//去还款按钮
    private TextView helpText;//帮助中心
    private LinearLayout bottomLayout;//底部布局
    private TextView weiTongguoText;//未通过
    private TextView yiTongguoText;//已通过

    public final int stateOne = 1;
    public final int stateTwo = 2;
    /**
     * Each dialog is created on first use and reused afterwards, and this activity is set as the
     * confirm listener of each one, so their confirm clicks arrive in onClick.
     */
    private HotPhoneDialog hotPhoneDialog;
    private ReceivedLoanDialog receivedLoanDialog;
    private WeixinDialog weixinDialog;

    /**
     * Both are expected in the form "title|content" and are filled from the detail. They start
     * empty so the confirm buttons still work before the detail arrives: "".split("\\|") gives one
     * element, so the default dialog texts are used.
     */
    private String failInfo="";//失败信息
    private String successInfo="";//成功信息
    /**
     * loanList comes from the intent and holds the id, product id and jump/contact data;
     * loanDetail stays null until a detail reply with arg1 0 succeeds, and several handlers check
     * it for null for that reason.
     */
    private LoanList loanList;
    private LoanDetail loanDetail;
    /**
     * Created only when the application is less than 24 hours old and not yet urged; it drives the
     * label of jiajiText.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_creditloan_detail);
        // Views must be bound first, because setUpDatas and setListenner both use the fields it
        // fills.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks that would update jiajiText once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // The loading dialog is hidden for every reply, whichever request it answers.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        // what 1 carries a reply and arg1 matches the trailing number passed with each request in
        // this class (1 urge, 2 message, 3 and 4 feedback); statistics requests use 9 and fall to
        // default. what 2 is a failed load.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        // The detail reply; fillDetail also stores it as failInfo/successInfo and
                        // sets the layout.
                        BaseResult result = (BaseResult) msg.obj;
                        if (isSuccess(result)) {
                            if (result.getResult() != null) {
                                loanDetail = (com.iot.glb.bean.LoanDetail) result.getResult();
                                fillDetail(loanDetail);
                                GlideImageUtil.loadImage(context, ((com.iot.glb.bean.LoanDetail) result.getResult()).getImagepath(), productImage);
                            }
                        }
                        break;
                    // After a successful urge the button is locked so it cannot be sent again from
                    // this screen.
                    case 1://催审
                        BaseResult baseResult2 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult2)) {
                            showToastShort("催审成功");
                            jiajiText.setSelected(true);
                            jiajiText.setEnabled(false);
                            jiajiText.setText("已催审");
                        }
                        break;
                    case 2://倾诉
                        // The message reply is a list result and is checked with isSuccessList;
                        // the input is cleared only on success, so the text survives a failed
                        // send.
                        BaseResultList baseResultList2 = (BaseResultList) msg.obj;
                        if (isSuccessList(baseResultList2)) {
                            showToastShort("倾诉成功");
                            qingsuEdit.setText("");
                        }
                        break;
                    case 3:
                        // The user confirmed the loan was not approved (dialog tag "0"): the
                        // feedback bar is hidden and the failed-application layout replaces the
                        // status text.
                        BaseResult baseResult3 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult3)) {
                            if (receivedLoanDialog != null) {
                                receivedLoanDialog.dismiss();
                            }
                            bottomLayout.setVisibility(View.GONE);
                            showApplyOtherState();
                            titleText.setText("审核\n失败");
                            introduceText.setText("本次申请审核失败，请换个产品申请");
                        }
                        break;
                    case 4:
                        // The user confirmed the loan was received (dialog tag "1"): the bar is
                        // hidden and the repayment layout is built from the stored loanDetail.
                        BaseResult baseResult4 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult4)) {
                            if (receivedLoanDialog != null) {
                                receivedLoanDialog.dismiss();
                            }
                            bottomLayout.setVisibility(View.GONE);
                            showRepaymentReminderState(loanDetail);
                            titleText.setText("放款\n成功");
                            introduceText.setText("恭喜您贷款成功，要记得按时还款哦");
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款详情");
        // The urge button starts locked; fillDetail decides whether it becomes clickable or starts
        // a countdown.
        jiajiText.setSelected(true);
        jiajiText.setEnabled(false);
        // Without a "loan_list" extra nothing is requested and the screen stays empty; an extra
        // that is present but null throws and ends creation.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("loan_list")) {
            loanList = (LoanList) getIntent().getExtras().getSerializable("loan_list");
            if (loanList == null) {
                throw new IllegalArgumentException("贷款list不能为空");
            }
            showLoadingDialog();
            // The reply is handled in handleUiMessage under arg1 0.
            HttpRequestUtils.loadLoanDetailData(loanList.getId(), context, mUiHandler, tag);
        }
    }

    @Override
    protected void setListenner() {
        jingduText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact label comes from showApplyOtherState; the "设置还款提醒" prefix comes from
                // showRepaymentReminderState, which appends "(已设置)" or "(未设置)", so startsWith is
                // needed. Any other label opens the progress query.
                if ("申请其他极速贷款产品".equals(jingduText.getText().toString())) {
                    applyOtherLoan();
                } else if (jingduText.getText().toString().startsWith("设置还款提醒")) {
                    setRepaymentReminder();
                } else {
                    jumpToSchedule();
                }
                // Clearing focus brings back the input hint through the focus listener below.
                qingsuEdit.clearFocus();
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
                qingsuEdit.clearFocus();
            }
        });

        shenqinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "客服咨询热线" is set by showApplyOtherState and "快速进入…" by
                // showRepaymentReminderState; any other label, such as the othercomment text from
                // fillDetail, leads to another loan product.
                if ("客服咨询热线".equals(shenqinText.getText().toString())) {
                    showContactDialog();
                }else if (shenqinText.getText().toString().startsWith("快速进入")) {
                    jumpToSchedule();
                } else {
                    applyOtherLoan();
                }
                qingsuEdit.clearFocus();
            }
        });
        jiajiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urgeLoan();
                qingsuEdit.clearFocus();
            }
        });
        qingsuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is sent before the input is checked, so it is counted even
                // when the message is empty.
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Liuyan.getNo(), context, mUiHandler, tag, 9);
                String content = qingsuEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToastShort("请输入倾诉内容");
                } else {
                    if (loanList != null) {
                        // Sent only when loanList exists; the reply comes back with arg1 2.
                        HttpRequestUtils.loadUserExit(loanList.getProductid(), content, "1", "", context, mUiHandler, tag, 2);
                    }
                }
                qingsuEdit.clearFocus();
            }
        });
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "贷款结果查询" comes from showApplyOtherState and "申请其他产品，获取更高额度" from
                // showRepaymentReminderState; any other label opens the repayment reminder.
                if ("贷款结果查询".equals(noticeText.getText().toString())) {
                    jumpToSchedule();
                } else if ("申请其他产品，获取更高额度".equals(noticeText.getText().toString())) {
                    applyOtherLoan();
                } else {
                    setRepaymentReminder();
                }
                qingsuEdit.clearFocus();
            }
        });
        huankuanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.GoRepay.getNo(), context, mUiHandler, tag, 9);
                qingsuEdit.clearFocus();
                // Only when a payment URL is present; otherwise the tap only records the
                // statistics event. The Product is used as a carrier, with the URL placed in its
                // company field and the page title in its name.
                if (loanDetail != null && !TextUtils.isEmpty(loanDetail.getAndroidpaymenturl())) {
                    Product product = new Product();
                    product.setName("去还款");
                    product.setCompany(loanDetail.getAndroidpaymenturl());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    startActivity(ScheduleJumpActivity.class, bundle);
                }
            }
        });

        // The hint is hidden while the input has focus and restored when focus leaves, which is
        // why each button handler calls clearFocus.
        qingsuEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    qingsuEdit.setHint("");
                } else {
                    qingsuEdit.setHint("我要留言,我要倾诉");
                }
            }
        });

        weiTongguoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm tag "0" makes onClick send the not-approved feedback with request code
                // 3. For example, failInfo "A|B" gives title A and content B, while "A" or "A|B|C"
                // falls back to the default texts.
                if (receivedLoanDialog == null) {
                    receivedLoanDialog = new ReceivedLoanDialog(context);
                }
                receivedLoanDialog.show();
                String[] infos = failInfo.split("\\|");
                if (infos.length == 2) {
                    receivedLoanDialog.setTitleText(infos[0]);
                    receivedLoanDialog.setContentText(infos[1]);
                }else {
                    receivedLoanDialog.setTitleText("请确认您的贷款是否未通过审核");
                    receivedLoanDialog.setContentText("根据您的选择改变当前申请状态且无法再次更改");
                }
                receivedLoanDialog.setConfirmListener(MineLoanDetailActivity.this);
                receivedLoanDialog.setConfirmTag("0");
            }
        });

        yiTongguoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm tag "1" makes onClick send the received feedback with request code 4;
                // successInfo is split the same way as failInfo above.
                if (receivedLoanDialog == null) {
                    receivedLoanDialog = new ReceivedLoanDialog(context);
                }
                receivedLoanDialog.show();
                String[] infos = successInfo.split("\\|");
                if (infos.length == 2) {
                    receivedLoanDialog.setTitleText(infos[0]);
                    receivedLoanDialog.setContentText(infos[1]);
                }else {
                    receivedLoanDialog.setTitleText("请确认您是否成功收到贷款");
                    receivedLoanDialog.setContentText("根据您的选择改变当前申请状态且无法再次更改");
                }
                receivedLoanDialog.setConfirmListener(MineLoanDetailActivity.this);
                receivedLoanDialog.setConfirmTag("1");
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qingsuEdit.clearFocus();
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.HelpCenter.getNo(), context, mUiHandler, tag, 9);
                // The guide opens with category "4" and the strategy URL; without a URL the tap
                // only records statistics.
                if (loanDetail != null && !TextUtils.isEmpty(loanDetail.getStrategyurl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category","4");
                    bundle.putString("url", loanDetail.getStrategyurl());
                    startActivity(CreditGuideActivity.class,bundle);
                }
            }
        });
    }

    /**
     * Product type "2" knows only states 2, 4 and 6, and shows the feedback bar only in state 2.
     * Type "3" hides the bar and maps states 0 to 9. Other types only get the header fields. The
     * urge button is handled last, after the state helpers may have hidden its row.
     */
    private void fillDetail(LoanDetail detail) {
        failInfo=detail.getFailinfo();
        successInfo=detail.getSuccessinfo();
        GlideImageUtil.loadImage(context, detail.getImagepath(), productImage);
        timeText.setText(detail.getCreatetime());
        nameText.setText(detail.getLoanpurpose());
        // Default label for this row; the state helpers below may replace it.
        shenqinText.setText(loanDetail.getOthercomment());
        String producttype = detail.getProducttype();
        if ("2".equals(producttype)) {
            introduceText.setText(detail.getInstruction());
            // For type "2", any state other than 2, 4 or 6 leaves the title as it was.
            if (detail.getUserbstate() != null) {
                if ("2".equals(detail.getUserbstate())) {//审核中
                    titleText.setText("审核中");
                    bottomLayout.setVisibility(View.VISIBLE);
                } else if ("4".equals(detail.getUserbstate())) {//审核失败
                    titleText.setText("审核\n失败");
                    showApplyOtherState();
                } else if ("6".equals(detail.getUserbstate())) {//放款成功
                    titleText.setText("放款\n成功");
                    showRepaymentReminderState(detail);//显示还款信息
                }
            }
        }else if ("3".equals(producttype)) {
            bottomLayout.setVisibility(View.GONE);
            if (detail.getUserbstate() != null) {
                // States 0 to 2 change only the text; 3, 6, 7 and 8 switch to the repayment
                // layout; 4, 5 and 9 switch to the apply-other layout. An unknown state sets
                // nothing further.
                switch (detail.getUserbstate()) {
                    case "0":
                        titleText.setText("已提交");
                        introduceText.setText(detail.getInstruction());
                        break;
                    case "1":
                        titleText.setText("申请中");
                        introduceText.setText(detail.getInstruction());
                        break;
                    case "2":
                        titleText.setText("审核中");
                        introduceText.setText(detail.getInstruction());
                        break;
                    case "3":
                        titleText.setText("审核\n通过");
                        introduceText.setText(detail.getInstruction());
                        showRepaymentReminderState(detail);
                        break;
                    case "4":
                        titleText.setText("审核\n失败");
                        introduceText.setText(detail.getInstruction());
                        showApplyOtherState();
                        break;
                    case "5":
                        titleText.setText("放款\n失败");
                        introduceText.setText(detail.getInstruction());
                        showApplyOtherState();
                        break;
                    case "6":
                        titleText.setText("放款\n成功");
                        introduceText.setText(detail.getInstruction());
                        showRepaymentReminderState(detail);
                        break;
                    case "7":
                        titleText.setText("还款中");
                        introduceText.setText(detail.getInstruction());
                        showRepaymentReminderState(detail);
                        break;
                    case "8":
                        titleText.setText("已还清");
                        introduceText.setText(detail.getInstruction());
                        showRepaymentReminderState(detail);//显示还款信息
                        break;
                    case "9":
                        titleText.setText("放弃\n贷款");
                        introduceText.setText(detail.getInstruction());
                        showApplyOtherState();
                        break;
                }
            }
        }

        // Evaluated only when no state helper hid the urge row. Any userpress other than "0", null
        // included, means the user has already urged, so the button stays locked.
        if (jiajiLayout.getVisibility() != View.GONE) {
            if (!"0".equals(detail.getUserpress())) {
                jiajiText.setSelected(true);
                jiajiText.setEnabled(false);
                jiajiText.setText("已催审");
            } else if ("0".equals(detail.getUserpress())) {
                try {
                    //超过24小时则直接变成可点击状态，否则开始倒计时
                    int year = TimeUtils.yearOf(detail.getCreatetime());
                    // The create time carries no year or seconds. The current year (the one before
                    // when the month is later than the current month) is prepended
                    // and ":00" appended before parsing, so "MM-dd HH:mm" becomes "<year>-MM-dd
                    // HH:mm:00". The result is compared as hours elapsed.
                    if (TimeUtils.getHoursSince(year + "-" + detail.getCreatetime() + ":00") > 24) {
                        // More than 24 hours have passed since creation, so urging is allowed
                        // right away.
                        jiajiText.setSelected(false);
                        jiajiText.setEnabled(true);
                    } else {
                        try {
                            // Remaining time is creation + 86,400,000 ms minus now. Created at
                            // 10:00 and opened at 20:00 gives 14 h = 50,400,000 ms, counted down
                            // in 1,000 ms ticks on jiajiText.
                            long nextDayPass = TimeUtils.parseDate(year + "-" + detail.getCreatetime() + ":00").getTime() + 24*60*60*1000 - System.currentTimeMillis();
                            countDownTimer = new MyCountDownTimer(nextDayPass, 1000, jiajiText, tag, false);
                            countDownTimer.start();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Exception e) {
                    // On any failure while parsing the time, the button keeps the locked state set
                    // in setUpDatas.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Each id must exist in activity_creditloan_detail, or the cast field is null and later
        // calls on it fail.
        productImage = (ImageView) findViewById(R.id.creditloan_image);
        nameText = (TextView) findViewById(R.id.credit_name);
        timeText = (TextView) findViewById(R.id.credit_time);
        introduceText = (TextView) findViewById(R.id.credit_introduce1);
        titleText = (TextView) findViewById(R.id.credit_title1);
        jingduLayout = (LinearLayout) findViewById(R.id.jingdu_linear);
        jingduText = (TextView) findViewById(R.id.credit_jingdu);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_linear);
        phoneText = (TextView) findViewById(R.id.credit_phone);
        shenqinLayout = (LinearLayout) findViewById(R.id.shenqin_linear);
        shenqinText = (TextView) findViewById(R.id.credit_shenqin);
        jiajiLayout = (LinearLayout) findViewById(R.id.jiaji_linear);
        jiajiText = (TextView) findViewById(R.id.credit_jiaji);
        qingsuLayout = (LinearLayout) findViewById(R.id.qingsu_linear);
        qingsuEdit = (EditText) findViewById(R.id.credit_qingsutext);
        qingsuText = (TextView) findViewById(R.id.credit_qingsu);
        noticeLayout = (LinearLayout) findViewById(R.id.huankuannotice_linear);
        noticeText = (TextView) findViewById(R.id.credit_notice2);
        huankuanLayout = (LinearLayout) findViewById(R.id.huankuanup_linear);
        huankuanText = (TextView) findViewById(R.id.credit_huankuan2);
        helpText = (TextView) findViewById(R.id.credit_help);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        weiTongguoText = (TextView) findViewById(R.id.wei_tongguo);
        yiTongguoText = (TextView) findViewById(R.id.yi_tongguo);
    }

    @Override
    public void onClick(View v) {
        // Shared confirm handler for the three dialogs, told apart by the id of the clicked
        // confirm view; the view's tag carries the data for the action.
        switch (v.getId()) {
            case R.id.dialog_confirm_weixin:
                if (weixinDialog != null) {
                    weixinDialog.dismiss();
                }
                // The tag is read as the LoanList; with no tag, the dialog only closes.
                LoanList weixinLoanList = (LoanList) v.getTag();
                if (weixinLoanList != null) {
                    String weixinno = weixinLoanList.getWeixinno();
                    if (TextUtils.isEmpty(weixinno)){
                        showToastShort("公众号为空");
                        return;
                    }
                    // Copies the official account id so the user can paste it into a search.
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(weixinno);
                    showToastShort("复制到剪切板成功");
                }
                break;
            case R.id.dialog_confirm_btn:
                if (hotPhoneDialog != null) {
                    hotPhoneDialog.dismiss();
                }
                LoanList loanList1 = (LoanList) v.getTag();
                if (loanList1 != null) {
                    String creditorphone = loanList1.getCreditorphone();
                    if (!TextUtils.isEmpty(creditorphone)) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + creditorphone)));
                    }
                }
                break;
            case R.id.dialog_loan_confirm:
                // "1" sends the feedback with request code 4, and any other tag with code 3; in
                // both cases the tag value itself is sent as the feedback.
                String tag2 = (String) v.getTag();//tag为0是未通过，为1是已通过
                if ("1".equals(tag2)) {
                    showLoadingDialog();
                    HttpRequestUtils.loadLoanFeedBackParamsData(loanList.getProductid(), loanList.getId(), tag2, context, mUiHandler, tag, 4);
                } else {
                    showLoadingDialog();
                    HttpRequestUtils.loadLoanFeedBackParamsData(loanList.getProductid(), loanList.getId(), tag2, context, mUiHandler, tag, 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进度查询
     */
    private void jumpToSchedule(){
        // jumptype "3" opens the in-app progress screen with the whole loanList. Otherwise a
        // non-null jumpurl opens the web progress page, carried in a Product as name and company.
        // With neither, only the statistics event is sent.
        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.JinduSearch.getNo(), context, mUiHandler, tag, 9);
        if (loanList != null && "3".equals(loanList.getJumptype())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("loan_list", loanList);
            startActivity(ScheduleActivity.class, bundle);
        } else if (loanList != null && loanList.getJumpurl() != null) {
            Bundle bundle = new Bundle();
            Product product = new Product();
            product.setName(loanList.getLoanpurpose());
            product.setCompany(loanList.getJumpurl());
            bundle.putParcelable("product", product);
            startActivity(ScheduleJumpActivity.class, bundle);
        }
    }

    /**
     * 展示联系客服弹窗
     */
    private void showContactDialog() {
        // The statistics event is sent even when loanList is null.
        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.ApplyPhone.getNo(), context, mUiHandler, tag, 9);
        if (loanList == null) {
            return;
        }
        // A WeChat account takes priority over a phone number; when both are empty, no dialog
        // appears.
        if (!TextUtils.isEmpty(loanList.getWeixinno())) {
            if (weixinDialog == null) {
                weixinDialog = new WeixinDialog(context);
            }
            weixinDialog.show();
            weixinDialog.setConfirmListener(MineLoanDetailActivity.this);
            weixinDialog.setLoan(loanList);
            weixinDialog.setFirstTip("方法1:打开" + loanList.getLoanpurpose() + "APP直接查询");
            weixinDialog.setSecondTip("方法2:复制" + loanList.getLoanpurpose() + "微信公众号,关注后向客服咨询");
        }else if (!TextUtils.isEmpty(loanList.getCreditorphone())) {
            if (hotPhoneDialog == null) {
                hotPhoneDialog = new HotPhoneDialog(context);
            }
            hotPhoneDialog.show();
            hotPhoneDialog.setPhone("咨询热线:" + loanList.getCreditorphone());
            hotPhoneDialog.setConfirmListener(MineLoanDetailActivity.this);
            hotPhoneDialog.setLoan(loanList);
            qingsuEdit.clearFocus();
        }
    }

    /**
     * 申请别的极速贷款产品
     */
    private void applyOtherLoan() {
        // largeloan "1" opens the template screen with the detail. "2" opens the small-loan detail
        // with fixed values (5000 amount, 12 term). "3" opens the jump page with otherurl. Any
        // other value, null included, opens the suggestion list. Nothing opens while the detail is
        // still missing.
        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.ApplyOther.getNo(), context, mUiHandler, tag, 9);
        if (loanDetail == null) {
            return;
        }
        if ("1".equals(loanDetail.getLargeloan())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail",loanDetail);
            startActivity(TemplateSixActivity.class, bundle);
        } else if ("2".equals(loanDetail.getLargeloan())) {
            Bundle bundle = new Bundle();
            Product product = new Product();
            product.setId(loanDetail.getRefproductid());
            product.setDefaultmoney("5000");
            bundle.putParcelable("product", product);
            bundle.putString("loan_money", "5000");
            bundle.putString("loan_limit", "12");
            bundle.putString("product_id", "0");
            bundle.putString("templet ", "1");
            startActivity(LittleLoanDetailActivity.class, bundle);
        } else if ("3".equals(loanDetail.getLargeloan())) {
            Product product = new Product();
            product.setId(loanDetail.getRefproductid());
            product.setCompany(loanDetail.getOtherurl());
            Bundle bundle = new Bundle();
            bundle.putParcelable("product", product);
            startActivity(LittleLoanJumpActivity.class, bundle);
        } else {
            startActivitywithnoBundle(LoanSuggestActivity.class);
        }
    }

    /**
     * 催审
     */
    private void urgeLoan() {
        // Sent only when loanList exists; the reply arrives with arg1 1 and locks the button.
        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Jiaji.getNo(), context, mUiHandler, tag, 9);
        if (loanList != null) {
            showLoadingDialog();
            HttpRequestUtils.loadLoanChuiData(loanList.getId(), context, mUiHandler, tag, 1);
        }
    }

    /**
     * 设置还款提醒
     */
    private void setRepaymentReminder() {
        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Repay.getNo(), context, mUiHandler, tag, 9);
        // The reminder screen receives the whole loanList; without it only a failure toast
        // appears.
        if (loanList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("loan_list", loanList);
            startActivity(SetRepaymentActivity.class, bundle);
        } else {
            showToastShort("加载失败");
        }
    }

    /**
     * 展示申请审核失败或放款失败后产品详情
     */
    private void showApplyOtherState() {
        // Used for failed, rejected and abandoned loans: it hides the urge and phone rows and sets
        // the labels that steer the handlers to another product, the contact dialog and the
        // progress query.
        jiajiLayout.setVisibility(View.GONE);
        jingduText.setText("申请其他极速贷款产品");
        phoneLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
        shenqinText.setText("客服咨询热线");
        noticeText.setText("贷款结果查询");
    }

    /**
     * 显示还款提醒界面
     */
    private void showRepaymentReminderState(LoanDetail detail) {
        // Used for approved, paid-out, repaying and repaid loans: it hides urging and messaging
        // and sets the labels that steer the handlers to the repayment reminder, the contact
        // dialog, a quick jump and other products.
        jiajiLayout.setVisibility(View.GONE);
        qingsuLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
        jingduText.setText("设置还款提醒");
        phoneText.setText("客服咨询热线");
        // The text before the first "-" names the quick-jump target, so "ABC-xyz" gives "快速进入ABC".
        // A purpose made only of dashes splits into an empty array, and then the label is left
        // unchanged.
        String[] split = loanDetail.getLoanpurpose().split("-");
        if (split!=null&&split.length>=1){
            shenqinText.setText("快速进入"+split[0]);
        }
        noticeText.setText("申请其他产品，获取更高额度");
        // isprompt "1" marks the reminder as set; this overwrites the plain label set above, so
        // the final text always carries the status suffix that the jingdu handler matches by
        // prefix.
        if ("1".equals(detail.getIsprompt())) {
            jingduText.setText("设置还款提醒(已设置)");
        } else {
            jingduText.setText("设置还款提醒(未设置)");
        }
    }
}
