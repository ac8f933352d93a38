/*
 * Binds each Option in the list to one row of the choose dialog, putting the option's name into
 * the row's android.R.id.text1 TextView, so the layout passed in should contain a view with that
 * id.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.bean.Option;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 选择弹窗(ChooseDialog)的选项列表, 每行显示选项名称
 */
public class SelectAdapter extends CommonBaseAdapter<Option> {

    public SelectAdapter(List<Option> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        TextView nameView = ViewHolder.get(convertView, android.R.id.text1);
        nameView.setText(data.get(position).getName());
    }
}
