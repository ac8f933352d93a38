/*
 * Popup as wide as the screen that drops below an anchor view and shows a grid of filter choices.
 * A transparent area inside it closes the popup when tapped, and touches outside the window also
 * close it. On Android N and later, each show first resizes the popup to span from the anchor's
 * visible bottom edge to the bottom of the display, less any vertical offset.
 */
package com.iot.glb.widght;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.utils.AppUtil;

public class FilterMoneyAndLoanWindow extends PopupWindow {

    private Activity activity;
    private View contentView;
    private GridView filterGrid;

    private View transparentView;
    
    public FilterMoneyAndLoanWindow(Activity activity){
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_money_product_filter, null);
        filterGrid = (GridView) contentView.findViewById(R.id.filter_grid);
        transparentView = contentView.findViewById(R.id.touming_view);
        this.setContentView(contentView);
        this.setWidth(AppUtil.getScreenSize(activity)[0]);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches dismiss the popup and are consumed; every other touch goes on to
                // the content as usual.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        //屏幕点击隐藏弹窗
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void showAsDropDown(View anchor) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
           // Example: a 1920-pixel display and an anchor whose visible bottom is at 300 give a
           // height of 1620.
           int h =  anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    private int pendingOffset = 0;
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The vertical offset is subtracted too: with the same numbers and yoff 20, the height
            // is 1600.
            int h =  anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff;
            setHeight(h);

        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    
    public void setAdapter(CommonBaseAdapter adapter){
        filterGrid.setAdapter(adapter);
    }
    
    /**
     * Replaces the default dismiss-on-tap listener, so a caller's listener must dismiss the popup
     * itself if tapping should still close it.
     */
    public void setTransparentClickListener(View.OnClickListener clickListener){
        transparentView.setOnClickListener(clickListener);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        filterGrid.setOnItemClickListener(listener);
    }
    
    /**
     * Skips the call when the popup is already showing, and goes through the three-argument
     * overload so the height adjustment still applies with zero offsets.
     */
    public void showIfNotShowing(View anchorView){
        if(!isShowing()){
            showAsDropDown(anchorView, 0, 0);
        }
    }

}
