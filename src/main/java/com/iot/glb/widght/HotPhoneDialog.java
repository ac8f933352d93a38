package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.LoanList;

/**
 * Offers to call a hotline. The confirm button (dialog_confirm_btn) goes to the caller's
 * listener with the loan as its tag; the caller dials. Cancel only closes.
 */
public class HotPhoneDialog extends Dialog {

    private TextView phoneText;
    private View confirmButton;

    public HotPhoneDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hot_phone);
        phoneText = (TextView) findViewById(R.id.dialog_title);
        confirmButton = findViewById(R.id.dialog_confirm_btn);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置热线文字
     */
    public void setPhone(String text) {
        phoneText.setText(text);
    }

    /**
     * 设置确认按钮监听
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * 设置确认按钮的tag
     */
    public void setLoan(LoanList loan) {
        confirmButton.setTag(loan);
    }
}
