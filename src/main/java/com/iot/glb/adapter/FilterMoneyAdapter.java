/*
 * Lays out amount filter labels three per row and highlights the label at the selected position.
 * The width is recomputed in every bind from the screen width. setSelectedPosition does not
 * refresh the list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.FilterLabel;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 筛选金额Adapter
 */
public class FilterMoneyAdapter extends CommonBaseAdapter<FilterLabel> {

    /**
     * Starts at 0, so the first label is highlighted until another position is set.
     */
    private int selectedPosition;

    public FilterMoneyAdapter(List<FilterLabel> data, Context context, int resId) {
        super(data, context, resId);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Takes 45dp of total gap from the screen width and divides by 3. For example, a 1080px
        // screen at density 3 has 45dp = 135px, so each cell is (1080 - 135) / 3 = 315px.
        params.width = (AppUtil.getScreenSize(context)[0]-DpPxConvertUtil.dpToPx(context, 45.0F)) / 3;
        convertView.setLayoutParams(params);
        FilterLabel item = data.get(position);
        TextView roleTV = ViewHolder.get(convertView, R.id.filter_tv);
        roleTV.setText(item.getName());
        // Both branches set the selected state, so recycled views drop an old highlight.
        if(position == selectedPosition) {
            roleTV.setSelected(true);
        }else{
            roleTV.setSelected(false);
        }
    }

}
