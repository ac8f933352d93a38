/*
 * Lets a web page open the loan detail screen for a product by its id. goOrganizationOnAndroid
 * posts to a Handler bound to the constructing thread's Looper. There it builds a Product with
 * that id and a default money value, and passes it in the extras to LittleLoanDetailActivity.
 */
package com.iot.glb.ui.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iot.glb.bean.Product;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;

public class JSGoOrganization {
    private Context context;
    private Handler handler;
    public JSGoOrganization() {
    }
    public JSGoOrganization(Context context) {
        this.context = context;
        handler = new Handler();
    }

    @JavascriptInterface
    public void goOrganizationOnAndroid(final String id){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty or null id opens nothing.
                if (!TextUtils.isEmpty(id)){
                    Bundle bundle = new Bundle();
                    Product product = new Product();
                    product.setId(id);
                    // Money "2000", limit "12" and product_id "0" are fixed; the page supplies
                    // only the id.
                    product.setDefaultmoney("2000");
                    bundle.putParcelable("product",product);
                    bundle.putString("loan_money","2000");
                    bundle.putString("loan_limit","12");
                    bundle.putString("product_id","0");

                    // context must be an Activity, since it is cast to one to start the screen.
                    Intent intent = new Intent(context,LittleLoanDetailActivity.class);
                    intent.putExtras(bundle);
                    ((Activity)context).startActivity(intent);
                }
            }
        });

    }
}
