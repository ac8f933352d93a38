/*
 * Hosts a credit-card application page in a WebView, built from the CreditCard passed under the
 * "creditcard" extra, and reports how the visit ended. setUpDatas configures the WebView and loads
 * the card URL. setListenner sends link clicks to the dialer, to external apps or back into the
 * same WebView, and gives the back button and the back key one shared exit rule based on time
 * spent on the page. onPause sends the time spent and the count field, which rises with each
 * finished page load and falls with each WebView back step. Exit-dialog answers go through onClick
 * to HttpRequestUtils, whose replies return through handleUiMessage, and file inputs in the page
 * are served by a gallery pick or a camera capture that onActivityResult answers.
 */
package com.iot.glb.ui.html;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.speed.ReWebChomeClient;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.ExitLoanDialog;
import com.iot.glb.widght.ProductNoticeDialog;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡申请跳转页面
 */
public class CreditCardJumpActivity extends BaseTitleActivity implements View.OnClickListener,ReWebChomeClient.OpenFileChooserCallBack{
    private WebView web;

    private ProgressBar mProgressBar;
    /*
    * 跳转页产品实体
    * */
    private CreditCard product;
    /*
    * 记入页面开始的时间戳
    * */
    private long startTime;
    /*
    * 关闭页面的对话框
    * */
    private ExitLoanDialog dialog;

