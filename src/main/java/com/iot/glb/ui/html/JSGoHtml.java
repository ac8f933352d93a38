/*
 * Lets a web page start a loan application for one product, then sends the user somewhere based on
 * the server's answer. goHtmlOnAndroid is called from page script and posts its work to handler.
 * Without a member token it opens the login screen. Otherwise it stores the page's id, url,
 * clickId, name and useTime in fields and sends an Apply through HttpRequestUtils.loadApply,
 * together with this handler. The handler's MSG_UI_LOAD_SUCCESS case reads those fields back and,
 * by response code, opens a product link, a jump screen or a dialog of other products. The fields
 * hold only the last call's values, so a newer call made before a reply arrives replaces what that
 * reply will use.
 */
package com.iot.glb.ui.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.widght.ProductNoticeDialog;

import java.util.HashMap;
import java.util.List;

public class JSGoHtml {
    private Context context;
    /**
     * Message codes checked in handler; MSG_UI_LOAD_SUCCESS is also handed to loadApply along with
     * handler.
     */
    public final int MSG_UI_LOAD_SUCCESS = 1;
    public final int MSG_UI_LOAD_FAILE = 2;
    private Handler handler;
    /**
     * Values from the last accepted goHtmlOnAndroid call, read by handler when the reply message
     * comes; useTime is already reduced to digits or "0".
     */
    private String id;
    private String url;
    private String name;
    private String clickId;
    private String useTime;
    /**
     * Created on the first "0005" reply and reused after that; its adapter and listeners are set
     * anew on each such reply.
     */
    private ProductNoticeDialog noticeDialog;
    public JSGoHtml(Context context) {
        this.context = context;
        // new Handler() binds to the Looper of the thread running this constructor, so the posted
        // Runnable and the reply handling both run on that thread, which must have a Looper, such
        // as the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UI_LOAD_SUCCESS:
                        BaseResultList resultList = (BaseResultList) msg.obj;
                        Bundle bundle;
                        // Only the exact code "0000" counts as success; a null result or null code
                        // fails every branch below, and nothing happens.
                        boolean isOK = resultList != null && resultList.getResponseCode() != null &&
                                resultList.getResponseCode().equals("0000");
                        if (isOK) {
                            // The product is built from the page's own values, and the page url
                            // goes into company, which is later used as the link.
                            Product product = new Product();
                            product.setId(id);
                            product.setCompany(url);
                            product.setName(name);
                            // useTime was stored as a decimal integer string, "0" when the page
                            // passed none or another text.
                            product.setUsetime(Integer.parseInt(useTime));
                            bundle = new Bundle();
                            if (!TextUtils.isEmpty(id)) {
                                product.setImageclickid(clickId);
                            }
                            bundle.putParcelable("product", product);
                            // The result is read as a map of strings; a server "id" is passed on
                            // in the bundle beside the product, and left out when absent.
                            HashMap<String,String> result = (HashMap<String, String>) resultList.getResult();
                            if (result != null && result.containsKey("id")){
                                bundle.putString("id",result.get("id"));
                            }
                            // When androidtarget is "1", company is opened as a URI through
                            // ACTION_VIEW, and a failed start, such as no app for that URI, is
                            // only printed; otherwise LittleLoanJumpActivity gets the bundle.
                            if ("1".equals(product.getAndroidtarget())){
                                Uri uri = Uri.parse(product.getCompany());
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                Intent intent = new Intent(context, LittleLoanJumpActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        } else if(resultList != null && resultList.getResponseCode() != null &&
                                resultList.getResponseCode().equals("0004")){
                            // Code "0004" does the same as "0000", except the link comes from the
                            // server's "url" entry instead of the page's; with no non-null url,
                            // nothing is opened.
                            HashMap<String,String> result = (HashMap<String, String>) resultList.getResult();
                            Product product = new Product();
                            if (result != null && result.containsKey("url") && result.get("url") != null){
                                bundle = new Bundle();
                                if (!TextUtils.isEmpty(id)) {
                                    product.setImageclickid(clickId);
                                }
                                product.setId(id);
                                product.setCompany(result.get("url"));
                                product.setName(name);
                                product.setUsetime(Integer.parseInt(useTime));
                                if (result != null && result.containsKey("id")){
                                    bundle.putString("id",result.get("id"));
                                }
                                bundle.putParcelable("product", product);
                                if ("1".equals(product.getAndroidtarget())){
                                    Uri uri = Uri.parse(product.getCompany());
                                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                    try {
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    Intent intent = new Intent(context, LittleLoanJumpActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }
                        }else if (resultList != null && resultList.getResponseCode() != null &&
                                resultList.getResponseCode().equals("0005") && resultList.getResultList() != null
                                && resultList.getResultList().getRows() != null){

                            // Code "0005" with rows shows a list of other products: confirming
                            // opens LittleLoanActivity, and picking a row opens that product.
                            final List<ProductDialogBean> rows = resultList.getResultList().getRows();
                            if (noticeDialog == null){
                                noticeDialog = new ProductNoticeDialog(context);
                            }

                            noticeDialog.show();

                            noticeDialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, LittleLoanActivity.class);
                                    context.startActivity(intent);
                                }
                            });

                            // Rows are shown with item_product_dialog, and the same adapter is
                            // read back in the click listener to find the picked bean.
                            ProductDialogAdapter dialogAdapter = new ProductDialogAdapter(rows,context,R.layout.item_product_dialog);
                            noticeDialog.setAdapter(dialogAdapter);
                            noticeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int positon
                                        , long id) {

                                    if (noticeDialog != null){
                                        noticeDialog.dismiss();
                                    }
                                    // The product comes from the picked row (name, company, id and
                                    // phone); no clickId is set here, and useTime is the one
                                    // stored by the last page call.
                                    ProductDialogBean bean = (ProductDialogBean) dialogAdapter.getItem(positon);
                                    Product product = new Product();
                                    product.setName(bean.getName());
                                    product.setCompany(bean.getCompany());
                                    product.setId(bean.getId());
                                    product.setUsetime(Integer.parseInt(useTime));
                                    product.setPhone(bean.getPhone());

                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("product", product);

                                    Intent intent = new Intent(context, LittleLoanJumpActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });
                        }
                        break;
                    case MSG_UI_LOAD_FAILE:
                        // Shows a short "load failed" toast; no stored field or dialog is reset.
                        Toast.makeText(JSGoHtml.this.context,"加载失败"
                                ,Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public JSGoHtml(){}

    /**
     * Called from page script; the body is posted to handler so it runs on the handler's thread
     * rather than the thread the WebView uses for JavaScript calls.
     */
    @JavascriptInterface
    public void goHtmlOnAndroid(final String id, final String url, final String clickId, final String module, final
    String name, final String useTime){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No member token means the user must log in first: the login screen opens with
                // login_from "3", and this call's arguments are dropped, so the page has to call
                // again after login.
                if (TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from","3");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else {
                    // id, url, clickId and module are required, and the call is dropped without
                    // notice if any is empty. name is not checked, and a useTime that is no number
                    // counts as 0.
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(clickId)
                            && !TextUtils.isEmpty(module)){
                        JSGoHtml.this.id = id;
                        JSGoHtml.this.url = url;
                        JSGoHtml.this.clickId = clickId;
                        JSGoHtml.this.name = name;
                        // String.valueOf turns a null useTime into "null", which fails the match,
                        // and the nine-digit cap keeps the later parseInt within int range, so
                        // "45" stays "45" while "1234567890" becomes "0".
                        JSGoHtml.this.useTime = String.valueOf(useTime).matches("\\d{1,9}") ? useTime : "0";
                        // The shared CreditApplication params are reset before this call's module
                        // is put in.
                        CreditApplication.clearData();
                        CreditApplication.putParam("module",module);
                        UserBorrower userBorrower = new UserBorrower();
                        // The borrower carries only the stored user name, as its mobile.
                        userBorrower.setMobile(UserInfoPref.getInstance().getUserName());

                        LoanForm loanForm = new LoanForm();
                        // Amount "3000", term "12" and product type "0" are fixed; only the
                        // product id and module come from the page.
                        loanForm.setLoanamount("3000");
                        loanForm.setLoanlong("12");
                        loanForm.setProducttypeId("0");
                        loanForm.setProductId(id);
                        loanForm.setModule(module);

                        Apply loan = new Apply();
                        loan.setLoanForm(loanForm);
                        loan.setUserBorrower(userBorrower);

                        // The handler and MSG_UI_LOAD_SUCCESS go with the request under the tag
                        // "JSGoHtml"; the handler's success case reads msg.obj as a
                        // BaseResultList.
                        HttpRequestUtils.loadApply(loan,context,handler,"JSGoHtml",MSG_UI_LOAD_SUCCESS);
                    }
                }
            }
        });

    }
}
