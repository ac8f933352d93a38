/*
 * Shows a credit card's jump URL in a WebView with a progress bar, titled from the card's remark.
 * onCreate binds the views first because setUpDatas uses webView; setUpDatas then reads the
 * "creditcard" extra and configures and loads the page, and setListenner attaches the clients and
 * the back button. Links open inside the same WebView, and the back key walks its history before
 * closing the screen.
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
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.utils.LogUtil;

import java.util.ArrayList;

public class CreditCardSearchActivity extends BaseTitleActivity implements View.OnClickListener {
	private WebView webView;
	private ProgressBar progressBar;
	private MineCreditCard creditCard;
	/**
	 * Used for debug logging in shouldOverrideUrlLoading; only the first jump URL is added to it.
	 */
	private ArrayList<String> visitedUrls = new ArrayList<String>();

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
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			creditCard = (MineCreditCard) extras.getSerializable("creditcard");
		}
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setAllowContentAccess(true);
		// With no card extra, nothing is loaded and the title text is left as set by the base
		// class.
		if (creditCard != null) {
			String jumpUrl = creditCard.getJumpurl();
			if (!TextUtils.isEmpty(jumpUrl)) {
				webView.loadUrl(jumpUrl);
				visitedUrls.add(jumpUrl);
			}
			String remark = creditCard.getRemark();
			if (!TextUtils.isEmpty(remark)) {
				mTitle.setText(remark);
			} else {
				mTitle.setText("进度查询");
			}
		}
	}

	@Override
	protected void setListenner() {
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.Log.debug("新增后=" + tag, visitedUrls.toString());
				// Returning false lets this WebView load the clicked URL itself instead of handing
				// it to another app.
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100; any lower value shows it again if hidden, so each later
				// navigation shows its progress too.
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
			public void onClick(View v) {
				context.finish();
			}
		});
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		this.webView = (WebView) findViewById(R.id.little_loan_jump);
		this.progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through WebView history and closes the screen only when
		// there is none. Other keys get the default handling.
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			context.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
