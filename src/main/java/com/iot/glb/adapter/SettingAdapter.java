/*
 * Shows an array of function items, one title per row. The row layout is fixed to item_mine_item
 * here instead of being passed in.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.utils.ViewHolder;

/**
 * 设置列表, 每行一个功能名称
 */
public class SettingAdapter extends CommonBaseAdapter<MyFunctionItem> {

	public SettingAdapter(Context context, MyFunctionItem[] functionItems) {
		// The array goes to the base adapter's array constructor. bindView then reads the items
		// through data.get.
		super(functionItems, context, R.layout.item_mine_item);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TextView name = ViewHolder.get(convertView, R.id.yt_mine_item_name);
		name.setText(data.get(position).getTitle());
	}
}
