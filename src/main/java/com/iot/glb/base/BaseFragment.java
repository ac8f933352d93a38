package com.iot.glb.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;

/**
 * Base of every fragment. onCreateView calls createView (which returns the root view), then
 * initData, then setListeners. Request replies and the fragment's own messages arrive on handler and go to
 * handleUiMessage, which passes them to handleMessage. When the fragment becomes visible to the
 * user (setUserVisibleHint from a pager) after its view exists, lazyLoad is called; subclasses
 * also call it themselves once their view is ready.
 *
 * The subclasses use several names for the same thing: each name below that calls another is
 * the same hook or helper.
 */
public abstract class BaseFragment extends Fragment {

	/** The host activity, under both names. */
	protected Activity context, activity;
	/** Request tag, under all three names. */
	protected String tag, requestTag, callback;
	protected Handler handler, mUiHandler;
	/** The fragment's view, under both names. */
	protected View rootView, root;
	/** The loading dialog, made on first use. */
	protected Dialog dialog;
	/** The load-more footer of the fragment's list, see getFooterView. */
	protected View footerView;
	/** Whether the user sees this fragment, under all three names. */
	protected boolean visibleToUser, isVisible, isVisibleToUser;

	public BaseFragment() {
		tag = requestTag = callback = getClass().getSimpleName();
		handler = mUiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (isAdded()) {
					handleUiMessage(msg);
				}
			}
		};
	}

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		context = activity = (Activity) ctx;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setVisible(getUserVisibleHint());
		rootView = root = createView(inflater);
		initData(savedInstanceState);
		setListeners();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		setVisible(visible);
		if (visible && getView() != null) {
			lazyLoad();
		}
	}

	private void setVisible(boolean visible) {
		visibleToUser = isVisible = isVisibleToUser = visible;
	}

	/** A new view (back in a pager) gets a new footer, the old one still sits in the old list. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		footerView = null;
	}

	@Override
	public void onDestroy() {
		hideLoading();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// Hooks

	/** Inflates the view, assigns rootView and finds the child views. */
	protected View createView(LayoutInflater inflater) {
		return rootView;
	}

	/** Fills the views; runs after createView. */
	protected void initData(Bundle savedInstanceState) {
		setUpDatas(savedInstanceState);
	}

	protected void setUpDatas(Bundle savedInstanceState) {
	}

	protected void setListeners() {
		bindListeners();
	}

	protected void bindListeners() {
		setListenner();
	}

	protected void setListenner() {
	}

	protected void handleUiMessage(Message msg) {
		handleMessage(msg);
	}

	protected void handleMessage(Message msg) {
	}

	/** The fragment became visible, or its view became ready: load what it shows. */
	protected void lazyLoad() {
		loadIfVisible();
	}

	protected void loadIfVisible() {
	}

	// Helpers

	protected boolean checkResult(BaseResult<?> result) {
		return BaseActivity.check(context, result);
	}

	protected boolean isResultOk(BaseResult<?> result) { return checkResult(result); }
	protected boolean isSuccess(BaseResult<?> result) { return checkResult(result); }
	protected boolean isSuccessList(BaseResultList<?, ?> result) { return checkResult(result); }

	protected void showLoading() {
		if (dialog == null) {
			dialog = BaseActivity.loadingDialog(context);
		}
		if (!context.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	protected void hideLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected void showProgress() { showLoading(); }
	protected void showLoadingDialog() { showLoading(); }
	protected void dismissProgress() { hideLoading(); }
	protected void hideLoadingDialog() { hideLoading(); }
	protected void dismissLoadingDialog() { hideLoading(); }
	protected void dismissLoading() { hideLoading(); }

	protected void showToast(String text) {
		BaseActivity.toast(context, text, Toast.LENGTH_SHORT);
	}

	protected void showToastShort(String text) { showToast(text); }
	protected void showMessage(String text) { showToast(text); }
	protected void showErrorToast(String text) { showToast(text); }

	protected void showToastLong(String text) {
		BaseActivity.toast(context, text, Toast.LENGTH_LONG);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		startActivity(BaseActivity.intent(context, cls, bundle));
	}

	public void startActivity(Class<?> cls) { startActivity(cls, null); }
	public void openActivity(Class<?> cls, Bundle bundle) { startActivity(cls, bundle); }
	public void openActivity(Class<?> cls) { startActivity(cls, null); }

	/**
	 * The footer is made once, so addFooterView and removeFooterView get the same view.
	 */
	public View getFooterView() {
		if (footerView == null) {
			footerView = BaseActivity.footer(context);
		}
		return footerView;
	}

	/** Footer idle: more can be loaded. */
	protected void setFooterIdle(View footer) {
		BaseActivity.setFooter(footer, BaseActivity.FOOTER_IDLE);
	}

	protected void setFooterLoading(View footer) {
		BaseActivity.setFooter(footer, BaseActivity.FOOTER_LOADING);
	}

	protected void setFooterFailed(View footer) {
		BaseActivity.setFooter(footer, BaseActivity.FOOTER_ERROR);
	}

	protected void setFooterNormal(View footer) { setFooterIdle(footer); }
	protected void showFooterNormal(View footer) { setFooterIdle(footer); }
	protected void showFooterLoading(View footer) { setFooterLoading(footer); }
	protected void setFooterError(View footer) { setFooterFailed(footer); }
	protected void showFooterError(View footer) { setFooterFailed(footer); }
}
