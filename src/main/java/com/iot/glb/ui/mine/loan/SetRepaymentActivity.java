/*
 * Lets the user view and edit a loan's repayment plan and a monthly reminder day, then sends them
 * to the server. On start it reads a LoanList from the "loan_list" extra and requests the saved
 * plan with request code 0. fillFields copies the returned map into the inputs and the two day
 * indexes. Both day rows share one wheel dialog, and pickTarget records which row opened it so
 * onConfirm knows which index to set. submit sends request code 1, and handleUiMessage uses arg1
 * to tell the load reply from the save reply.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.DayWheelAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.LoanList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.widght.ChooseDayWheelDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 设置还款提醒
 */

public class SetRepaymentActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, ChooseDayWheelDialog.ConfirmClickListener {
    /**
     * Matched against msg.what in handleUiMessage.
     */
    public final int msgSuccess = 1;
    public final int msgFailure = 2;
    private LoanList loan;
    /**
     * Set by the row that opened the dialog. onConfirm treats any value other than 0 as the
     * reminder day.
     */
    private int pickTarget = -1;// 0 - 还款 1 - 提醒
    /**
     * Zero-based day of month: index 0 shows "每月1日". -1 means unset and is sent as an empty
     * string.
     */
    private int repayDayIndex = -1;
    private int noticeDayIndex = -1;
    private ChooseDayWheelDialog dayDialog;
    private EditText etMoney, etMonths, etMonthlyAmount;
    private TextView repayDayView, orgView, noticeDayView, noticeSwitch;
    private Button confirmButton;
    /**
     * Filled from "loanid" in the load reply and passed to submit as it is, so it stays null until
     * that reply arrives.
     */
    private String loanId = null;
    /**
     * What the server last confirmed, while noticeSwitch's selected state is what the user sees.
     * The switch handler compares the two to decide whether to submit.
     */
    private boolean noticeEnabled = false;// 是否开启提醒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_repayment);
        // Views must exist before setUpDatas writes into them, and listeners are attached last.
        setUpViews();
        setUpDatas();
        setListenner();
    }


    @Override
    protected void handleUiMessage(Message msg) {
        // Both requests show the loading dialog, so it is hidden for every reply.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case msgSuccess:
                switch (msg.arg1) {
                    // arg1 is the last argument given to HttpRequestUtils: 0 for the load in
                    // setUpDatas, 1 for submit.
                    case 0://加载
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            HashMap<String, String> result = (HashMap<String, String>) baseResult.getResult();
                            fillFields(result);
                        }
                        break;
                    case 1: // 设置提醒
                        BaseResult baseResult1 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult1)) {
                            // The switch state when the reply arrives picks the toast.
                            // noticeEnabled changes only on a successful reply, so a failed save
                            // keeps the old value.
                            if (noticeSwitch.isSelected()) {
                                showToastShort("设置提醒成功,每月会定时提醒");
                                noticeEnabled = true;
                            } else {
                                noticeEnabled = false;
                                showToastShort("取消提醒成功");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Not split by arg1, so a failed save also shows the load-failure toast.
            case msgFailure:
                showToastShort("加载失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("设置还款提醒");
        // The switch starts on. fillFields turns it off only when the server returns isprompt "0".
        noticeSwitch.setSelected(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("loan_list")) {
            loan = (LoanList) extras.getSerializable("loan_list");
            showLoadingDialog();
            // Without the extra, loan stays null and submit never sends anything.
            HttpRequestUtils.loadRepayShowData(loan.getProductid(), loan.getId(), context, mUiHandler, tag, 0);
            orgView.setText(loan.getLoanpurpose());
        }

    }

    @Override
    protected void setListenner() {
        repayDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused by both rows. Adapter and listener are set
                // again on every open.
                if (dayDialog == null)
                    dayDialog = new ChooseDayWheelDialog(context);
                pickTarget = 0;
                dayDialog.show();
                DayWheelAdapter adapter = new DayWheelAdapter(context,
                        R.layout.wheel_flow_item);
                dayDialog.setWheelAdapter(adapter);
                dayDialog.setConfirmClickListener(SetRepaymentActivity.this);
            }
        });

        noticeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips first, then acts on the new state. Turning on submits only when the server
                // has it off and a reminder day exists. Turning off submits only when the server
                // has it on. Other changes wait for the confirm button.
                noticeSwitch.setSelected(!noticeSwitch.isSelected());
                if (noticeSwitch.isSelected()) {
                    if (!noticeEnabled && noticeDayIndex != -1) {
                        submit();
                    }
                } else {
                    if (noticeEnabled) {
                        submit();
                    }
                }
            }
        });
        noticeDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayDialog == null)
                    dayDialog = new ChooseDayWheelDialog(context);
                pickTarget = 1;
                dayDialog.show();
                DayWheelAdapter adapter = new DayWheelAdapter(context,
                        R.layout.wheel_flow_item);
                dayDialog.setWheelAdapter(adapter);
                dayDialog.setConfirmClickListener(SetRepaymentActivity.this);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only when the reminder is on with no day. With the switch off, it submits
                // even without a day.
                if (noticeDayIndex == -1 && noticeSwitch.isSelected()) {
                    showToastShort("请设置提醒时间");
                } else {
                    submit();
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        etMoney = (EditText) findViewById(R.id.pay_money);
        etMonths = (EditText) findViewById(R.id.pay_month);
        etMonthlyAmount = (EditText) findViewById(R.id.pay_monthMoney);
        repayDayView = (TextView) findViewById(R.id.pay_day);
        noticeDayView = (TextView) findViewById(R.id.pay_noticeday);
        orgView = (TextView) findViewById(R.id.pay_jigou);
        noticeSwitch = (TextView) findViewById(R.id.pay_notice);
        confirmButton = (Button) findViewById(R.id.pay_confirm);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onConfirm(AbstractWheel wheel) {
        int pressedIndex = dayDialog.getSelectedIndex();
        if (pickTarget == 0) {
            repayDayIndex = pressedIndex;
            // Example: selected index 4 shows "每月5日".
            repayDayView.setText("每月" + (repayDayIndex + 1) + "日");
        } else {// 还款提醒日
            noticeDayIndex = pressedIndex;
            noticeDayView.setText("每月" + (noticeDayIndex + 1) + "日");
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * 提交数据
     */
    private void submit() {
        String sMoney = etMoney.getText().toString();
        String sMonths = etMonths.getText().toString();
        String sMonthsMoney = etMonthlyAmount.getText().toString();
        String noticeOpen = noticeSwitch.isSelected() ? "1" : "0";
        if (loan != null) {
            showLoadingDialog();
            // Day indexes are sent one-based, or "" when unset. The fifth value is always an empty
            // string, and request code 1 routes the reply.
            HttpRequestUtils.loadRepaySetData(loan.getId(), loanId, sMoney, sMonths, "", sMonthsMoney, repayDayIndex == -1 ? "" : ("" + (repayDayIndex + 1)), noticeOpen, noticeDayIndex == -1 ? "" : ("" + (noticeDayIndex + 1)), context, mUiHandler, tag, 1);
        }
    }

    /**
     * Each key is applied only when present and non-empty, so missing fields keep their current
     * contents. Integer.parseInt throws on a non-numeric day.
     */
    private void fillFields(HashMap<String, String> result) {
        if (result == null)
            return;
        if (result.containsKey("loanamount")) {
            String money = result.get("loanamount");
            if (!TextUtils.isEmpty(money)) {
                etMoney.setText(money);
            }
        }
        if (result.containsKey("loanlong")) {
            String month = result.get("loanlong");
            if (!TextUtils.isEmpty(month)) {
                etMonths.setText(month);
            }
        }
        if (result.containsKey("monthlyrepayamount")) {
            String mF = result.get("monthlyrepayamount");
            if (!TextUtils.isEmpty(mF)) {
                etMonthlyAmount.setText(mF);
            }
        }
        if (result.containsKey("monthlyrepayday")) {
            String repayDay = result.get("monthlyrepayday");
            if (!TextUtils.isEmpty(repayDay)) {
                // Example: "15" gives index 14.
                repayDayIndex = Integer.parseInt(repayDay) - 1;
                repayDayView.setText("每月" + repayDay + "日");
            }
        }
        if (result.containsKey("promptday")) {

            String notice = result.get("promptday");
            if (!TextUtils.isEmpty(notice)) {
                noticeDayIndex = Integer.parseInt(notice) - 1;
                noticeDayView.setText("每月" + notice + "日");
            } else {
                // 未设置提醒日时默认取还款日前5天，最大28日
                if (repayDayIndex != -1) {
                    // Works inside the current month. Calendar is lenient by default, so
                    // out-of-range days roll into a neighbouring month.
                    Calendar can = Calendar.getInstance();
                    can.setTime(new Date());
                    can.set(Calendar.DAY_OF_MONTH, repayDayIndex + 1);
                    // The get forces the first set to resolve before subtracting. Repay day 10
                    // gives 5. Repay day 3 gives -2, which rolls back into the previous month, for
                    // example to 29 after a 31-day month.
                    can.set(Calendar.DAY_OF_MONTH, can.get(Calendar.DAY_OF_MONTH) - 5);
                    int day = can.get(Calendar.DAY_OF_MONTH);
                    // Rolled-back days can land on 29 to 31, so they are clamped to 28.
                    if (day >= 29)
                        day = 28;
                    noticeDayIndex = day - 1;
                    noticeDayView.setText("每月" + day + "日");
                }
            }
        }
        if (result.containsKey("loanid")) {
            loanId = result.get("loanid");
        }
        if (result.containsKey("isprompt")) {
            String p = result.get("isprompt");
            // Any value other than "0", even an empty one, turns the switch on and marks it as
            // enabled on the server.
            if ("0".equals(p)) {
                noticeSwitch.setSelected(false);
            } else {
                noticeEnabled = true;
                noticeSwitch.setSelected(true);
            }
        }
    }
}
