package com.sankuai.xm.imui.theme;

/**
 * The look a chat page applies (window style, page and content backgrounds); handed to the title
 * bar when it changes. A colour is null and a resource 0 where the theme sets none.
 */
public class Theme {
    public int windowStyle;
    public Integer pageBackgroundColor;
    public int pageBackgroundDrawable;
    public Integer contentBackgroundColor;
    public int contentBackgroundDrawable;

    public int getWindowStyle() {
        return windowStyle;
    }

    public Integer getPageBackgroundColor() {
        return pageBackgroundColor;
    }

    public int getPageBackgroundDrawable() {
        return pageBackgroundDrawable;
    }

    public Integer getContentBackgroundColor() {
        return contentBackgroundColor;
    }

    public int getContentBackgroundDrawable() {
        return contentBackgroundDrawable;
    }
}
