package com.iot.glb.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * A screen whose layout includes the title bar (layout all_ui_base_titlebar). setUpViews finds
 * its views; subclasses override it and call super first. The back view closes the screen unless
 * the subclass sets its own listener.
 */
public abstract class BaseTitleActivity extends BaseActivity {

	protected TextView mTitle;
	protected View back;
	protected ImageView rightButton;
	protected TextView rightText;
	/** The load-more footer of the screen's list, see getFooterView. */
	protected View footerView;

	@Override
	protected void setUpViews() {
		mTitle = (TextView) findViewById(R.id.title_text);
		back = findViewById(R.id.back_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		rightText = (TextView) findViewById(R.id.right_text);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * The footer is made once, so addFooterView and removeFooterView get the same view.
	 */
	public View getFooterView() {
		if (footerView == null) {
			footerView = footer(this);
		}
		return footerView;
	}

	/** Footer idle: more can be loaded. */
	protected void showLoadingMoreProgressBar(View footer) {
		setFooter(footer, FOOTER_IDLE);
	}

	protected void showLoadingProgressBar(View footer) {
		setFooter(footer, FOOTER_LOADING);
	}

	protected void showLoadingErrorProgressBar(View footer) {
		setFooter(footer, FOOTER_ERROR);
	}
}
