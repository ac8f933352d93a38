/*
 * Lets page scripts hand over a credit-card link, and opens CreditCardJumpActivity for it once a
 * successful reply arrives on its handler. goCreditCardOnAndroid stores the url, title and card id
 * on the handler's thread. On msg.what 1 with arg1 1 and response code "0000", handleMessage
 * builds a CreditCard from those fields, adds the reply's "id" as its remark and starts the
 * activity under the "creditcard" key. A failure message shows a toast instead.
 */
package com.iot.glb.ui.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.CreditCard;

import java.util.HashMap;

/**
 * 跳转到信用卡申请
 */
public class JSGoCreditCard {

    private Context context;
    private Handler handler;

    public JSGoCreditCard() {
    }

    public final int MSG_UI_LOAD_SUCCESS = 1;
    public final int MSG_UI_LOAD_FAILE = 2;
    private String url,title;
    private String creditcard;

    public JSGoCreditCard(Context context) {
        this.context = context;
        // new Handler() binds to the looper of the thread running this constructor, so the Context
        // constructor must be called on a thread with a looper, such as the UI thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UI_LOAD_SUCCESS: // 跳转成功
                        switch (msg.arg1) {
                            //跳转信用卡申请
                            case 1:
                                BaseResult jump = (BaseResult) msg.obj;
                                if(jump != null && jump.getResponseCode() != null && jump.getResponseCode().equals("0000")){
                                    Bundle bundle = new Bundle();
                                    CreditCard product = new CreditCard();
                                    product.setUrl(url);
                                    product.setName(title);
                                    product.setId(creditcard);
                                    bundle.putSerializable("creditcard", product);
                                    @SuppressWarnings("unchecked")
                                    HashMap<String, String> map = (HashMap<String, String>) jump.getResult();
                                    // The remark is copied only when the result map has an "id"
                                    // key; otherwise the activity receives a card without one, and
                                    // that is the remark its onPause reports.
                                    if(map.containsKey("id")){
                                        product.setRemark(map.get("id"));
                                    }
                                    Intent intent = new Intent(context, CreditCardJumpActivity.class);
                                    intent.putExtras(bundle);
                                    ((Activity)context).startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MSG_UI_LOAD_FAILE: // 加载失败
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @JavascriptInterface
    public void goCreditCardOnAndroid(final String url, final String title, final String creditcard) {

        // Script calls run on a WebView thread, so the fields are written from the handler's
        // thread, where handleMessage also reads them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty url keeps the previous values, so a later success still opens the last
                // non-empty link.
                if (!TextUtils.isEmpty(url)) {
                    JSGoCreditCard.this.creditcard = creditcard;
                    JSGoCreditCard.this.url = url;
                    JSGoCreditCard.this.title = title;
                }
            }
        });
    }
}
