/*
 * Shows the web page of one notice in a WebView and lets that page call four app features through
 * named JavaScript objects held by PageBridges. The notice's URL is marked trusted before it
 * loads, each later navigation is passed to the bridges before loading in the same view, and back
 * steps go through the bridges until no history is left.
 */
package com.iot.glb.ui.html;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.News;

public class MyNoticeJumpActivity extends BaseTitleActivity implements View.OnClickListener {
    private News product;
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
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry a News object under "news".
        product = (News) bundle.getSerializable("news");
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 自适应webView内容
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        // The bridges wrap this WebView and register four objects under the names organization,
        // speed, creditcard and gohtml before any page loads.
        bridges = new PageBridges(web);
        bridges.add(new JSGoOrganization(this), "organization");
        bridges.add(new JSGoSpeedList(this), "speed");
        bridges.add(new JSGoCreditCard(this), "creditcard");
        bridges.add(new JSGoHtml(this), "gohtml");
        if (product != null) {
            String address = product.getUrl();
            if (!TextUtils.isEmpty(address)) {
                // Only the starting address is passed to trust, and it is passed before loadUrl.
                bridges.trust(address);
                web.loadUrl(address);
            }
        }
        mTitle.setText("消息详情");
    }

    @Override
    protected void setListenner() {
        web.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is reported to the bridges and then loaded in this same WebView;
                // returning true stops the default handling.
                bridges.update(url);
                view.loadUrl(url);
                return true;

            }

        });
        web.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden at 100 and made visible again for any lower value, so it
                // reappears whenever a new load starts.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While WebView history exists, back navigation goes through the bridges;
                // otherwise the screen closes.
                if (web.canGoBack()) {
                    bridges.goBack();
                } else {
                    context.finish();
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        web = (WebView) findViewById(R.id.little_loan_jump);
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog field declared outside this class, if one is set, and then closes
        // the screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        context.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the title back button and is always consumed; other keys fall
        // through to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (web.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            bridges.goBack();// goBack()表示返回WebView的上一页面
        } else {
            context.finish();
        }
        return true;
    }
}
