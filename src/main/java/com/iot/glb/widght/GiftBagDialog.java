package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * Gift bag offer on the home page: the server's text with a take button and a quit button.
 * Quit (and the close mark) only close; take goes to the caller.
 */
public class GiftBagDialog extends Dialog {

    private TextView contentText;
    private Button submitButton;
    private Button quitButton;

    public GiftBagDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_bag);
        contentText = (TextView) findViewById(R.id.gift_content);
        submitButton = (Button) findViewById(R.id.gift_submit);
        quitButton = (Button) findViewById(R.id.gift_quit);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        quitButton.setOnClickListener(close);
        findViewById(R.id.close).setOnClickListener(close);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * An empty text keeps the button's default label.
     */
    public void setSubmitText(String text) {
        if (!TextUtils.isEmpty(text)) {
            submitButton.setText(text);
        }
    }

    public void setQuitText(String text) {
        if (!TextUtils.isEmpty(text)) {
            quitButton.setText(text);
        }
    }

    public void setOnSubmitClickListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }
}
