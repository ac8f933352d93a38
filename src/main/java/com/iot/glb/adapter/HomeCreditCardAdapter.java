/*
 * Binds a credit card to a row. Its image is loaded through GlideImageUtil, its name and join
 * count fill two text views, and its target text fills the first of three label views.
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

public class HomeCreditCardAdapter extends CommonBaseAdapter<CreditCard> {

    public HomeCreditCardAdapter(List<CreditCard> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = ViewHolder.get(convertView, R.id.credit_image);
        TextView nameView = ViewHolder.get(convertView, R.id.credit_name);
        TextView peopleView = ViewHolder.get(convertView, R.id.credit_people);
        TextView label1 = ViewHolder.get(convertView, R.id.credit_label1);
        TextView label2 = ViewHolder.get(convertView, R.id.credit_label2);
        TextView label3 = ViewHolder.get(convertView, R.id.credit_label3);

        // All three labels are put in their selected state on every bind, whatever the card holds.
        label1.setSelected(true);
        label2.setSelected(true);
        label3.setSelected(true);

        CreditCard creditCard = data.get(position);
        GlideImageUtil.loadImage(context, creditCard.getImagepath(), imageView);
        nameView.setText(creditCard.getName());
        peopleView.setText(creditCard.getJoincount());
        // replaceAll takes a regex, so the pipe is escaped to match literally; "a|b|c" becomes
        // "a,b,c". getTarger must not return null here.
        label1.setText(creditCard.getTarger().replaceAll("\\|", ","));
    }
}
