/*
 * Builds the rows of a profile menu from a fixed array of function items, where each item's icon
 * value picks one of three row kinds. An icon of 0 gives a divider, -2 gives a centred section
 * title, and any other value is used as a drawable id for an icon row. getItemViewType makes that
 * choice, and getView switches on it to build or refill the row. A flag set through
 * setShowMessageNotice decides whether the row tagged "message" shows its notice dot.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.ViewHolder;

public class MineAdapter extends BaseAdapter {


    private MyFunctionItem[] functionItems;
    private Context context;
    private LayoutInflater inflater;
    public static final int VIEW_TYPE_TITLE = -2;
    public static final int VIEW_TYPE_ITEM = -1;
    public static final int VIEW_TYPE_DIVIDER = 0;
    private boolean showMessageNotice = false;   // 为true时在message条目上显示小红点


    public MineAdapter(Context context, MyFunctionItem[] functionItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.functionItems = functionItems;
    }

    public void setShowMessageNotice(boolean show) {
        // Only stores the flag. The dot changes the next time getView runs for that row, for
        // example after notifyDataSetChanged.
        this.showMessageNotice = show;
    }

    @Override
    public int getItemViewType(int position) {
        // Icons 0 and -2 act as markers, not resources. For example, an item with icon -2 and a
        // title becomes a title row showing that title.
        if (functionItems[position].getIcon() == 0) {
            return VIEW_TYPE_DIVIDER;
        } else if (functionItems[position].getIcon() == -2) {
            return VIEW_TYPE_TITLE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFunctionItem functionItem;

        switch (getItemViewType(position)) {
            // default sits on the divider case, so any type value outside the three falls through
            // to a divider row.
            default:
            case VIEW_TYPE_DIVIDER:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mine_divider, null);
                }
                break;
            case VIEW_TYPE_TITLE:
                // A title row is a new TextView on every call, whatever convertView holds. Its
                // layout params, text, colour, size, gravity and background are therefore all set
                // afresh here.
                TextView titleView = new TextView(context);
                convertView = titleView;
                // A ListView child takes AbsListView.LayoutParams. The height is 45dp turned into
                // pixels by DpPxConvertUtil, so it follows screen density.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        DpPxConvertUtil.dip2px(context, 45)));
                titleView.setText(functionItems[position].getTitle());
                titleView.setTextColor(Color.parseColor("#555555"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setGravity(Gravity.CENTER);
                titleView.setBackgroundResource(R.drawable.bg_item_mine_bg);
                break;
            case VIEW_TYPE_ITEM:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mine_item2, null);
                }

                functionItem = functionItems[position];
                ImageView imageView = ViewHolder.get(convertView, R.id.yt_mine_item_image);
                ImageView messageNotice = ViewHolder.get(convertView, R.id.yt_mine_item_notice);
                TextView nameView = ViewHolder.get(convertView, R.id.yt_mine_item_name);
                // getTag() must be non-null here, since equals is called on it. The else branch
                // hides the dot, so a recycled row never keeps one from the message row.
                if (functionItem.getTag().equals("message") && showMessageNotice) {   //功能字段为message且显示标志位已经显示的情况
                    messageNotice.setVisibility(View.VISIBLE);
                } else {
                    messageNotice.setVisibility(View.GONE);
                }

                // For an icon row, the icon value itself is the drawable resource id.
                imageView.setImageResource(functionItem.getIcon());
                nameView.setText(functionItem.getTitle());
                break;
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the function item.
        return position;
    }

    @Override
    public int getCount() {
        // The row count is the array length, with dividers and titles included.
        return functionItems.length;
    }
}
