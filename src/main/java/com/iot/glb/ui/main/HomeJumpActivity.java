/*
 * Hosts a web page named by a HomeLianjie extra, loading its URL with the member token appended.
 * Four JavaScript bridge objects are registered through PageBridges. tel:, intent:, http(s) and
 * other links are routed to the dialer, external apps or the same WebView. Back handling goes
 * through bridges.goBack while history exists. Page file uploads arrive through
 * openFileChooserCallBack. A dialog then offers the gallery or the camera, and onActivityResult
 * passes the chosen Uri back through the stored callback, as an array on API 21 and up.
 */
package com.iot.glb.ui.main;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ProgressBar;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.creditcard.JSGoShare;
import com.iot.glb.ui.html.JSGoCreditCard;
import com.iot.glb.ui.html.JSGoOrganization;
import com.iot.glb.ui.html.JSGoSpeedList;
import com.iot.glb.ui.html.PageBridges;
import com.iot.glb.ui.loan.speed.ReWebChomeClient;

import java.io.File;
import java.net.URISyntaxException;

public class HomeJumpActivity extends BaseTitleActivity implements View.OnClickListener, ReWebChomeClient.OpenFileChooserCallBack {

	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Set by openFileChooserCallBack and cleared after every delivery, whether a result, a cancel
	 * or a null. Each upload request therefore gets exactly one value.
	 */
	private ValueCallback uploadCallback;

	private File photoFile;
	/**
	 * Set by launchCamera just before the camera starts and read when REQUEST_CAMERA returns.
	 */
	private String photoPath;
	private String acceptType;
	private PageBridges bridges;

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
	 */
	private static final int REQUEST_FILE_CHOOSER = 0;
	private static final int REQUEST_CAMERA = 1;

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
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
        /* 设置使用dom storage api */
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setSupportZoom(true);// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);// 支持缩放
		webSettings.setUseWideViewPort(true); //自适应屏幕大小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true

