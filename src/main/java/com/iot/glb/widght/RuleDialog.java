/*
 * Shows a rule layout in a dialog whose close icon hides it.
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvovo.jielema.R;

public class RuleDialog extends Dialog {

    ImageView closeButton;
    public RuleDialog(Context context){
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() leaves the dialog created, so showing the same instance again reuses the
                // built view and does not run onCreate again.
                RuleDialog.this.hide();
            }
        });
    }
}
