package com.iot.glb.widght;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvovo.jielema.R;

/**
 * The hotline dialog of the settings screen: it shows the app's own service number.
 */
public class HotPhoneDialogSetting extends HotPhoneDialog {

    public HotPhoneDialogSetting(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPhone(getContext().getString(R.string.widget_service_hotline));
    }

    public void setClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }
}
