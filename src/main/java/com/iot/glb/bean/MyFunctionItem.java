package com.iot.glb.bean;

/**
 * A row of a fixed menu: title, icon, the screen it opens and a tag.
 */
public class MyFunctionItem {

    private Class<?> cla;
    private int icon;
    private String tag;
    private String title;

    public MyFunctionItem(String title, int icon, Class<?> cla, String tag) {
        this.title = title;
        this.icon = icon;
        this.cla = cla;
        this.tag = tag;
    }

    public Class<?> getCla() {
        return cla;
    }

    public int getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
