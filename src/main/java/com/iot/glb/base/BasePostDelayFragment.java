package com.iot.glb.base;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A fragment that loads its data late: only once it is visible to the user and its view is
 * ready (lazyLoad / loadIfVisible, see BaseFragment). The view may be made in initView.
 */
public abstract class BasePostDelayFragment extends BaseFragment {

	@Override
	protected View createView(LayoutInflater inflater) {
		return initView(inflater);
	}

	protected View initView(LayoutInflater inflater) {
		return rootView;
	}

	@Override
	protected void setListenner() {
		setListener();
	}

	protected void setListener() {
	}
}
