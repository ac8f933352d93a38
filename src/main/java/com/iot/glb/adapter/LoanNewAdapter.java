/*
 * Lists loan products in a ListView with the same row building as LoanAdapter. Each row comes from
 * item_little_loan and shows name, join count, rate, description, image and a rate-type caption.
 * The view-type split here depends on the product type id instead of the total interest.
 * setProducts swaps the held list and triggers a redraw, and getCount, getItem and getView read
 * that same field.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class LoanNewAdapter extends BaseAdapter {


    private List<Product> products;
    private Context context;
    private LayoutInflater inflater;
    public static final int VIEW_TYPE_MAIN = 0;
    public static final int VIEW_TYPE_OTHER = -1;

    public LoanNewAdapter(Context context, List<Product> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" gives VIEW_TYPE_MAIN; null, "1" or " 0" give VIEW_TYPE_OTHER.
        // Calling equals on the literal keeps a null type id from throwing.
        return "0".equals(products.get(position).getProducttypeid()) ? VIEW_TYPE_MAIN : VIEW_TYPE_OTHER;
    }


    public void setProducts(List<Product> products) {
        // Null is ignored, so this call never replaces the held list with null. The caller's list
        // is kept by reference, not copied.
        if (products != null) {
            this.products = products;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two matches the two values getItemViewType returns.
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用convertView
        if (convertView == null) {
            // 通过LayoutInflater将条目布局文件转换成View对象
            convertView = inflater.inflate(R.layout.item_little_loan, null);
        }

        ImageView imageView = ViewHolder.get(convertView, R.id.compay_item_image);
        TextView nameView = ViewHolder.get(convertView, R.id.compay_item_name);
        TextView rateType = ViewHolder.get(convertView, R.id.home_rateType);
        TextView peopleView = ViewHolder.get(convertView, R.id.compay_item_people);
        TextView lilvView = ViewHolder.get(convertView, R.id.compay_item_lilv);
        TextView home_introduce = ViewHolder.get(convertView, R.id.home_introduce);

        Product product = products.get(position);
        nameView.setText(product.getName());
        peopleView.setText(product.getJoincount() + "人");
        lilvView.setText(product.getRate() + "%");
        home_introduce.setText(product.getWeixindetail());
        GlideImageUtil.loadImage(context, product.getImagepath(), imageView);
        // Code "2" means a daily rate; every other value, null included, falls to the monthly
        // caption.
        if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
            rateType.setText("日利率");
        } else {
            rateType.setText("月利率");
        }

        return convertView;
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }
}
