/*
 * Shows a loan product's web page in a WebView, records how long the user stayed and how many
 * pages loaded, and decides what leaving the page does. setUpDatas reads the product from the
 * intent extras and loads its company URL. setListenner routes links by scheme, sends downloads to
 * other apps and passes file-input requests to the chooser dialog. Leaving through the title back
 * button or the back key goes through back(), which either finishes or opens an ExitLoanDialog.
 * The dialog's buttons come back to onClick, and the resulting server replies arrive in
 * handleUiMessage. Every onPause reports the stay time and page count.
 */
package com.iot.glb.ui.html;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvovo.jielema.R;
import com.google.gson.Gson;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.ReWebChomeClient;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.utils.GlobalConf;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.ExitLoanDialog;
import com.iot.glb.widght.ProductNoticeDialog;
import com.iot.glb.widght.WeixinDialog;

import java.io.File;
import java.net.URISyntaxException;

public class LittleLoanJumpActivity extends BaseTitleActivity implements View.OnClickListener, ReWebChomeClient.OpenFileChooserCallBack {
    /**
     * Taken from the "product" extra; when it is absent nothing is loaded, the title is left as it
     * is, and back() falls back to a 60-second threshold.
     */
    private Product product;
    private WebView web;
    private ProgressBar mProgressBar;
    private WeixinDialog weixinDialog;
    /**
     * Filled from the same "category" extra as category below; sent with every exit report, with
     * "1" used when it is null.
     */
    private String remark;
    private ExitLoanDialog dialog;
    /**
     * Set once in onCreate and never reset, so back() and each onPause measure time from creation,
     * not from the last resume.
     */
    private long startTime;
    private ProductNoticeDialog noticeDialog;
    private String id;
    private ProductDialogAdapter dialogAdapter;

    public final int MSG_UI_LOAD_SUCCESS = 1;
    public final int MSG_UI_LOAD_FAILE = 2;
    public final int MSG_UI_LOAD_TEXT = 3;

    private String category;
    private String cache;
    /**
     * Raised on every finished page load and lowered on each in-page back step, never below 1
     * there; onPause reports it as the visited-page count.
     */
    private int count = 0;
    private int autoCount = 0;

