/*
 * Shows a day picker anchored to the bottom of the screen at full width. The caller builds the
 * dialog and calls show(), which runs onCreate and finds the wheel. Only then can the caller
 * supply the text adapter and a listener. A click on either button first dismisses the dialog and
 * then reports to the listener: confirm passes the wheel itself, so the caller reads its current
 * item, and cancel calls onCancel.
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.calvovo.jielema.R;

/**
 * Bottom dialog with one wheel of the days of a month (1日 to 31日); the wheel index is the
 * 0-based day.
 */
public class ChooseDayWheelDialog extends Dialog implements View.OnClickListener {

    private AbstractWheel dayWheel;
    private ConfirmClickListener confirmClickListener;

    public ChooseDayWheelDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_day_wheel);
        dayWheel = (AbstractWheel) findViewById(R.id.day_wheel);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(this);
        // Gravity and size are set on the created window so the dialog sits at the bottom and
        // spans the screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The wheel exists once show() has run onCreate, so this is called after show().
     */
    public void setWheelAdapter(AbstractWheelTextAdapter adapter) {
        dayWheel.setViewAdapter(adapter);
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    /**
     * Only valid after show(), because dayWheel is null until onCreate runs.
     */
    public int getSelectedIndex() {
        return dayWheel.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the listener check, so the dialog closes even when no listener is
        // set; any button other than confirm is reported as cancel.
        dismiss();
        if (confirmClickListener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_confirm_btn) {
            confirmClickListener.onConfirm(dayWheel);
        } else {
            confirmClickListener.onCancel();
        }
    }

    public interface ConfirmClickListener {
        void onConfirm(AbstractWheel wheel);

        void onCancel();
    }
}
