// Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage): a bitmap or an
// image URL or path, which the stand-in share sends nowhere.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
