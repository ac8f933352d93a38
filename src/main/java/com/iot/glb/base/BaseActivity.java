package com.iot.glb.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.calvovo.jielema.R;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;

import java.util.Set;

/**
 * Base of every screen. Subclasses set their layout in onCreate and then call setUpViews,
 * setUpDatas and setListenner themselves. Request replies and the screen's own messages arrive
 * on mUiHandler and go to handleUiMessage.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected BaseActivity context;
	/** Request tag handed to HttpRequestUtils. */
	protected String tag;
	protected Handler mUiHandler;
	/** The loading dialog, made on first use. */
	protected Dialog dialog;

	/** Result of JPush alias/tag registration: only logged. */
	protected TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			Log.i(tag, "push alias " + alias + " tags " + tags + " code " + code);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tag = getClass().getSimpleName();
		mUiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (!isFinishing()) {
					handleUiMessage(msg);
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		hideLoadingDialog();
		mUiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected void handleUiMessage(Message msg) {
	}

	protected abstract void setUpViews();

	protected abstract void setUpDatas();

	protected abstract void setListenner();

	/**
	 * True for a reply with responseCode "0000"; false for null or any other code. The text of a
	 * "0001" reply (the server's error, e.g. a wrong SMS code) is shown; screens handle the others.
	 */
	protected boolean isSuccess(BaseResult<?> result) {
		return check(this, result);
	}

	protected boolean isSuccessList(BaseResultList<?, ?> result) {
		return isSuccess(result);
	}

	static boolean check(Context context, BaseResult<?> result) {
		if (result != null && "0001".equals(result.getResponseCode()) && result.getResponseDesc() != null) {
			toast(context, result.getResponseDesc(), Toast.LENGTH_SHORT);
		}
		return result != null && "0000".equals(result.getResponseCode());
	}

	public void showLoadingDialog() {
		if (dialog == null) {
			dialog = loadingDialog(this);
		}
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showToastShort(String text) {
		toast(this, text, Toast.LENGTH_SHORT);
	}

	public void showToastLong(String text) {
		toast(this, text, Toast.LENGTH_LONG);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		startActivity(intent(this, cls, bundle));
	}

	public void startActivitywithnoBundle(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivityNeedResult(Class<?> cls, Bundle bundle, int requestCode) {
		startActivityForResult(intent(this, cls, bundle), requestCode);
	}

	// Shared with the fragments of this package

	static Intent intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	static void toast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/** A small progress dialog (style loadDialog); back cancels it. */
	static Dialog loadingDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.loadDialog);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	static final int FOOTER_IDLE = 0, FOOTER_LOADING = 1, FOOTER_ERROR = 2;

	/** A list footer (layout_footer_loading) in the idle state. */
	static View footer(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.layout_footer_loading, null);
		setFooter(footer, FOOTER_IDLE);
		return footer;
	}

	/** Idle shows "load more", loading shows the spinner and "load", error the failure text. */
	static void setFooter(View footer, int state) {
		if (footer == null) {
			return;
		}
		footer.findViewById(R.id.loading_progress).setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		((TextView) footer.findViewById(R.id.loading_tips)).setText(state == FOOTER_LOADING ? R.string.load
				: state == FOOTER_ERROR ? R.string.load_fail : R.string.load_more);
	}

	static boolean isFooterLoading(View footer) {
		return footer.findViewById(R.id.loading_progress).getVisibility() == View.VISIBLE;
	}
}
