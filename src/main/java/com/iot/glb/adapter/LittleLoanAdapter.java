/*
 * Binds a loan product to a compact row with its name, join count, image and short description. It
 * sets no rate, rate caption or label, unlike HomeLittleAdapter, which fills those ids as well.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class LittleLoanAdapter extends CommonBaseAdapter<Product> {

    public LittleLoanAdapter(List<Product> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = ViewHolder.get(convertView, R.id.compay_item_image);
        TextView nameView = ViewHolder.get(convertView, R.id.compay_item_name);
        TextView home_introduce = ViewHolder.get(convertView, R.id.home_introduce);
        TextView peopleView = ViewHolder.get(convertView, R.id.compay_item_people);

        Product product = data.get(position);
        nameView.setText(product.getName());
        // The join count gets "人" appended, so 300 shows as "300人".
        peopleView.setText(product.getJoincount() + "人");
        GlideImageUtil.loadImage(context, product.getImagepath(), imageView);
        // position indexes straight into the inherited data list, so it must be below that list's
        // size.
        home_introduce.setText(product.getWeixindetail());
    }
}
