/*
 * Shares a link with text, a title and an image to one of four social platforms through the Umeng
 * ShareAction builder, and reports the outcome to the given listener.
 */
package com.iot.glb.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {

    /**
     * 分享到平台，如微信，QQ，微信朋友圈，QQ空间
     * @param context
     * @param mediaType ：分享的平台：SHARE_MEDIA.WEIXIN;SHARE_MEDIA.WEIXIN_CIRCLE ; SHARE_MEDIA.QQ; SHARE_MEDIA.QZONE
     * @param targetUrl  ： 要分享的链接地址
     * @param text  ： 要分享的文字描述
     * @param title ： 要分享的文字标题
     * @param imgPath ： 要分享的图片地址 ：既可以是网络图片，也可以本地图片;如果imgPath为空，则使用默认本地图片分享
     * @param listener : 分享结果回调
     */
    public static void shareToPlatform(Activity context, SHARE_MEDIA mediaType, String targetUrl, String text, String title, String imgPath, UMShareListener listener){
        ShareAction shareAction = new ShareAction(context);
        // Only WeChat, WeChat Moments, QQ and Qzone are accepted. Any other media type, including
        // null, shows a toast and returns before anything is shared.
        if (mediaType == SHARE_MEDIA.WEIXIN) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        }else if (mediaType == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }else if (mediaType == SHARE_MEDIA.QQ) {
            shareAction.setPlatform(SHARE_MEDIA.QQ);
        }else if (mediaType == SHARE_MEDIA.QZONE) {
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
        }else{
            Toast.makeText(context,"不支持的分享类型",Toast.LENGTH_SHORT).show();
            return;
        }
        shareAction.withTargetUrl(targetUrl);
        shareAction.withText(text);
        shareAction.withTitle(title);

        // A non-empty imgPath goes straight to UMImage. An empty or null one falls back to the
        // launcher icon decoded from resources, so every share carries an image.
        if (!TextUtils.isEmpty(imgPath)){
            shareAction.withMedia(new UMImage(context,imgPath));
        }else {
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
            UMImage image=new UMImage(context,logo);
            shareAction.withMedia(image);
        }
        shareAction.setCallback(listener);
        shareAction.share();
    }
}
