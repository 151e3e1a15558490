/*
 * Request for addShortcut, queryShortcut, updateShortcut and deleteShortcut: id is required, and
 * shortcutType defaults to 2 and is declared in range 1 to 3.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ShortcutParams {

    @MsiParamChecker(required = true)
    public String id;

    //picUrl
    public String icon;


    public String label;

    //对应route
    public String target;

    @MsiParamChecker(min = 1, max = 3)
    public int shortcutType = 2;

    public String widgetProviderId;

    public String remoteViewsInfo;


    public ShortcutParams() {
    }
}
