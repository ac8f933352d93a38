/*
 * Shows each interest-list entry's credit date as the only text of a row.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.bean.InterestList;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class IntestListAdapter extends CommonBaseAdapter<InterestList> {

    public IntestListAdapter(List<InterestList> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // android.R.id.text1 is the platform's id, so the layout passed in must hold a TextView
        // with it, as the built-in simple list item layouts do.
        TextView nameView = ViewHolder.get(convertView, android.R.id.text1);
        nameView.setText(data.get(position).getCreditdate());
    }
}
