/*
 * Binds a loan product to a list row. It sets the name, join count, rate, short description and
 * image, picks a rate-type caption from the product's ratetype code, and shows or hides an
 * optional label.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class HomeLittleAdapter extends CommonBaseAdapter<Product> {

    public HomeLittleAdapter(List<Product> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = ViewHolder.get(convertView, R.id.compay_item_image);
        TextView nameView = ViewHolder.get(convertView, R.id.compay_item_name);
        TextView peopleView = ViewHolder.get(convertView, R.id.compay_item_people);
        TextView lilvView = ViewHolder.get(convertView, R.id.compay_item_lilv);
        TextView rateType = ViewHolder.get(convertView, R.id.home_rateType);
        TextView labelView = ViewHolder.get(convertView, R.id.compay_item_label);
        TextView introduceView = ViewHolder.get(convertView,R.id.item_credit_introduce);

        labelView.setSelected(true);

        Product product = data.get(position);
        introduceView.setText(product.getWeixindetail());
        nameView.setText(product.getName());
        // Units are appended as text: a join count of 120 shows as "120人" and a rate of 0.05 as
        // "0.05%".
        peopleView.setText(product.getJoincount() + "人");
        lilvView.setText(product.getRate() + "%");
        GlideImageUtil.loadImage(context, product.getImagepath(), imageView);
        // Only the exact code "2" gives the daily-rate caption; null, "1" or any other value gives
        // the monthly one.
        if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
            rateType.setText("日利率");
        } else {
            rateType.setText("月利率");
        }

        // TextUtils.isEmpty treats both null and "" as no label. The view is then hidden with
        // GONE, so a recycled row never shows the previous product's label.
        if (!TextUtils.isEmpty(product.getDefaulttarget())) {
            // 有标签
            labelView.setText(product.getDefaulttarget());
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }
}
