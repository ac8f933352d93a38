/*
 * Lets a web page open ShareActivity with a title, detail text, link and image url, passed as the
 * extras "title", "detail", "url" and "image_url". The start is posted to a Handler on the
 * constructing thread, and the context has to be an Activity for the cast to work.
 */
package com.iot.glb.ui.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iot.glb.ui.mine.ShareActivity;

public class JSGoShare {
    private Context context;
    private Handler handler;
    public JSGoShare() {
    }
    public JSGoShare(Context context) {
        this.context = context;
        handler = new Handler();
    }


    @JavascriptInterface
    public void goShareOnAndroid(final String title,final String detail,final String url,final String imageUrl){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No value is checked; null or empty strings go into the extras as they are.
                Bundle bundle = new Bundle();
                bundle.putString("title",title);
                bundle.putString("detail",detail);
                bundle.putString("url", url);
                bundle.putString("image_url",imageUrl);
                Intent intent = new Intent(context,ShareActivity.class);
                intent.putExtras(bundle);
                ((Activity)context).startActivity(intent);
            }
        });
    }
}
