// Stand-in for the Umeng share SDK's share builder (com.umeng.socialize.ShareAction). share()
// keeps a copy of what was shared (getLastShare(), for tests) and reports success to the callback
// later on the main thread, as the real SDK does once the platform returns.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

/**
 * share() starts no platform app and sends the content nowhere, unlike the Umeng SDK, which passes
 * it to the chosen platform's app; here any set platform gets onResult, onCancel is never called,
 * and a missing platform gives onError with a null platform.
 */
public class ShareAction {
    private static ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        ShareAction copy = new ShareAction(activity);
        copy.platform = platform;
        copy.text = text;
        copy.title = title;
        copy.targetUrl = targetUrl;
        copy.media = media;
        lastShare = copy;
        Log.d("ShareAction", "share to " + platform + ": " + title + " " + targetUrl);
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (media == null) {
                    listener.onError(null, new IllegalStateException("no platform set"));
                } else {
                    listener.onResult(media);
                }
            }
        });
    }

    /** What the last share() sent, or null before any share. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }
}
