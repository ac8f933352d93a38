/*
 * Shows each item's credit date as a single line of text.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.bean.DefaultDate;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class DateAdapter extends CommonBaseAdapter<DefaultDate> {

	public DateAdapter(List<DefaultDate> data, Context context, int resId) {
		super(data, context, resId);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		// The layout passed in must contain the framework id text1.
		TextView tv = ViewHolder.get(convertView, android.R.id.text1);
		tv.setText(data.get(position).getCreditdate());
	}

}
