/*
 * Shows a home link page in a WebView whose scripts can reach objects named organization, speed,
 * creditcard and share. setUpDatas registers those objects with PageBridges, marks the link's URL
 * as trusted and loads it with the member token appended. After that, every navigation is passed
 * to bridges.update before loading, and back steps go through bridges.goBack rather than the
 * WebView. A progress bar follows the load progress, and the title-bar back and the back key close
 * the activity once there is no history.
 */
package com.iot.glb.ui.html;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.pref.UserInfoPref;

public class HomeJumpActivity extends BaseTitleActivity implements View.OnClickListener {
    private WebView web;
    private PageBridges bridges;


    private ProgressBar mProgressBar;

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
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置与Js交互的权限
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
        // PageBridges wraps the WebView, and the script objects are added through it rather than
        // with addJavascriptInterface directly.
        bridges = new PageBridges(web);
        bridges.add(new JSGoOrganization(this), "organization");	//选择组织机构
        bridges.add(new JSGoSpeedList(this), "speed");	// 速贷类别
        bridges.add(new JSGoCreditCard(this), "creditcard");//信用卡申请连接
        bridges.add(new JSGoShare(this), "share");//分享
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            HomeLianjie home = (HomeLianjie) extras.getSerializable("home_lianjie");
            if(home != null) {
                mTitle.setText(home.getTitle());
                String token = UserInfoPref.getInstance().getMemberToken();
                // The URL is trusted without the token, while the loaded address adds it as a
                // query: a link /home with token T loads /home?token=T.
                bridges.trust(home.getUrl());
                web.loadUrl(home.getUrl() + "?token=" + token);
            }
        }
    }
    @Override
    protected void setListenner() {
        web.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // bridges is told of each new URL before the WebView loads it, and true is
                // returned so the WebView never navigates on its own.
                bridges.update(url);
                view.loadUrl(url);
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and sets its progress,
                // so each new load makes it reappear.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web.canGoBack()) {
                    bridges.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    context.finish();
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
        // Any click sent to this activity closes the dialog if one exists and finishes the page.
        if (dialog != null) {
            dialog.dismiss();
        }
        context.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (web.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            bridges.goBack();// 返回前一个页面
        } else {
            context.finish();
        }
        return true;
    }
}
