package com.iot.glb.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * A fragment whose layout includes the title bar (layout all_ui_base_titlebar). Subclasses
 * assign rootView and then call super.createView, which finds the title views in it. The back
 * view closes the host activity; the right image and text call onTitleRightClick unless the
 * subclass sets its own listener.
 */
public abstract class BaseTitleFragment extends BaseFragment {

	/** The title text. */
	protected TextView titleText, mTitle;
	/** The back view at the left. */
	protected View titleLeft, leftButton, backButton;
	/** The image at the right. */
	protected ImageView rightButton, titleImage;
	/** The text at the right. */
	protected TextView rightText, titleRightText;

	@Override
	protected View createView(LayoutInflater inflater) {
		titleText = mTitle = (TextView) rootView.findViewById(R.id.title_text);
		titleLeft = leftButton = backButton = rootView.findViewById(R.id.back_button);
		rightButton = titleImage = (ImageView) rootView.findViewById(R.id.right_button);
		rightText = titleRightText = (TextView) rootView.findViewById(R.id.right_text);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == titleLeft) {
					activity.finish();
				} else {
					onTitleRightClick();
				}
			}
		};
		for (View v : new View[] { titleLeft, rightButton, rightText }) {
			if (v != null) {
				v.setOnClickListener(click);
			}
		}
		return rootView;
	}

	protected void onTitleRightClick() {
	}

	@Override
	protected void setUpDatas(Bundle savedInstanceState) {
		setupViews(savedInstanceState);
	}

	protected void setupViews(Bundle savedInstanceState) {
		setUpWebView(savedInstanceState);
	}

	protected void setUpWebView(Bundle savedInstanceState) {
	}

	@Override
	protected void setListenner() {
		setUpListeners();
	}

	protected void setUpListeners() {
	}

	@Override
	protected void loadIfVisible() {
		loadData();
	}

	protected void loadData() {
	}
}