		// Each object is exposed to page scripts under the given name through the bridges wrapper.
		bridges = new PageBridges(webView);
		bridges.add(new JSGoOrganization(this), "organization");
		bridges.add(new JSGoSpeedList(this), "speed");
		bridges.add(new JSGoCreditCard(this), "creditcard");
		bridges.add(new JSGoShare(this), "share");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			HomeLianjie lianjie = (HomeLianjie) bundle.getSerializable("home_lianjie");
			if (lianjie != null) {
				mTitle.setText(lianjie.getTitle());
				String token= UserInfoPref.getInstance().getMemberToken();
				// The start URL goes to bridges.trust before loading; later http(s) navigations go
				// through bridges.update.
				bridges.trust(lianjie.getUrl());
				// The token is added as a query parameter, for example a URL ending "/page" loads
				// as "/page?token=abc".
				webView.loadUrl(lianjie.getUrl() + "?token=" + token);
			}
		}
	}

	@Override
	protected void setListenner() {
		webView.setWebViewClient(new WebViewClient() {


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Prefixes are tested in order: tel, intent, http, then anything else. Returning
				// true in every case means the WebView never navigates on its own, so http links
				// are loaded explicitly after bridges.update.
				if (url.startsWith("tel")) {
					try {
						Intent dialIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						startActivity(dialIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("intent")) {
					try {
						// The explicit component and selector are cleared and BROWSABLE is added,
						// so the parsed intent resolves only to activities that accept
						// browser-launched intents. The selector exists from API 15.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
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
				} else if (url.startsWith("http") || url.startsWith("https")) {
					bridges.update(url);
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
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so such pages do not display.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		// Downloads are not handled in-app; the URL goes to whatever activity handles ACTION_VIEW.
		webView.setDownloadListener(new DownloadListener() {
			@Override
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
		webView.setWebChromeClient(new ReWebChomeClient(this, progressBar));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back moves through page history while it exists and closes the screen only at
				// the first page.
				if(webView.canGoBack()){
					bridges.goBack();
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

	@Override
	public void onClick(View v) {
		// dialog is inherited from the base class and may be null; it is dismissed before
		// finishing.
		if (dialog != null) {
			dialog.dismiss();
		}
		context.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Other keys keep default handling; Back is always consumed, going back in history or
		// finishing.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			bridges.goBack();
		} else {
			context.finish();
		}
		return true;
	}

	/**
	 * 处理文件选择的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A successful gallery pick. Null data still delivers null, so the page's upload request
		// is answered.
		if (requestCode == REQUEST_FILE_CHOOSER && resultCode == RESULT_OK) {
			if (null != uploadCallback) {
				Uri result = null;

				if (null != intent && RESULT_OK == resultCode) {
					result = intent.getData();
				}

				if (result == null) {
					uploadCallback.onReceiveValue(null);
					uploadCallback = null;
				} else {
					// >=5.0
					if (Build.VERSION.SDK_INT >= 21) {
						uploadCallback.onReceiveValue(new Uri[]{result});
						uploadCallback = null;
					} else {
						// <5.0
						uploadCallback.onReceiveValue(result);
						uploadCallback = null;
					}
				}
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (null != uploadCallback) {
				// The photo is registered with the gallery before its file Uri is handed to the
				// page.
				addPhotoToGallery();
				// Empty only if launchCamera never set photoPath.
				if (TextUtils.isEmpty(photoPath)) {
					uploadCallback.onReceiveValue(null);
					uploadCallback = null;
				} else {
					if (Build.VERSION.SDK_INT >= 21) {
						uploadCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(photoPath))});
						uploadCallback = null;
					} else {
						uploadCallback.onReceiveValue(Uri.fromFile(new File(photoPath)));
						uploadCallback = null;
					}
				}
			}
		} else if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}
	}

	@Override
	public void openFileChooserCallBack(ValueCallback uploadFile, String acceptType) {
		// acceptType is not used; the dialog always offers the image choices.
		this.uploadCallback = uploadFile;
		showChooserDialog();
	}

	/**
	 * 选择上传方式：图片或摄像头
	 */
	public void showChooserDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Dismissing the dialog without a choice delivers null through ReOnCancelListener.
		alertDialog.setOnCancelListener(new ReOnCancelListener());
		alertDialog.setTitle("选择上传方式");
		alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the image picker; any other index opens the camera.
				if (which == 0) {
					// 图片
					Intent i = new Intent();
					i.setAction(Intent.ACTION_GET_CONTENT);
					i.setType("image/*");
					startActivityForResult(i, REQUEST_FILE_CHOOSER);
				} else {
					// 摄像头
					launchCamera();
				}
			}
		});
		alertDialog.show();
	}
	/**
	 * 启动相机拍照
	 */
	public void launchCamera() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Photos go to DCIM/browser-photos, named by current millis, for example "123456.jpg".
		// mkdirs is a no-op when the folder exists.
		File browserPhotoDir = new File(dir.getAbsolutePath() + File.separator + "browser-photos");
		browserPhotoDir.mkdirs();
		photoPath = browserPhotoDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		// EXTRA_OUTPUT makes the camera write to photoPath, so the result intent's data is not
		// needed.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		startActivityForResult(cameraIntent, REQUEST_CAMERA);
	}

	/**
	 * 拍照后，更新相册的显示
	 */

	private void addPhotoToGallery() {
		try {
			ContentValues values = new ContentValues();
			// Inserts a media row pointing at the file path; any exception is printed and the
			// upload still proceeds.
			values.put(MediaStore.MediaColumns.DATA, photoPath);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传文件框回调
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Only a pending callback is answered, so a cancel after delivery does nothing.
			if (uploadCallback != null) {
				uploadCallback.onReceiveValue(null);
				uploadCallback = null;
			}
		}
	}
}
