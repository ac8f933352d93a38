/*
 * Web page screen that reads the "url" and "category" extras. It enables JavaScript and DOM
 * storage, registers five JavaScript bridge objects through PageBridges, hands the start url to
 * bridges.trust and loads the page. The category chooses the title, and category "1" also adds an
 * appname and the member token to the url. Links open inside the WebView after bridges.update, and
 * both the title back button and the back key step back through bridges.goBack until no history is
 * left.
 */
package com.iot.glb.ui.creditcard;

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
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.JSGoCreditCard;
import com.iot.glb.ui.html.JSGoHtml;
import com.iot.glb.ui.html.JSGoOrganization;
import com.iot.glb.ui.html.JSGoSpeedList;
import com.iot.glb.ui.html.PageBridges;

public class CreditGuideActivity extends BaseTitleActivity implements View.OnClickListener {

    private WebView webView;
    private PageBridges bridges;

    private ProgressBar progressBar;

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
        // Runs after setUpViews, because webView comes from findViewById there.
        WebSettings settings = webView.getSettings();
        //允许js代码
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //设置webview缩放
        settings.setSupportZoom(true);
        //设置内置的缩放控件。
        settings.setBuiltInZoomControls(true);
        //将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        bridges = new PageBridges(webView);
        bridges.add(new JSGoOrganization(this), "organization");
        bridges.add(new JSGoSpeedList(this), "speed");
        bridges.add(new JSGoCreditCard(this), "creditcard");
        bridges.add(new JSGoHtml(this), "gohtml");
        // The share bridge registered here is the JSGoShare class from the ui.html package, not
        // the one in this package.
        bridges.add(new com.iot.glb.ui.html.JSGoShare(this), "share");
        // The intent must carry extras holding "url"; with no extras at all, getExtras returns
        // null and the next call throws.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        bridges.trust(url);
        String title = bundle.getString("category");
        if(!TextUtils.isEmpty(title) && "1".equals(title)) {
            mTitle.setText("攻略");
            // Adds the query with "?", so the url passed in is expected to have no query string of
            // its own.
            webView.loadUrl(url + "?appname=现金贷android&token=" + UserInfoPref.getInstance().getMemberToken());
        }else if("2".equals(title)) {
            mTitle.setText("办卡送礼");
            webView.loadUrl(url);
        }else if("3".equals(title)) {
            mTitle.setText("申请信用卡");
            webView.loadUrl(url);
        }else if("4".equals(title)) {
            mTitle.setText("攻略");
            webView.loadUrl(url);
        }else if(!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            webView.loadUrl(url);
        }else {
            // A null or empty category falls back to this default title.
            mTitle.setText("我能贷多少");
            webView.loadUrl(url);
        }
    }

    @Override
    protected void setListenner() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // bridges.update runs before the load, and returning true stops the WebView from
                // handling the url a second time.
                bridges.update(url);
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets its
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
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
        webView = (WebView) findViewById(R.id.little_loan_jump);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    /**
     * Click handler for this activity as listener: dismisses the base dialog if one is showing,
     * then finishes.
     */
    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        context.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history goes back through bridges.goBack; back without history finishes.
        // Both return true, and every other key goes to the default handling.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            bridges.goBack();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            context.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
