package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * Shown after an application went through: names the product and counts down; at 0 the jump
 * listener takes the user on to the lender. The confirm button (dialog_confirm) goes to the
 * caller at once, which then calls cancelJump.
 */
public class RealProductNoticeDialog extends Dialog {

    private static final int COUNT_SECONDS = 5;

    private TextView productText;
    private TextView timeText;
    private View confirmButton;
    private OnJumpListener jumpListener;
    private int secondsLeft;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showSeconds();
                handler.postDelayed(this, 1000);
            } else if (jumpListener != null) {
                jumpListener.onJump();
            }
        }
    };

    public RealProductNoticeDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_product_notice);
        productText = (TextView) findViewById(R.id.notice_product);
        timeText = (TextView) findViewById(R.id.notice_time);
        confirmButton = findViewById(R.id.dialog_confirm);
    }

    /**
     * The countdown starts on every show and stops when the dialog closes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        secondsLeft = COUNT_SECONDS;
        showSeconds();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelJump();
    }

    private void showSeconds() {
        timeText.setText(getContext().getString(R.string.widget_jump_seconds, secondsLeft));
    }

    public void setProductName(CharSequence name) {
        productText.setText(name);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnJumpListener(OnJumpListener listener) {
        this.jumpListener = listener;
    }

    public void cancelJump() {
        handler.removeCallbacks(tick);
    }

    public interface OnJumpListener {
        void onJump();
    }
}
