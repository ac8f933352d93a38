/*
 * Lets a web page open LittleLoanActivity with no extras; goSpeedListOnAndroid posts the start to
 * a Handler bound to the thread that built the instance, and the context is cast to Activity, so
 * it must be one.
 */
package com.iot.glb.ui.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iot.glb.ui.loan.speed.LittleLoanActivity;

public class JSGoSpeedList {
    private Context context;
    private Handler handler;
    public JSGoSpeedList() {
    }
    public JSGoSpeedList(Context context) {
        this.context = context;
        handler = new Handler();
    }

    @JavascriptInterface
    public void goSpeedListOnAndroid(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, LittleLoanActivity.class);
                ((Activity)context).startActivity(intent);
            }
        });
    }
}
