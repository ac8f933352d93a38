/*
 * Binds a list of credit card applications to rows of the layout passed in. Each row shows the
 * card's remark as its name and its creation time, and loads an image from its image path through
 * GlideImageUtil.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 我的信用卡申请: 银行图标、名称和申请时间
 */
public class MyCreditCardAdapter extends CommonBaseAdapter<MineCreditCard> {

	public MyCreditCardAdapter(List<MineCreditCard> data, Context context, int layoutId) {
		super(data, context, layoutId);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		// The three child views are looked up by id in the row view, so the layout passed to the
		// constructor must contain all three ids.
		ImageView image = ViewHolder.get(convertView, R.id.item_credit_image);
		TextView name = ViewHolder.get(convertView, R.id.item_credit_name);
		TextView time = ViewHolder.get(convertView, R.id.item_credit_time);
		MineCreditCard card = data.get(position);
		name.setText(card.getRemark());
		time.setText(card.getCreatetime());
		GlideImageUtil.loadImage(context, card.getImagepath(), image);
	}
}
