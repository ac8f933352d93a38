package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * One-button notice. By default it tells that the phone entered differs from the signed-in one;
 * callers may set another message and a button listener (which then closes the dialog itself).
 * Without a listener the button only closes.
 */
public class PhoneNoticeDialog extends Dialog {

    private TextView messageText;
    private View.OnClickListener buttonListener;

    public PhoneNoticeDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_notice);
        messageText = (TextView) findViewById(R.id.notice_text);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
