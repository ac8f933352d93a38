/*
 * Shows a product list grouped by creation date, with a date header above each new group and a
 * divider between rows of the same group. It looks at the rows before and after each position, so
 * the data must already be sorted by createdate for each date to appear as one group.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 按创建日期分组显示的产品列表适配器
 */
public class BrowseAdapter extends CommonBaseAdapter<Product> {

	public BrowseAdapter(List<Product> data,
						 Context context, int resId) {
		super(data, context, resId);
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TextView dateTV= ViewHolder.get(convertView,R.id.compay_item_title);//日期
		TextView className= ViewHolder.get(convertView,R.id.compay_item_name);//公司名
		TextView time= ViewHolder.get(convertView,R.id.item_credit_time);//申请时间
		TextView remark= ViewHolder.get(convertView,R.id.item_credit_introduce);//简介
		TextView peopleNo=ViewHolder.get(convertView,R.id.compay_item_people);//额度
		TextView LoanRateNoTV= ViewHolder.get(convertView,R.id.compay_item_lilv);//利率
		ImageView name = ViewHolder.get(convertView, R.id.compay_item_image); // 贷款图标
		View line =ViewHolder.get(convertView,R.id.compay_item_divider);
		Product item =data.get(position);
		className.setText(item.getName());
		time.setText(item.getCreditdate());
		remark.setText(item.getWeixindetail());
		// Target "2" shows the range in units of ten thousand, and anything else in yuan. For
		// example, min 1, max 5 and target "2" give "1-5万". The null check adds nothing, since
		// equals already returns false for null.
		if(item.getTarget()!=null && "2".equals(item.getTarget())){
			peopleNo.setText(item.getCreditminamount()+"-"+item.getCreditmaxamount()+"万");
		}else{
			peopleNo.setText(item.getCreditminamount()+"-"+item.getCreditmaxamount()+"元");
		}
		LoanRateNoTV.setText(FileUtil.formatInterest(item.getInterest(),item));
		GlideImageUtil.loadImage(context,item.getImagepath(),name);
		// The header shows on the first row and wherever the date differs from the previous row.
		// Dates A, A, B put headers on rows 0 and 2.
		if(position == 0){
			dateTV.setVisibility(View.VISIBLE);
			dateTV.setText(item.getCreatedate());
		}else{
			Product perItem = data.get(position-1);
			// If the previous row has a null date, the header is hidden even when this row's date
			// differs.
			if(perItem!=null && perItem.getCreatedate()!=null && !perItem.getCreatedate().equals(item.getCreatedate())){
				dateTV.setVisibility(View.VISIBLE);
				dateTV.setText(item.getCreatedate());
			}else{
				dateTV.setVisibility(View.GONE);
			}
		}
		// A divider is drawn only when the next row has the same date, so the last row of each
		// group and of the list has none.
		if(position+1< data.size()){
			Product nextItem = data.get(position+1);
			// The current item's createdate must not be null here, or equals throws
			// NullPointerException.
			if(item.getCreatedate().equals(nextItem.getCreatedate())){
				line.setVisibility(View.VISIBLE);
			}else{
				line.setVisibility(View.GONE);
			}
		}else{
			line.setVisibility(View.GONE);
		}
	}

}
