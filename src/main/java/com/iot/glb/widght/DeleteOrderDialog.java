package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvovo.jielema.R;
import com.iot.glb.bean.LoanList;

/**
 * Asks before an order is deleted. The confirm button (order_confrim_delete) carries the loan as
 * its tag and goes to the caller's listener; cancel only closes.
 */
public class DeleteOrderDialog extends Dialog {

    private View confirmButton;

    public DeleteOrderDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_order);
        confirmButton = findViewById(R.id.order_confrim_delete);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setLoan(LoanList loan) {
        confirmButton.setTag(loan);
    }
}
