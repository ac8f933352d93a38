/*
 * Builds the popup from popwindow_filter and holds the four option rows in display order, so each
 * row's position in options is the sort value reported. show() drops the popup under an anchor and
 * dims the hosting activity's window. A row click marks that row, unmarks the others, dismisses
 * the popup and then tells the listener. The mark stays across shows because the same views are
 * reused.
 */
package com.iot.glb.widght;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvovo.jielema.R;

/**
 * Sort menu of the loan lists, dropped under the title's right button. The chosen row's index
 * is the sort value the lists send: 0 default, 1 highest success rate, 2 lowest interest,
 * 3 fastest payout. The screen behind is dimmed while it shows; callers restore it on dismiss.
 */
public class FilterPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TextView[] options;
    private OnSelectListenner selectListener;

    public FilterPopWindow(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_filter, null);
        // This order fixes the sort values, so reordering these rows changes what onSelect
        // reports.
        options = new TextView[] {
                (TextView) contentView.findViewById(R.id.filter_moren),
                (TextView) contentView.findViewById(R.id.filter_chenggonglv),
                (TextView) contentView.findViewById(R.id.filter_lilv),
                (TextView) contentView.findViewById(R.id.filter_sudu) };
        for (TextView option : options) {
            option.setOnClickListener(this);
        }
        // The first row starts marked, matching sort 0 before any choice is made.
        options[0].setSelected(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets touches outside dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void show(View anchor) {
        // Returns early while the popup is already showing, leaving its position and the dim as
        // they are.
        if (isShowing()) {
            return;
        }
        // Dimming needs the Activity's window; with any other Context the popup shows undimmed.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 0.7f;
            ((Activity) context).getWindow().setAttributes(params);
        }
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // If v matches no row, sort stays 0 and every row is unmarked; for example, clicking
        // filter_lilv (index 2) marks only that row and reports 2.
        int sort = 0;
        for (int i = 0; i < options.length; i++) {
            options[i].setSelected(options[i] == v);
            if (options[i] == v) {
                sort = i;
            }
        }
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(sort);
        }
    }

    public void setOnSelectListener(OnSelectListenner listener) {
        this.selectListener = listener;
    }

    public void setOnSelectListenner(OnSelectListenner listener) {
        setOnSelectListener(listener);
    }

    public interface OnSelectListenner {
        void onSelect(int sort);
    }
}
