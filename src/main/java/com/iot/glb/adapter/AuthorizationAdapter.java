/*
 * Binds each identity-authorization item to a name, a status text and an icon. The status text and
 * its selected state come from the item's state code. The icon is chosen from a fixed table of tag
 * strings. The row layout must contain the three ids read here.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.bean.UserIdentify;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class AuthorizationAdapter extends CommonBaseAdapter<UserIdentify> {

    public AuthorizationAdapter(List<UserIdentify> data,
                                Context context, int resId) {
        super(data, context, resId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView iconIV = ViewHolder.get(convertView, R.id.yt_mine_item_image);//图标
        TextView txtTitleTV = ViewHolder.get(convertView, R.id.yt_mine_item_name);//描述
        TextView msgTV = ViewHolder.get(convertView, R.id.yt_mine_item_name_add);//详细描述
        UserIdentify item = data.get(position);
        txtTitleTV.setText(item.getName());
        // State "1" or "0" counts as done and marks the text selected. "2" means expired. Any
        // other value, including null, shows not done. The selected state is reset in every branch
        // because recycled rows keep the previous row's state.
        if ("1".equals(item.getState()) || "0".equals(item.getState())) {
            msgTV.setText("已完成");
            msgTV.setSelected(true);
        } else if ("2".equals(item.getState())) {
            msgTV.setText("已失效");
            msgTV.setSelected(false);
        } else {
            msgTV.setText("未完成");
            msgTV.setSelected(false);
        }
        // A switch on a String throws NullPointerException if getTag returns null, so every item
        // needs a tag.
        switch (item.getTag()) {
            case "sjyys_mx":
                iconIV.setImageResource(R.drawable.list_icon_sjyys);
                break;
            case "gjj_mx":
                iconIV.setImageResource(R.drawable.list_icon_gjj);
                break;
            case "wy_mx":
                iconIV.setImageResource(R.drawable.list_icon_wy);
                break;
            case "jd_mx":
                iconIV.setImageResource(R.drawable.list_icon_jd);
                break;
            case "tb_mx":
                iconIV.setImageResource(R.drawable.list_icon_tb);
                break;
            case "zfb_mx":
                iconIV.setImageResource(R.drawable.list_icon_zfb);
                break;
            case "zxbg_mx":
                iconIV.setImageResource(R.drawable.list_icon_zxbg);
                break;
            case "yxzd_mx":
                iconIV.setImageResource(R.drawable.list_icon_xykyx);
                break;
            // An unknown tag clears the image, so a recycled row does not show the previous row's
            // icon.
            default:
                iconIV.setImageDrawable(null);
                break;
        }
    }

}
