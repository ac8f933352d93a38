/*
 * Lets page scripts close the hosting activity: goback posts finish() to the Handler made in the
 * Context constructor, which binds to the creating thread's looper, because script calls arrive
 * off the UI thread.
 */
package com.iot.glb.ui.html;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class JSGoBack {

    private Context context;
    private Handler handler;

    public JSGoBack() {

    }

    public JSGoBack(Context context) {
        this.context = context;
        this.context=context;
        this.handler = new Handler();
    }

    @JavascriptInterface
    public void goback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        });
    }

}
