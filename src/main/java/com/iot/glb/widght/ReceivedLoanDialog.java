package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * Asks the user to confirm a loan result ("not approved" or "received"). The confirm button
 * (dialog_loan_confirm) carries the caller's tag ("0" / "1") and goes to the caller's listener;
 * cancel only closes.
 */
public class ReceivedLoanDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private View confirmButton;

    public ReceivedLoanDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_received_loan);
        titleText = (TextView) findViewById(R.id.dialog_title);
        contentText = (TextView) findViewById(R.id.dialog_notice);
        confirmButton = findViewById(R.id.dialog_loan_confirm);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 设置内容
     */
    public void setContentText(String content) {
        contentText.setText(content);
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
    public void setConfirmTag(Object tag) {
        confirmButton.setTag(tag);
    }
}