    private String cache;
    private File mTempImageFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_jump);
        // Taken before the page loads; the back paths compare against it in whole seconds, and
        // onPause reports the elapsed seconds.
        startTime = System.currentTimeMillis();
        // setUpViews must run first, because setUpDatas and setListenner both use the web and
        // mProgressBar it looks up.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Values of msg.what in handleUiMessage; arg1 then tells which request is answering.
     */
    public final int MSG_UI_LOAD_SUCCESS = 1;
    public final int MSG_UI_LOAD_FAILE = 2;
    /**申请推荐*/
    ProductNoticeDialog noticeDialog;
    ProductDialogAdapter dialogAdapter;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every reply, success or failure, closes the loading dialog before it is dispatched.
        hideLoadingDialog();
        switch (msg.what) {
            case MSG_UI_LOAD_SUCCESS: // 加载成功
                switch (msg.arg1) {
                    // The free-text exit option in onClick sends its request with 1 as the last
                    // argument, and this branch closes the page only once that submission
                    // succeeds.
                    case 1: // 倾诉提交结果
                        BaseResultList status = (BaseResultList) msg.obj;
                        if (isSuccessList(status)) {
                            showToastShort("倾诉成功");
                            context.finish();
                        }
                        break;
                    case 3:{ // 推荐产品
                        BaseResultList tag = (BaseResultList) msg.obj;
                        // Recommendations are shown only for response code "0005" with a non-null
                        // row list; any other reply leaves the page unchanged.
                        if(tag != null && tag.getResponseCode() != null && tag.getResponseCode().equals("0005")){
                            if(tag.getResultList() != null && tag.getResultList().getRows() != null){
                                final List datas = tag.getResultList().getRows();
                                // The dialog is created once and reused, while a new adapter is
                                // built for every reply so it holds the latest rows.
                                if(noticeDialog == null){
                                    noticeDialog = new ProductNoticeDialog(context);
                                }
                                noticeDialog.show();
                                noticeDialog.refresh();
                                noticeDialog.setTitle("推荐您选择以下产品");
                                dialogAdapter = new ProductDialogAdapter(datas,context, R.layout.item_product_dialog);
                                noticeDialog.setAdapter(dialogAdapter);
                                noticeDialog.setItemClickListener(new AdapterView.OnItemClickListener(){
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if(noticeDialog != null){
                                            noticeDialog.dismiss();
                                        }
                                        // The chosen item's company value becomes the URL of the
                                        // next page, so picking a product opens a fresh instance
                                        // of this activity on that URL and closes this one.
                                        ProductDialogBean pro = (ProductDialogBean) dialogAdapter.getItem(position);
                                        CreditCard car = new CreditCard();
                                        car.setName(pro.getName());
                                        car.setUrl(pro.getCompany());
                                        car.setId(pro.getId());
                                        car.setPhone(pro.getPhone());


                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("creditcard", car);
                                        startActivity(CreditCardJumpActivity.class, bundle);
                                        context.finish();
                                    }
                                });
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case MSG_UI_LOAD_FAILE: // 加载失败
                showToastShort("加载失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        // Assumes the intent carries extras; the back button, the back key and onPause all read
        // this product, so it is expected to be present.
        product = (CreditCard) getIntent().getExtras().getSerializable("creditcard");
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置与Js交互的权限
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setSupportZoom(true);// 设置可以缩放
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。
		/*
		 * 关键代码，设置前端加载内容的大小，可以使页面的大小适配手机屏幕。
		 * 假设服务器返回的html文档内容结构上没有根据手机尺寸响应式布局，双指操作才能放大缩小页面。 添加如下语句后，文档将会自适应手机屏幕大小
		 */
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        // Exposes a JSGoShare object to page scripts under the name share.
        web.addJavascriptInterface(new JSGoShare(this), "share");//分享
        if (product != null) {
            String url = product.getUrl();
            // With an empty URL nothing is loaded, but the title is still set below.
            if (!TextUtils.isEmpty(url)) {
                web.loadUrl(url);
                loadHistoryUrls.add(url);
            }
            String title = product.getName();
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }else {
            	mTitle.setText("信用卡申请");
            }
        }
    }

    @Override
    protected void setListenner() {
        web.setWebViewClient(new WebViewClient() {
            // Every navigation is decided here, and true is always returned so the WebView never
            // follows a link by itself: tel links open the dialer, intent links are launched as
            // apps, http and https are loaded in this WebView, and anything else, for example a
            // mailto: link, is handed to ACTION_VIEW.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel")) { //直接打电话
                    try {
                        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("intent")) {//解析Intent uri
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding the browsable category and clearing the component and, from API
                        // 15, the selector means the page cannot name a specific activity; the
                        // system resolves the intent only among activities that accept browsable
                        // links.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) { //http url
                    view.loadUrl(url);
                } else { //scheme url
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Counts each completed page load; onKeyDown lowers it on each history step, and
                // onPause reports it.
                count++;
                LogUtil.Log.log(tag, "count数量===" + count);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any page with a certificate error fail to load instead of
                // proceeding.
                handler.cancel();
            }
        });
        web.setDownloadListener(new DownloadListener() {
            // Downloads are not saved by the WebView; the URL is passed to whatever app handles
            // ACTION_VIEW for it.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The activity is passed as the file-chooser callback, so file inputs in the page lead to
        // openFileChooserCallBack.
        web.setWebChromeClient(new ReWebChomeClient(this, mProgressBar));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Elapsed time is truncated to whole seconds before the comparison with
                // getUsetime(). With a usetime of 30, leaving after 12.8 s gives 12 and closes the
                // page at once, while leaving after 45 s shows the exit survey.
                long use = System.currentTimeMillis() - startTime;
                if(use / 1000 < product.getUsetime()){
                    context.finish();
                }else{
                    // The exit dialog is built once per activity, and its notices and listeners
                    // are set again on every show.
                    if(dialog == null){
                        dialog = new ExitLoanDialog(context,product.getId());
                    }
                    dialog.show();
                    dialog.setApplySuccessNotice();
                    dialog.setQuitNotice();
                    dialog.setConfirmListener(CreditCardJumpActivity.this);
                    dialog.setContinueListener(CreditCardJumpActivity.this);
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        web = (WebView) this.findViewById(R.id.little_loan_jump);
        mProgressBar = (ProgressBar) this.findViewById(R.id.myProgressBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_loan_confirm_btn:{
                /*
                * 确定为退出页面
                * */
                int selectedIndex = dialog.getSelectedIndex();
                // -1 means no option is chosen; the dialog stays open until one is.
                if(selectedIndex == -1){
                    showToastShort("请选择一个选项");
                    return;
                }
                //申请成功
                if(selectedIndex == 0){
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    context.finish();
                    // Index 0 is reported with the value "0" and the page closes without waiting
                    // for the reply.
                    HttpRequestUtils.loadUserExit(product.getId(),selectedIndex + "","2","",context, mUiHandler, tag, 2);
                    return;
                }
                //还在审核中
                if(selectedIndex == 1){
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    // Index 1 closes the page without sending any report.
                    context.finish();
                    return;
                }
                //未申请，电话中心
                if(selectedIndex == 2){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Index 2 reports "2" and then opens the dialer on the product's phone number,
                    // falling back to a fixed number when none is set.
                    HttpRequestUtils.loadUserExit(product.getId(), selectedIndex + "", "2", "", context, mUiHandler, tag, 2);
                    try {
                        String phone ;
                        if(TextUtils.isEmpty(product.getPhone())){
                            phone = "400-0000-000";
                        }else {
                            phone = product.getPhone();
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
		            context.finish();
                    return;
                }
                //曾申请过，未收到短信
                //曾申请过，未收到金额
                if(selectedIndex == 3){
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    // Index 3 is sent shifted by two, so the server receives "5" rather than "3".
                    HttpRequestUtils.loadUserExit(product.getId(),(selectedIndex + 2) + "","2","",context, mUiHandler, tag, 2);
                    context.finish();
                    return;
                }
                //其他
                if(selectedIndex == 4){
                    // Index 4 sends the typed text itself as the value and leaves the page open;
                    // the page closes only when handleUiMessage sees a successful reply with arg1
                    // 1.
                    String content = dialog.getInputText();
                    if(TextUtils.isEmpty(content)){
                        showToastShort("请输入倾诉内容");
                        return;
                    }
                    HttpRequestUtils.loadUserExit(product.getId(),content,"2","",context, mUiHandler, tag, 1);
                    return;
                }
                // Any other index falls through without closing the dialog.
                break;
            }
            case R.id.dialog_continue_btn:
                /*
                * 继续按钮
                * */
                if (dialog != null) {
                    // Continue only dismisses the dialog, so the user stays on the page.
                    dialog.dismiss();
                }
                break;

        }
    }


    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    /**
     * Page counter reported by onPause; it starts at zero and moves with page loads and history
     * steps, so it can differ from the number of distinct pages seen.
     */
    private int count = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (web.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Each history step lowers the counter by one before the WebView goes back.
            count--;
            web.goBack();// 返回前一个页面
        } else {
            // With no history left, the same time rule as the title-bar back button decides
            // between closing at once and showing the exit dialog.
            long use = System.currentTimeMillis() - startTime;
            if(use / 1000 < product.getUsetime()){
                context.finish();
            }else{
                if(dialog == null){
                    dialog = new ExitLoanDialog(context,product.getId());
                }
                dialog.show();
                dialog.setApplySuccessNotice();
                dialog.setQuitNotice();
                dialog.setConfirmListener(CreditCardJumpActivity.this);
                dialog.setContinueListener(CreditCardJumpActivity.this);
            }
        }
        // Back is always consumed here, so the default finish never runs.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sent on every pause, not only on exit, so a user who switches apps and returns produces
        // several reports, each with the total seconds since onCreate and the current count.
        long time = System.currentTimeMillis() - startTime;
        HttpRequestUtils.loadJumpCreditCardTimeData(product.getRemark(), "" + (time/1000), "" + count, context, mUiHandler, tag, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The upload callback is answered once per request; every branch below passes a value or
        // null and then clears mUploadMessage, so the page's file input is not left waiting.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (mUploadMessage != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result == null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else {
                    // From API 21 the WebView's callback expects a Uri array; the older
                    // file-chooser hooks take a single Uri.
                    if(Build.VERSION.SDK_INT >= 21){
                        mUploadMessage.onReceiveValue(new Uri[]{result});
                    }else{
                        mUploadMessage.onReceiveValue(result);
                    }
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (mUploadMessage != null) {
                // The captured photo is registered with MediaStore before its file Uri is returned
                // to the page.
                afterOpenCamera();
                if (TextUtils.isEmpty(mCameraFilePath)) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else {
                    if(Build.VERSION.SDK_INT >= 21){
                        mUploadMessage.onReceiveValue(new Uri[]{Uri.fromFile(new File(mCameraFilePath))});
                    }else{
                        mUploadMessage.onReceiveValue(Uri.fromFile(new File(mCameraFilePath)));
                    }
                    mUploadMessage = null;
                }
            }
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * Raw-typed because it holds either the Uri or the Uri[] callback depending on API level; set
     * by openFileChooserCallBack and cleared after each answer.
     */
    private ValueCallback mUploadMessage;

    /**
     * Closing the choice dialog without picking answers the page with null, the same as a
     * cancelled pick.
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


    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    @Override
    public void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType) {
        // The accept type is not used; the choice is always between gallery images and the camera.
        mUploadMessage = uploadMsg;
        showOptions();
    }

    public void showOptions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new ReOnCancelListener());
		builder.setTitle("选择上传方式");
		builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 picks an image from local content; any other item launches the camera.
				if (which == 0) {// 本地选取
					Intent pickImageIntent = new Intent();
					pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
					pickImageIntent.setType("image/*");
					startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
				} else {
					launchCamera();
				}
			}
		});
		builder.show();
    }

    private String mCameraFilePath;

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mediaStorageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File mediaFile = new File(mediaStorageDir.getAbsolutePath()
                + File.separator + "browser-photos");
        // Creates the folder if it does not yet exist.
        mediaFile.mkdirs();
        // A new name is built for each capture from the current time, as
        // DCIM/browser-photos/<millis>.jpg, and kept in mCameraFilePath because the camera result
        // may carry no data when EXTRA_OUTPUT is set.
        mCameraFilePath = mediaFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(mCameraFilePath)));
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    private void afterOpenCamera() {
        try {
            ContentValues image = new ContentValues();
            // Writing the file path and JPEG type adds a MediaStore row so the photo shows up in
            // the gallery; failures are only logged.
            image.put(MediaStore.Images.Media.DATA, mCameraFilePath);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
