/*
 * Shows a web page for one home link passed in as a serialized HomeLianjie argument, puts the
 * link's title in the title bar and loads the link with the stored member token added as a query
 * parameter. newInstance packs the link into the fragment arguments. setUpWebView configures the
 * WebView, registers three JavaScript bridge objects through PageBridges, marks the link as
 * trusted and loads it. setUpListeners keeps in-page navigation inside the same WebView and drives
 * the progress bar. A click dismisses any open dialog and finishes the host activity.
 */
package com.iot.glb.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.JSGoCreditCard;
import com.iot.glb.ui.html.JSGoOrganization;
import com.iot.glb.ui.html.JSGoSpeedList;
import com.iot.glb.ui.html.PageBridges;

public class HomeJumpFragment extends BaseTitleFragment implements View.OnClickListener {
	
	private WebView webView;
	private PageBridges bridges;
	private ProgressBar progressBar;

	@Override
	protected void onTitleRightClick() {


	}

	@Override
	public View createView(LayoutInflater inflater) {
		// webView and progressBar are looked up before super.createView runs, so both fields are
		// already set when the base class continues with the root view.
		rootView = inflater.inflate(R.layout.activity_little_loan_jump, null);
		webView = (WebView) rootView.findViewById(R.id.little_loan_jump);
		progressBar = (ProgressBar) rootView.findViewById(R.id.myProgressBar);	
		super.createView(inflater);
		return rootView;
	}

	@Override
	protected void setUpWebView(Bundle savedInstanceState) {
		// The left title button is hidden, so this screen offers no back button in its title bar.
		titleLeft.setVisibility(View.GONE);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置能够运行javascript 
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setUseWideViewPort(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		settings.setAllowContentAccess(true);
		// The bridge objects are registered under the names "organization", "speed" and
		// "creditcard", each built with the host activity.
		bridges = new PageBridges(webView);
		bridges.add(new JSGoOrganization(activity),"organization");
        bridges.add(new JSGoSpeedList(activity),"speed");
        bridges.add(new JSGoCreditCard(activity),"creditcard");
        
		// If there are no arguments or the link is null, nothing is loaded and the title keeps its
		// default text.
		Bundle bundleArgs = getArguments();
        if(bundleArgs != null){
        	HomeLianjie jie = (HomeLianjie) bundleArgs.getSerializable("home_lianjie");
        	if(jie != null){
        		String token = UserInfoPref.getInstance().getMemberToken();
        		// trust receives the bare link, while loadUrl gets the link with the token
        		// appended. For example, link U and token T load "U?token=T".
        		bridges.trust(jie.getUrl());
        		webView.loadUrl(jie.getUrl() + "?token=" + token);
        		titleText.setText(jie.getTitle());
        	}
        }
	}
	
	/**
	 * 初始化
	 * @param jie
	 * @return
	 */
	public static HomeJumpFragment newInstance(HomeLianjie jie) {
		HomeJumpFragment fragment = new HomeJumpFragment();
		Bundle args = new Bundle();
		args.putSerializable("home_lianjie", jie);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * 设置监听
	 */
	@Override
	protected void setUpListeners(){
		// 设置WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation first passes the new URL to the bridges and then loads it in
				// this same WebView. Returning true tells the WebView that the app has handled the
				// load itself.
				bridges.update(url);
				view.loadUrl(url);
				return true;
			}

		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value, such as 10 when the next page starts,
				// shows the bar again and sets it to that percentage.
				if(newProgress == 100){
					progressBar.setVisibility(View.GONE);
				}else {
					if (View.GONE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					
					progressBar.setProgress(newProgress);
				}
				
				
				super.onProgressChanged(view, newProgress);
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		// dialog may be null when no dialog was shown, so it is checked before dismiss.
		if(dialog != null){
			dialog.dismiss();
		}
		
		activity.finish();
	}
}
