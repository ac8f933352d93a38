/*
 * Shows a web page in a WebView, taking its URL from the company field and its title from the name
 * of the Product extra; the title falls back to "进度查询" when the name is empty. The progress bar
 * follows WebChromeClient progress and hides at 100. Links open inside the same WebView because
 * shouldOverrideUrlLoading returns false. The back key walks the page history before finishing,
 * while the title-bar back button finishes at once.
 */
package com.iot.glb.ui.mine.loan;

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
import com.iot.glb.bean.Product;
import com.iot.glb.utils.LogUtil;

import java.util.ArrayList;

/**
 * 探出web页面
 *
 */
public class ScheduleJumpActivity extends BaseTitleActivity implements View.OnClickListener {
	private WebView webView;
	private ProgressBar progressBar;
	private Product product;
	/**
	 * Only the first URL is ever added; the list is logged on each navigation.
	 */
	private ArrayList<String> loadedUrls = new ArrayList<String>();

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
		// The intent must carry extras, or getExtras() returns null and this line throws.
		product = (Product) getIntent().getExtras().getParcelable("product");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowContentAccess(true);

		// With no product, nothing loads and the title keeps whatever the base set.
		if (product != null) {
			String url = product.getCompany();
			if (!TextUtils.isEmpty(url)) {
				webView.loadUrl(url);
				loadedUrls.add(url);
			}
			String title = product.getName();
			if (!TextUtils.isEmpty(title)) {
				mTitle.setText(title);
			} else {
				mTitle.setText("进度查询");
			}
		}
	}

	@Override
	protected void setListenner() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.Log.log("新增后=" + tag, loadedUrls.toString());
				// Returning false lets the WebView load the link itself instead of handing it to
				// another app.
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					// The bar is shown again when a new page starts loading after an earlier one
					// finished.
					if (View.GONE == progressBar.getVisibility())
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button finishes even when the WebView has history, unlike the back key.
				context.finish();
			}
		});
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		webView = (WebView) findViewById(R.id.little_loan_jump);
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 设置回退 覆盖默认后退按钮的作用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through the WebView history; otherwise the activity
		// finishes. Other keys get the default handling.
		if (webView.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			context.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
