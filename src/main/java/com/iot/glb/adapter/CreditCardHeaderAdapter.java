/*
 * Binds credit cards to a header list row: the card image loads through Glide, and the name and
 * apply text are set from the item.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class CreditCardHeaderAdapter extends CommonBaseAdapter<CreditCard>{

	public CreditCardHeaderAdapter(List<CreditCard> data, Context context,
			int resId) {
		super(data, context, resId);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		ImageView icon = ViewHolder.get(convertView, R.id.credit_item_image); // 卡片图标
		TextView bank = ViewHolder.get(convertView, R.id.credit_item_name); // 卡片名称
		TextView desc = ViewHolder.get(convertView, R.id.credit_item_detail); // 描述
		CreditCard item = data.get(position);
		// The image is always requested from the item's path, whatever its value.
		GlideImageUtil.loadImage(context, item.getImagepath(), icon);
		bank.setText(item.getName());
		desc.setText(item.getApply());
	}

}
