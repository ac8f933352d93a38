/*
 * Shows each money entry's amount text in a single-text row.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.bean.Money;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MoneyAdapter extends CommonBaseAdapter<Money> {

    public MoneyAdapter(List<Money> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // The layout must hold a TextView under the platform id android.R.id.text1.
        TextView nameView = ViewHolder.get(convertView, android.R.id.text1);
        nameView.setText(data.get(position).getMoney());
    }
}
