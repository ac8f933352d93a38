package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;

/**
 * Two ways to reach a lender's support: its app, or its WeChat official account. The copy button
 * (dialog_confirm_weixin) carries the loan or product as its tag and goes to the caller, which
 * copies the account id to the clipboard and toasts. Cancel only closes.
 */
public class WeixinDialog extends Dialog {

    private TextView firstTip;
    private TextView secondTip;
    private View confirmButton;

    public WeixinDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_weixin);
        firstTip = (TextView) findViewById(R.id.weixin_tip1);
        secondTip = (TextView) findViewById(R.id.weixin_tip2);
        confirmButton = findViewById(R.id.dialog_confirm_weixin);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setFirstTip(String tip) {
        firstTip.setText(tip);
    }

    public void setSecondTip(String tip) {
        secondTip.setText(tip);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setProduct(Product product) {
        confirmButton.setTag(product);
    }

    public void setLoan(LoanList loan) {
        confirmButton.setTag(loan);
    }
}
