/*
 * The constructor sets title, icon and platform once, and only getters follow, so an instance does
 * not change after construction.
 */
package com.iot.glb.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share target: title, icon and platform.
 */
public class ShareItem {

    private int icon;
    /**
     * platform is a SHARE_MEDIA value from the Umeng social library; a null passed to the
     * constructor is stored as is.
     */
    private SHARE_MEDIA platform;
    private String title;

    public ShareItem(String title, int icon, SHARE_MEDIA platform) {
        this.title = title;
        this.icon = icon;
        this.platform = platform;
    }

    public int getIcon() {
        return icon;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }
}
