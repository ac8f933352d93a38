/*
 * Fills each row of a four-row home menu from three fixed arrays of icon, title and description,
 * and takes nothing from the list passed to the constructor.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class HomeAdapter extends CommonBaseAdapter<String> {

    /**
     * The icons, titles and descriptions arrays are parallel: index i of each describes the same
     * row, so all three must keep the same length and order.
     */
    private int[] icons = {R.drawable.home_icon_small, R.drawable.home_icon_company, R.drawable.home_icon_consumption, R.drawable.home_icon_carroom};

    private String[] titles = {"极速小贷", "企业贷款", "消费贷款", "车贷房贷"};

    private String[] descriptions = {"一万以下金额,线上审批,闪电放款", "企业主,个体户,利率低,审批快", "个人资金周转,旅游,教育,装修等", "首付款快速搞定,精准寻找贷款"};

    public HomeAdapter(List<String> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    public int getCount() {
        // The row count comes from the icons array, so the constructor's list never changes how
        // many rows show, and every position stays below four.
        return icons.length;
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = ViewHolder.get(convertView, R.id.item_home_image);
        TextView nameView = ViewHolder.get(convertView, R.id.item_home_name);
        TextView introduceView = ViewHolder.get(convertView, R.id.item_home_introduce);

        imageView.setImageResource(icons[position]);
        nameView.setText(titles[position]);
        introduceView.setText(descriptions[position]);
    }
}
