/*
 * Lets a web page open ActivityASActivity through goSignUp, which posts the start to a Handler
 * created on the constructing thread's Looper instead of running on the JavaScript call's thread;
 * the context must be an Activity for the cast to work.
 */
package com.iot.glb.ui.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iot.glb.ui.activity.ActivityASActivity;

public class JSJump {
    private Context context;
    private Handler handler;
    public JSJump() {
    }
    public JSJump(Context context) {
        this.context = context;
        this.context = context;
        handler = new Handler();
    }

    @JavascriptInterface
    public void goSignUp(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                activity.startActivity(new Intent(activity, ActivityASActivity.class));
            }
        });
    }
}
