/*
 * Binds menu entries to grid cells through BaseQuickAdapter, which creates holders from
 * item_home_grid and calls convert with the menu at each position. Each menu's name and subname
 * fill two text views, and its tag picks one of thirteen fixed icons. The tag-to-icon switch
 * matches the one in HomeFunctionHeaderAdapter, so the two have to change together for both
 * screens to show the same icon for a tag.
 */
package com.iot.glb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovo.jielema.R;
import com.iot.glb.bean.Menu;

import java.util.List;

public class HomeLittleProgramAdapter extends BaseQuickAdapter<Menu, BaseViewHolder> {
    public HomeLittleProgramAdapter(List<Menu> data) {
        // The layout id is fixed here, so every cell built by this adapter uses item_home_grid.
        super(R.layout.item_home_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Menu menu) {
        // The image id comes from the com.ralvetec.client R class, so item_home_grid must hold a view
        // with that id.
        ImageView imageView = holder.getView(com.ralvetec.client.R.id.image);
        TextView title = holder.getView(R.id.title);
        TextView detail = holder.getView(R.id.detail);

        title.setText(menu.getName());
        detail.setText(menu.getSubname());
        // Matching is exact and case-sensitive. A null tag makes this switch throw
        // NullPointerException, so every Menu bound here needs a tag.
        switch (menu.getTag()) {
            case "jsdk":
                imageView.setImageResource(R.drawable.home_icon_class_jsdk);
                break;
            case "dktj":
                imageView.setImageResource(R.drawable.home_icon_class_dktj);
                break;
            case "dkss":
                imageView.setImageResource(R.drawable.home_icon_class_dkss);
                break;
            case "zxbg":
                imageView.setImageResource(R.drawable.home_icon_class_zxbg);
                break;
            case "xejsd":
                imageView.setImageResource(R.drawable.home_icon_class_xejsd);
                break;
            case "xykdk":
                imageView.setImageResource(R.drawable.home_icon_class_xykdk);
                break;
            case "xyksq":
                imageView.setImageResource(R.drawable.home_icon_class_xyksq);
                break;
            case "wndds":
                imageView.setImageResource(R.drawable.home_icon_class_wndds);
                break;
            case "fdjsq":
                imageView.setImageResource(R.drawable.home_icon_class_fdjsq);
                break;
            case "gzjsq":
                imageView.setImageResource(R.drawable.home_icon_class_gzjsq);
                break;
            case "dkgl":
                imageView.setImageResource(R.drawable.home_icon_class_dkgl);
                break;
            case "cpzs":
                imageView.setImageResource(R.drawable.home_icon_class_cpzs);
                break;
            case "xpzq":
                imageView.setImageResource(R.drawable.home_icon_class_xpzq);
                break;
            // An unknown tag clears the icon so a recycled holder shows none.
            default:
                imageView.setImageDrawable(null);
                break;
        }
    }
}
