package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

/**
 * A pinned shortcut: key and name, the icon's address, and what it opens: the protocol, read by
 * action ("scope.mmpAppId", "scope.mscAppId", "scope.scheme") and an optional activity.
 */
@MsiSupport
public class PinShortcutParams {
    public String key;
    public String name;
    public String picUrl;
    public String action;
    public String customSchemeActivity;
    public String protocol;
    public boolean useCustomDialog;
}
