/*
 * Binds recommended products to rows of the layout passed in. Each row's text is set to the
 * product name, and its image is loaded from the product's image path through GlideImageUtil.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 推荐产品弹窗列表: 产品图标和名称
 */
public class ProductDialogAdapter extends CommonBaseAdapter<ProductDialogBean> {

	public ProductDialogAdapter(List<ProductDialogBean> data, Context context, int layoutId) {
		super(data, context, layoutId);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		ImageView image = ViewHolder.get(convertView, R.id.item_dialog_image);
		TextView text = ViewHolder.get(convertView, R.id.item_dialog_text);
		// position indexes the adapter's data list directly, so it must be smaller than the list's
		// size.
		ProductDialogBean item = data.get(position);
		text.setText(item.getName());
		GlideImageUtil.loadImage(context, item.getImagepath(), image);
	}
}