    /**
     * Pending file-input callback from the page; it must be answered exactly once (with a value or
     * null) and then cleared. On 5.0+ it takes a Uri[], before that a single Uri.
     */
    private ValueCallback mUploadMessage;
    private String mCameraFilePath; //照相机拍照路径
    private final static int REQUEST_CODE_PICK_IMAGE = 0;//图库选取图片标识符
    private final static int REQUEST_CODE_IMAGE_CAPTURE = 1;//照相获取图片标识符

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_jump);
        startTime = System.currentTimeMillis();
        // Views must be bound first because setUpDatas and setListenner both use web, and
        // setListenner also needs mProgressBar.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_LOAD_SUCCESS://success
                // Only arg1 values 1 and 3 are handled; they match the last argument of the
                // free-text loadUserExit call and of loadSuggestProductData in onClick.
                int index = msg.arg1;
                switch (index) {
                    case 1:
                        BaseResultList result2 = (BaseResultList) msg.obj;
                        // Free-text exit feedback succeeded: the input is cleared and the page
                        // closes. dialog is set here because this request is only sent from the
                        // dialog.
                        if (isSuccessList(result2)) {
                            showToastShort("倾诉成功");
                            dialog.clearInput();
                            context.finish();
                        }
                        break;

                    case 3:
                        hideLoadingDialog();
                        BaseResultList result3 = (BaseResultList) msg.obj;
                        // Suggested products are passed on as JSON only when at least one row came
                        // back; otherwise the user stays on this page and sees a toast.
                        if (isSuccessList(result3)) {
                            ResultList rs = result3.getResultList();
                            if (rs != null && rs.getRows() != null && rs.getRows().size() > 0) {
                                Bundle bundle = new Bundle();
                                Gson gson = GsonUtils.getInstance().getGson();
                                String json = gson.toJson(rs);
                                bundle.putString("product", json);
                                bundle.putString("category", "99");//99不能返回
                                startActivity(LoanSearchResultActivity.class, bundle);
                                context.finish();
                            } else {
                                showToastShort("推荐结果为空");
                            }
                        }
                        break;
                }
                break;

            case MSG_UI_LOAD_FAILE://faile
                // Any failed request ends here, which also hides the loading dialog shown before
                // the suggestion request.
                hideLoadingDialog();
                showToastShort("加载失败");
                break;

        }
    }

    @Override
    protected void setUpDatas() {
        UserInfoPref.getInstance().setFirstLoan(false);
        // Builds a per-launch file name from the current millisecond time inside the global cache
        // directory.
        cache = GlobalConf.cacheDir + File.separator + System.currentTimeMillis() + ".jpg";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("product")) {
            product = bundle.getParcelable("product");
        }
        if (bundle != null && bundle.containsKey("category")) {
            remark = bundle.getString("category");
        }
        if (bundle != null && bundle.containsKey("id")) {
            id = bundle.getString("id");
        }
        if (bundle != null && bundle.containsKey("category")) {
            category = bundle.getString("category");
        }
        // Settings are applied before the first loadUrl so JavaScript and storage are active for
        // the initial page.
        setWebViewSetting();
        if (product != null) {
            String address = product.getCompany();
            if (!TextUtils.isEmpty(address)) {
                web.loadUrl(address);
            }
            String name = product.getName();
            if (!TextUtils.isEmpty(name)) {
                // The title is only touched when a product exists; an empty name falls back to a
                // fixed default.
                mTitle.setText(name);
            } else {
                mTitle.setText("极速贷款");
            }
        }
    }

    @Override
    protected void setListenner() {
        web.setWebViewClient(new WebViewClient() {

            // Every URL is handled here, and true is always returned, so the WebView never
            // navigates by itself. tel links open the dialer, intent links are parsed and started,
            // http and https are reloaded in this WebView, and any other scheme goes to
            // ACTION_VIEW. For example "tel:123" opens the dialer, and "weird:x" is offered to
            // whichever app handles that scheme.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel")) {
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("intent")) {
                    try {
                        // The page-supplied intent loses its explicit component and selector and
                        // gets CATEGORY_BROWSABLE, so the system resolves the target from action,
                        // data and categories instead of a class the page names.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs once per finished load, including pages reached by links and redirects, so
                // count grows with every page the user reaches.
                count++;
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                LogUtil.Log.print(tag,"Cookies = " + CookieStr);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load and the page is not shown; no prompt is
                // offered.
                handler.cancel();
            }
        });

        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved by the WebView; the URL is handed to an external viewer,
                // and a missing handler is only logged.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The custom chrome client gets this activity as its file-chooser callback and the
        // progress bar to update.
        web.setWebChromeClient(new ReWebChomeClient(this, mProgressBar));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void back() {
        long endTime = System.currentTimeMillis();
        // Whole seconds are compared with the product's usetime (60 when there is no product).
        // Because && binds tighter than ||, the page closes directly when the jump type is "99",
        // when the stay is shorter than the threshold, or when category is "3". Example: with
        // usetime 30, a 12-second stay closes at once, while a 45-second stay shows the exit
        // dialog.
        long delTime = endTime - startTime;
        long requEndTime = 60;
        if (product != null) {
            requEndTime = product.getUsetime();
        }
        if (product != null && "99".equals(product.getJumptype()) || delTime / 1000 < requEndTime || "3".equals(category)) {
            context.finish();
        } else {
            // The dialog is built once and reused, and both its confirm and continue buttons
            // report to this activity's onClick.
            if (dialog == null) {
                dialog = new ExitLoanDialog(context,product.getId());
            }
            dialog.show();
            dialog.setConfirmListener(LittleLoanJumpActivity.this);
            dialog.setContinueListener(LittleLoanJumpActivity.this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (null == mUploadMessage) {
                return;
            }
            // A missing intent gives a null Uri, which on 5.0+ is still wrapped in a one-element
            // array.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // for android 5.0+
                mUploadMessage.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessage.onReceiveValue(result);
            }
            // Cleared so a later result or cancel cannot answer the same callback twice.
            mUploadMessage = null;
        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (null == mUploadMessage) {
                return;
            }
            // The captured file is registered in the media store before its file Uri is handed to
            // the page.
            afterOpenCamera();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // for android 5.0+
                mUploadMessage.onReceiveValue(new Uri[]{Uri.fromFile(new File(mCameraFilePath))});
            } else {
                mUploadMessage.onReceiveValue(Uri.fromFile(new File(mCameraFilePath)));
            }
            mUploadMessage = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the exit dialog and the follow-up dialog, both of which register
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.product_all://查看全部
                startActivitywithnoBundle(LittleLoanActivity.class);
                break;
            case R.id.dialog_continue_btn://取消
                if (dialog != null) {
                    dialog.dismiss();
                }

                break;
            case R.id.dialog_confirm_weixin://公众号复制
                if (weixinDialog != null) {
                    weixinDialog.dismiss();
                }
                // The confirm button is expected to carry the product in its tag; with no tag the
                // dialog just closes.
                Product p = (Product) v.getTag();
                if (p != null) {
                    String weixinno = p.getWeixinno();
                    if (TextUtils.isEmpty(weixinno)) {
                        showToastShort("公众号为空");
                    } else {
                        ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        copy.setText(weixinno);
                        showToastShort("复制到剪切板成功");
                    }

                }

                break;

            case R.id.dialog_loan_confirm_btn://确定
                // -1 means nothing is selected. The reported reason is "0" for option 0, "3" for
                // option 2 and "5" for option 3, while option 4 sends the typed text instead of a
                // number.
                int index1 = dialog.getSelectedIndex();
                if (index1 == -1) {
                    showToastShort("请选择一个选项");
                } else if (index1 == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Reported with request code 2, which handleUiMessage has no case for, so the
                    // page closes without waiting for the reply.
                    HttpRequestUtils.loadUserExit(product.getId(), "" + index1, remark == null ? "1" : remark, id, context, mUiHandler, tag, 2);
                    context.finish();

                } else if (index1 == 1) {//极速贷款
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String token = UserInfoPref.getInstance().getMemberToken();
                    // Without a member token the user is sent to login with login_from "3". With a
                    // token, an empty grouptype opens the full list, and otherwise suggestions are
                    // requested and handled by case 3 in handleUiMessage.
                    if (TextUtils.isEmpty(token)) {
                        Bundle b = new Bundle();
                        b.putString("login_from", "3");
                        startActivity(LoginActivity.class, b);
                    } else {
                        String grouptype = product.getGrouptype();
                        if (TextUtils.isEmpty(grouptype)) {
                            startActivitywithnoBundle(LittleLoanActivity.class);
                        } else {
                            showLoadingDialog();
                            HttpRequestUtils.loadSuggestProductData(product.getGrouptype(), context, mUiHandler, tag, 3);
                        }

                    }
                } else if (index1 == 2) {//公众号
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Reports reason "3" and then stays open to show how to reach the product. If
                    // there is no weixinno, the product phone is dialled when one is set.
                    HttpRequestUtils.loadUserExit(product.getId(), "" + (index1 + 1), remark == null ? "1" : remark, "", context, mUiHandler, tag, 2);
                    try {
                        if (!TextUtils.isEmpty(product.getWeixinno())) {//如果没公众号就直接打开电话
                            if (weixinDialog == null) {
                                weixinDialog = new WeixinDialog(context);
                            }
                            weixinDialog.show();
                            weixinDialog.setConfirmListener(this);
                            weixinDialog.setProduct(product);
                            weixinDialog.setFirstTip("方法1:打开" + product.getName() + "APP直接查询");
                            weixinDialog.setSecondTip("方法2:复制" + product.getName() + "微信公众号,关注后向客服咨询");
                        } else {
                            if (!TextUtils.isEmpty(product.getPhone()))
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + product.getPhone())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (index1 == 3) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Option 3 reports reason "5" and closes at once.
                    HttpRequestUtils.loadUserExit(product.getId(), "" + (index1 + 2), remark == null ? "1" : remark, "", context, mUiHandler, tag, 2);
                    context.finish();
                } else if (index1 == 4) {//其他
                    // The dialog stays open until the reply reaches case 1, which clears the input
                    // and finishes; empty text is refused before any request.
                    String opinion = dialog.getInputText();
                    if (TextUtils.isEmpty(opinion)) {
                        showToastShort("请输入倾诉内容");
                    } else {
                        HttpRequestUtils.loadUserExit(product.getId(), opinion, remark == null ? "1" : remark, "", context, mUiHandler, tag, 1);
                    }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history, lowering count but keeping it at least 1. With
        // no history left it applies the same exit rule as the title button, and the key is always
        // consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (web.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            count--;
            if (count < 1) {
                count = 1;
            }
            web.goBack();// goBack()表示返回WebView的上一页面
        } else {
            back();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends a report on every pause, so one visit can produce several reports, each counting
        // seconds from onCreate. The click id prefers imageclickid, falls back to the product id,
        // and stays empty without a product; free, rid and iplocation are always sent empty.
        long endTime = System.currentTimeMillis();
        long delTime = endTime - startTime;
        String free = "";
        String rid = "";
        String iplocation = "";
        String clickId = "";
        if (product != null && !TextUtils.isEmpty(product.getImageclickid())) {
            clickId = product.getImageclickid();
        } else if (product != null) {
            clickId = product.getId();
        }
        HttpRequestUtils.loadJumpJigou("" + delTime / 1000, free, rid, clickId, "" + count, iplocation, context, mUiHandler, tag, 0);

    }


    /**
     * 网页请求上传文件时回调，弹出选择上传方式
     *
     * @param uploadMsg
     */
    @Override
    public void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType) {
        // Stores the callback first so the chooser result, camera result or cancel listener can
        // answer it.
        mUploadMessage = uploadMsg;
        showOptions();
    }

    /**
     * Item 0 opens an image picker; any other item starts the camera. Dismissing the dialog
     * without choosing goes to ReOnCancelListener.
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择上传方式");
        builder.setItems(R.array.options,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_GET_CONTENT);
                            i.setType("image/*");
                            startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
                        } else {
                            launchCamera();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Answers the pending callback with null when the options dialog is cancelled, so the page's
     * file input can be used again.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        web = (WebView) findViewById(R.id.little_loan_jump);
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    public void launchCamera() {
        // Writes to DCIM/browser-photos/<current millis>.jpg. The path is kept in mCameraFilePath
        // because onActivityResult needs it to build the Uri it returns.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
        File dir = new File(storageDir.getAbsolutePath() + File.separator + "browser-photos");
        dir.mkdirs();
        mCameraFilePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

        Uri mCamreaTempFileUri = Uri.fromFile(new File(mCameraFilePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCamreaTempFileUri);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    private void setWebViewSetting() {
        // Enables JavaScript, DOM and database storage, and zoom, with caching off. Geolocation
        // uses the app-private "database" directory.
        WebSettings webSettings = web.getSettings();
        webSettings.setDatabaseEnabled(true);
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 自适应webView内容
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        // 开启地理位置相关
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        // 开启http https混合模式
        webSettings.setBlockNetworkImage(false);
        // Mixed-content mode only exists from API 21, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    //拍照成功后处理事件
    private void afterOpenCamera() {
        // Adds a media-store row pointing at the captured JPEG path so the photo appears in the
        // device's image collection.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, mCameraFilePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

}
