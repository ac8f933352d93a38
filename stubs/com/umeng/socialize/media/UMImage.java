// Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage): a bitmap or an
// image URL or path.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private Bitmap bitmap;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The URL or path, or null for a bitmap image. */
    public String getUrl() {
        return url;
    }
}
