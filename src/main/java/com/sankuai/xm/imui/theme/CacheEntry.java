package com.sankuai.xm.imui.theme;

/**
 * The theme of a chat UI page under the names its list pages use: the window theme and the page
 * background are the {@link Theme}'s, the list background its own.
 */
public class CacheEntry extends Theme {
    public Integer listBackgroundColor;
    public int listBackgroundResource;

    public int getWindowTheme() {
        return getWindowStyle();
    }

    public int getPageBackgroundResource() {
        return getPageBackgroundDrawable();
    }

    public Integer getListBackgroundColor() {
        return listBackgroundColor;
    }

    public int getListBackgroundResource() {
        return listBackgroundResource;
    }

    /** The window style the page's activity takes. */
    public int getActivityTheme() {
        return getWindowStyle();
    }
}
