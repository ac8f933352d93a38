/*
 * Shows a one-button layout whose button is found in onCreate. setClickListener hands that button
 * the caller's listener directly, so the call must follow the dialog's creation, and no code here
 * dismisses the dialog on a click.
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvovo.jielema.R;

/**
 * Business cooperation contact. The button (dialog_confirm) goes to the caller's listener.
 */
public class TeamWorkDialog extends Dialog {

    private View confirmButton;

    public TeamWorkDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_work);
        confirmButton = findViewById(R.id.dialog_confirm);
    }

    public void setClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
