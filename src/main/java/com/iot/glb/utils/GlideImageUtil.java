package com.iot.glb.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvovo.jielema.R;

/**
 * Network images through Glide: product and bank icons, and the wide banner pictures.
 */
public class GlideImageUtil {

    /** An icon, with the default picture while loading and when the url fails or is empty. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.default_img);
    }

    /** A wide banner picture, with the default banner while loading or on failure. */
    public static void loadBannerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.banner_load_defaultimg);
    }

    public static void showImage(Context context, String url, ImageView imageView) {
        loadBannerImage(context, url, imageView);
    }

    private static void load(Context context, String url, ImageView imageView, int defaultRes) {
        if (context == null || imageView == null)
            return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }
}
