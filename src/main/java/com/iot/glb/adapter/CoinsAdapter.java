/*
 * Lists gold-coin records as source, time and a signed amount.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.CoinsDetail;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class CoinsAdapter extends CommonBaseAdapter<CoinsDetail> {

	public CoinsAdapter(List<CoinsDetail> data, Context context,
			int resId) {
		super(data, context, resId);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TextView name = ViewHolder.get(convertView, R.id.title);
		// The time id comes from a different generated R class than the other two ids, so the
		// layout must contain that id.
		TextView time = ViewHolder.get(convertView, com.ralvetec.client.R.id.time);
		TextView num = ViewHolder.get(convertView, R.id.num);
		CoinsDetail detail = data.get(position);
		
		name.setText(detail.getSource());
		time.setText(detail.getCreatetime());
		// Type "1" is a gain and any other type is a spend. For example, type "2" with gold 10
		// shows "-10".
		num.setText(("1".equals(detail.getType())?"+":"-")+detail.getGold());
		
	}

}
