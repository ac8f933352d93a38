/*
 * Binds a menu entry to a grid cell. Its name and subname fill two text views, and its tag string
 * picks one of thirteen fixed drawables for the icon. The ids come from the R classes of two
 * packages, so the item layout given to the constructor must carry views under the ids from each.
 * Entries are read from the list handed to CommonBaseAdapter, through the inherited data field.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.bean.Menu;
import com.iot.glb.utils.ViewHolder;
import com.ralvetec.client.R;

import java.util.List;

public class HomeFunctionHeaderAdapter extends CommonBaseAdapter<Menu> {


    private final int spanCount = 2;

    public HomeFunctionHeaderAdapter(List<Menu> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // This id is taken from the com.ralvetec.client R class while the others come from
        // com.calvovo.jielema, so the item layout must hold a view with that id.
        ImageView imageView = ViewHolder.get(convertView, com.ralvetec.client.R.id.image);
        TextView title = ViewHolder.get(convertView, com.calvovo.jielema.R.id.title);
        TextView detail = ViewHolder.get(convertView, com.calvovo.jielema.R.id.detail);
        // position indexes straight into the inherited data list, so it must be below that list's
        // size.
        Menu menu = data.get(position);

        title.setText(menu.getName());
        detail.setText(menu.getSubname());
        // Tags are matched exactly and case-sensitively, so "JSDK" or " jsdk" falls to default.
        // The tag must not be null, because a switch on a null String throws NullPointerException.
        switch (menu.getTag()) {
            case "jsdk":
                // Each case maps one tag to the drawable whose name ends in that tag, for example
                // "dkss" to home_icon_class_dkss.
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_jsdk);
                break;
            case "dktj":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_dktj);
                break;
            case "dkss":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_dkss);
                break;
            case "zxbg":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_zxbg);
                break;
            case "xejsd":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_xejsd);
                break;
            case "xykdk":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_xykdk);
                break;
            case "xyksq":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_xyksq);
                break;
            case "wndds":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_wndds);
                break;
            case "fdjsq":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_fdjsq);
                break;
            case "gzjsq":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_gzjsq);
                break;
            case "dkgl":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_dkgl);
                break;
            case "cpzs":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_cpzs);
                break;
            case "xpzq":
                imageView.setImageResource(com.calvovo.jielema.R.drawable.home_icon_class_xpzq);
                break;
            // An unknown tag clears the image, so a recycled view does not keep the icon of the
            // row it showed before.
            default:
                imageView.setImageDrawable(null);
                break;
        }
    }
}
