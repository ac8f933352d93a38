/*
 * Counts down by showing the remaining time on a TextView as "加急催审(...)" on each tick. When the
 * count ends it restores the plain label, re-enables the view and sets the view's selected state
 * to the value given at construction.
 */
package com.iot.glb.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTimer extends CountDownTimer {
    private TextView textView;//目前只需要倒计时个文本框
    private String label;
    private boolean selectedOnFinish;

    /**
     * @param millisInFuture    总时间
     * @param countDownInterval 间隔时间
     * @param textView          控制显示倒计时的TextView
     * @param label             倒计时文本
     * @param selectedOnFinish  倒计时结束时的选中状态
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, String label, boolean selectedOnFinish) {
        super(millisInFuture, countDownInterval); //例如 60*1000,1000
        this.textView = textView;
        this.label = label;
        this.selectedOnFinish = selectedOnFinish;
    }

    @Override
    public void onFinish() {//倒计时结束时调用
        textView.setSelected(selectedOnFinish);
        textView.setEnabled(true);
        textView.setText("加急催审");
    }

    @Override
    public void onTick(long millisUntilFinished) {//倒计时过程中调用
        // Milliseconds are cut to whole seconds by integer division before formatting; for
        // example, 59,500 ms becomes "59".
        String digitStr = TimeUtils.formatSeconds(""+(millisUntilFinished / 1000));
        textView.setText("加急催审(" + digitStr + ")");
    }
}
