/*
 * Binds company loan products to an icon, a name, a join count, a total interest and a monthly
 * payment, each with its unit appended.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class CompanyLoanAdapter extends CommonBaseAdapter<Product> {

	public CompanyLoanAdapter(List<Product> data, Context context,
			int resId) {
		super(data, context, resId);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		ImageView headIconIV = ViewHolder.get(convertView, R.id.compay_item_image); // 贷款图标
		TextView className = ViewHolder.get(convertView, R.id.compay_item_name); // 贷款名称
		TextView people = ViewHolder.get(convertView, R.id.compay_item_people); // 人
		TextView money = ViewHolder.get(convertView, R.id.compay_item_money); // 总利息
		TextView moneyPerMonth = ViewHolder.get(convertView, R.id.compay_item_money2); // 每个月利息
		RatingBar ratingbar =ViewHolder.get(convertView,R.id.compay_item_rating);		//分级
		Product item = data.get(position);
		className.setText(item.getName());
		// String concatenation turns a null value into the text "null" before the unit, for
		// example "null人".
		people.setText(item.getJoincount() + "人");
		money.setText(item.getTotalinterest() + "元");
		moneyPerMonth.setText(item.getMonthmoney()+"元");
		GlideImageUtil.loadImage(context, item.getImagepath(), headIconIV);
		// Disabling the bar makes it display-only, so a tap cannot change the rating.
		ratingbar.setEnabled(false);
	}
}
