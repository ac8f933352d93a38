/*
 * Bottom-anchored dialog that lists options in a ListView as wide as the display and closes when
 * one is picked. The list is only looked up in onCreate, which runs on the first show, so
 * showChoices shows the dialog before it sets the height, adapter and click listener. More than
 * seven options get a fixed height; fewer wrap their content.
 */
package com.iot.glb.widght;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.Option;
import com.iot.glb.ui.bill.adapter.SelectAdapter;
import com.iot.glb.utils.DpPxConvertUtil;

import java.util.List;

public class ChooseDialog extends Dialog {

    private Context context;
    private ListView listView;

    public ChooseDialog(Context context) {
        super(context, R.style.loadDialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        listView = (ListView) findViewById(R.id.choose_list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        
        // The cast requires the list's parent in dialog_choose to be a FrameLayout; setTallHeight
        // and setWrapHeight depend on the same.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        // Width is the full display width in pixels.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Like the other setters, must be called after show, because listView stays null until
     * onCreate has run.
     */
    public void setAdapter(BaseAdapter adapter){
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }

    public void setTallHeight(){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        // 300 dp converted to pixels for the current screen density.
        layoutParams.height = DpPxConvertUtil.dip2px(context, 300.0F);
        listView.setLayoutParams(layoutParams);
    }

    public void setWrapHeight(){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(layoutParams);
    }


    public static void showChoices(final Activity activity, List<Option> options, final AdapterView.OnItemClickListener listener){

         final ChooseDialog dialog = new ChooseDialog(activity);
        // Showing first runs onCreate, which looks up the list that the following calls use.
        dialog.show();
        SelectAdapter adapter = new SelectAdapter(options, activity, R.layout.simple_spinner_item);
        // Example: 8 options give the fixed 300 dp list; 7 or fewer wrap their content.
        if (options.size() > 7) {
            dialog.setTallHeight();
        } else {
            dialog.setWrapHeight();
        }
        dialog.setAdapter(adapter);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the caller's listener runs, so that listener does
                // not need to close it.
                dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });

    }
}
