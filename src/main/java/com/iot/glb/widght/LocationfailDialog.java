/*
 * The setters reach confirmButton, which is found in onCreate, so they must be called after
 * show(); before that the button is null.
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvovo.jielema.R;

/**
 * Shown when no location fix exists. Confirm (dialog_confirm_btn) goes to the caller's listener,
 * which opens the system location settings (Settings.ACTION_LOCATION_SOURCE_SETTINGS); cancel
 * only closes.
 */
public class LocationfailDialog extends Dialog {

    private View confirmButton;

    public LocationfailDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_fail);
        confirmButton = findViewById(R.id.dialog_confirm_btn);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener replaces any earlier one and does not close the dialog by itself; it has to
     * call dismiss if the dialog should close.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Both alternate names forward here, so all three setters behave the same.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }
}
