package com.sankuai.xm.imui.theme;

/**
 * The theme of a chat UI page: the window style and the page and list backgrounds, each as a
 * colour and a resource (0 and no colour for none).
 */
public class CacheEntry extends Theme {
    public int windowTheme;
    public Integer pageBackgroundColor;
    public int pageBackgroundResource;
    public Integer listBackgroundColor;
    public int listBackgroundResource;

    public int getWindowTheme() {
        return windowTheme;
    }

    public Integer getPageBackgroundColor() {
        return pageBackgroundColor;
    }

    public int getPageBackgroundResource() {
        return pageBackgroundResource;
    }

    public Integer getListBackgroundColor() {
        return listBackgroundColor;
    }

    public int getListBackgroundResource() {
        return listBackgroundResource;
    }
}
