/*
 * One navigation bar item: an icon resource id, a title and a type.
 */
package com.prisavan.bean;

/**
 * 底部导航栏的一项
 */
public class MainBarList {

    private int icon;
    private String title;
    private String type;

    public MainBarList(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        // The int type is stored as text, so 8 becomes "8", the form MainBarAdapter compares
        // against.
        this.type = String.valueOf(type);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
