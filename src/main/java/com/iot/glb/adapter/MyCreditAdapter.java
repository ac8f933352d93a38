/*
 * Binds a loan record to a row. The loan purpose and creation time fill two text views, the image
 * loads through GlideImageUtil, and a contact area shows a WeChat or phone number. The click
 * listener given to the constructor is passed to CommonBaseAdapter and set on each row's contact
 * area. That area carries its LoanList as a tag, so one shared listener can tell the rows apart.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.LoanList;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MyCreditAdapter extends CommonBaseAdapter<LoanList> {


    public MyCreditAdapter(List<LoanList> data, Context context, int layoutId, View.OnClickListener listener) {
        super(data, context, layoutId, listener);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.item_credit_image);
        TextView name = ViewHolder.get(convertView, R.id.item_credit_name);
        TextView time = ViewHolder.get(convertView, R.id.item_credit_time);
        TextView phone = ViewHolder.get(convertView, R.id.item_phone);
        TextView no = ViewHolder.get(convertView, R.id.item_no);
        LinearLayout phoneLinear = ViewHolder.get(convertView, R.id.item_phonelinear);
        LoanList loanList = data.get(position);
        name.setText(loanList.getLoanpurpose());
        time.setText(loanList.getCreatetime());
        // A WeChat number takes priority over the phone number. When both are empty the number,
        // label and icon are all cleared, so nothing stays from the last row the recycled view showed.
        if (!TextUtils.isEmpty(loanList.getWeixinno())) { // 微信号
            phone.setText("微信在线客服");
            phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myloan_btn_weixin_nor, 0, 0, 0);
            no.setText(loanList.getWeixinno());
        } else {
            if (!TextUtils.isEmpty(loanList.getCreditorphone())) {
                phone.setText("客服电话咨询");
                phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myloan_btn_phone_nor, 0, 0, 0);
                no.setText(loanList.getCreditorphone());
            } else {
                phone.setText("");
                phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                no.setText("");
            }
        }
        // The tag and the listener are both reset on every bind, so a click on a recycled row
        // carries the LoanList shown now rather than an earlier one.
        phoneLinear.setTag(loanList);
        phoneLinear.setOnClickListener(onClickListener);
        // The image is loaded last, after all text fields are set, from the record's image path.
        GlideImageUtil.loadImage(context, loanList.getImagepath(), image);
    }
}
