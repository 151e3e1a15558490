/*
 * Request for openAppAuthorizeSetting in which only _mt.type matters; the value "notification"
 * selects the notification page over the app details page.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class AuthorizeSettingParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 不传默认跳到系统设置页
    // notification 跳到系统通知页面
    public MTParam _mt;

    @MsiSupport
    public static class MTParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
    }
}
