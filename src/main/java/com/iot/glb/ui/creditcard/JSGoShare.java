/*
 * JavaScript bridge that opens ShareActivity with the title, detail and url given by the page; the
 * start is posted to the Handler made in the constructor.
 */
package com.iot.glb.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iot.glb.ui.mine.ShareActivity;

/**
 * @Title: JSGoShare.java
 * @Package com.iot.glb.ui.creditcard
 * @Description: 网页分享
 */
public class JSGoShare {

    private Context context;

    private Handler handler;

    /**
     * Leaves context and handler null; goShareOnAndroid needs an object built with the Context
     * constructor.
     */
    public JSGoShare() {
    }

    public JSGoShare(Context context) {
        this.context = context;
        // The Handler binds to the looper of the thread that builds this object.
        handler = new Handler();
    }

    @JavascriptInterface
    public void goShareOnAndroid(final String title, final String detail, final String url) {
        // JavascriptInterface calls arrive on a WebView thread, so the activity start is posted to
        // the handler's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("detail", detail);
                bundle.putString("url", url);
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtras(bundle);
                ((Activity) context).startActivity(intent);
            }
        });
    }
}
