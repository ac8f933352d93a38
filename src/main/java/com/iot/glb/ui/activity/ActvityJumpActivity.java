/*
 * Activity that shows a web page from the "home_lianjie" extra in a WebView and registers three
 * JavaScript bridges, named "share", "back" and "jump". URL schemes other than http are handed to
 * other apps. For file uploads from the page, ReWebChomeClient passes a callback to
 * openFileChooserCallBack, which keeps it in uploadCallback and shows a gallery-or-camera dialog.
 * onActivityResult or the dialog's cancel listener then completes that callback exactly once. The
 * back key and the title's back button step back through web history before finishing.
 */
package com.iot.glb.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.JSGoBack;
import com.iot.glb.ui.html.JSGoShare;
import com.iot.glb.ui.html.JSJump;
import com.iot.glb.ui.loan.speed.ReWebChomeClient;

import java.io.File;
import java.net.URISyntaxException;

public class ActvityJumpActivity extends BaseTitleActivity implements View.OnClickListener, ReWebChomeClient.OpenFileChooserCallBack {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Holds the page's pending file-chooser callback until onActivityResult or a cancelled dialog
     * delivers a value, then it is reset to null.
     */
    private ValueCallback uploadCallback;
    /**
     * Path of the photo file the camera was told to write, set in launchCamera and read when the
     * capture result arrives.
     */
    private String cameraImagePath;
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAPTURE = 1;
    /**
     * setUpViews must run before setUpDatas, because the settings and the URL load need webView to
     * be already found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_jump);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);

        //设置支持sessioon
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        setting.setAllowFileAccess(true); // 设置允许访问文件数据
        setting.setSupportZoom(true);//支持放大缩小
        setting.setBuiltInZoomControls(true);//支持缩放
        setting.setUseWideViewPort(true);//将图片调整到适合webview的大小
        setting.setUseWideViewPort(true);// 缩放至屏幕的大小
        setting.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        setting.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true

        // Each bridge object receives this activity; page scripts reach them as window.share,
        // window.back and window.jump.
        JSGoShare mJSShare  = new JSGoShare(this);
        webView.addJavascriptInterface(mJSShare, "share");

        JSGoBack mJSBack  = new JSGoBack(this);
        webView.addJavascriptInterface(mJSBack, "back");

        JSJump mJSJump  = new JSJump(this);
        webView.addJavascriptInterface(mJSJump, "jump");

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            HomeLianjie lianjie = (HomeLianjie) bundle.getSerializable("home_lianjie");
            if(lianjie != null){
                mTitle.setText(lianjie.getTitle());

                // A URL ending in "token=" gets the stored login token appended, for example
                // "...?token=" plus "abc" gives "...?token=abc"; any other URL loads unchanged.
                if (lianjie.getUrl().endsWith("token=")) {
                    webView.loadUrl(lianjie.getUrl() + UserInfoPref.getInstance().getToken());
                }else{
                    webView.loadUrl(lianjie.getUrl());
                }
            }
        }

    }

    @Override
    protected void setListenner() {
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(url.startsWith("intent")){
                    try {
                        // Clearing the component and the selector, and adding BROWSABLE, leaves
                        // the target to apps whose intent filters accept browsable links rather
                        // than a class named in the URI.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(url.startsWith("http") || url.startsWith("https") ) {
                    // "https" URLs already match the "http" prefix, so both load here.
                    view.loadUrl(url);
                }else{
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);//访问起始页面
            }
        });
        // Downloads are not fetched in-app; the URL is handed to whichever app handles ACTION_VIEW
        // for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebChromeClient(new ReWebChomeClient(this, progressBar));
        // This client is set last and replaces the previous one. It hides the bar at 100, and
        // below that it shows the bar if hidden and sets the progress.
        webView.setWebChromeClient(new ReWebChomeClient(this, progressBar){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完成的时候隐藏进度条
                }else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载的时候显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Mirrors onKeyDown: it goes back in web history if possible, otherwise it closes the
        // screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    context.finish();
                }
            }
        });

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        webView = (WebView) findViewById(R.id.little_loan_jump);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    /**
     * Dismisses the inherited dialog if one exists, then closes the activity.
     */
    @Override
    public void onClick(View v) {
        if(dialog != null){
            dialog.dismiss();
        }
        context.finish();
    }

    /**
     * Only the back key is intercepted, and it is always consumed by returning true, even when the
     * screen finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else{
            context.finish();
        }
        return true;
    }

    /**
     * Keeps the callback first so that onActivityResult and the cancel listener can complete it
     * once the user picks a source.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType) {
        uploadCallback = uploadMsg;
        showChooser();
    }

    /**
     * Results arrive only while a callback is pending. Any failure or cancel delivers null so the
     * page's chooser is released. API 21 and above expect a Uri array, older versions a single
     * Uri, and the callback is cleared so a later result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (uploadCallback == null) {
            return;
        }
        Uri result = null;
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE && intent != null) {
            result = intent.getData();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CAPTURE && cameraImagePath != null) {
            // The photo is registered with MediaStore before its file Uri goes back to the page.
            addImageToGallery();
            result = Uri.fromFile(new File(cameraImagePath));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            uploadCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        } else {
            uploadCallback.onReceiveValue(result);
        }
        uploadCallback = null;
    }

    /**
     * Item 0 of R.array.options opens the gallery picker; any other index launches the camera.
     */
    public void showChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择上传方式");
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    Intent pickImagIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickImagIntent.setType("image/*");
                    startActivityForResult(pickImagIntent, REQUEST_PICK_IMAGE);
                }
                else {
                    launchCamera();
                }
            }
        });
        builder.show();
    }

    /**
     * Cancelling the dialog without choosing delivers null, so the page is not left waiting on an
     * unanswered chooser.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if(uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
    }

    /**
     * 开启手机的照相机，获取图片
     */
    public void launchCamera() {
        // Writes the photo to DCIM/browser-photos/<current millis>.jpg, creating the folder if
        // needed. The time-based name gives each capture a new file, and the path is kept for the
        // REQUEST_CAPTURE result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(storageDir.getAbsolutePath() + File.separator + "browser-photos");
        dir.mkdirs();
        cameraImagePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }


    /**
     * Applies the same base settings as setUpDatas and adds a database setting, geolocation stored
     * under the app-private "database" directory, network images, and mixed-content compatibility
     * on API 21 and above.
     */
    @SuppressLint({"NewApi", "JavascriptInterface"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();

        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();

        webSettings.setJavaScriptEnabled(true);
        //设置支持sessioon
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setSupportZoom(true);// 设置是否支持缩放，默认值 true
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false则该WebView不可缩放
        webSettings.setUseWideViewPort(true);// 加载的页面的宽度比手机屏幕宽, 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放大视图。大视图模式也设置合适页面视图
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);

        webSettings.setBlockNetworkImage(false);// 解决图片不显示

        // 以下方法防止混合内容跨域问题
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The WebView is removed from its parent before destroy() and then dropped; one without a
     * parent is left as is.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroy();
    }

    /**
     *
     * 更新相册
     */
    private void addImageToGallery() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, cameraImagePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
