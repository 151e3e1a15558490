/*
 * Request bean carrying the page id for a menu-button API call.
 */
package com.meituan.msc.modules.api.MenuButton;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class MenuButtonParam {
    public int pageId;
}
