/*
 * Request for opening a system settings page. systemPageName must be one of six page keys,
 * enforced by the MsiParamChecker in list. useDefaultSettingPage says whether to fall back to the
 * default settings page when the system cannot open the requested one. buildJumpAction maps a page
 * key to a readable Chinese label naming that page.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class SystemSettingParam {

    /**
     * These keys are both the allowed values of systemPageName and the case labels in
     * buildJumpAction, so a new page must be added in both places.
     */
    public static final String APP_LOCATION_SERVER = "app_location_server";
    public static final String APP_SETTING_DETAIL = "app_setting_detail";
    public static final String APP_NOTIFICATION = "app_notification";
    public static final String APP_BLUETOOTH = "app_bluetooth";
    public static final String APP_WIFI = "app_wifilist";
    public static final String APP_POWER_SAVING = "app_power_setting";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 打开系统功能页
     */
    @MsiParamChecker(genericClass = String.class, in = {APP_LOCATION_SERVER, APP_SETTING_DETAIL, APP_NOTIFICATION, APP_BLUETOOTH, APP_WIFI, APP_POWER_SAVING}, required = true)
    public String systemPageName;

    /**
     * 是否使用默认设置页，系统不支持时的默认行为
     */
    public boolean useDefaultSettingPage;

    /**
     * Unless PatchProxy redirects the constructor, useDefaultSettingPage starts as true rather
     * than the boolean default of false.
     */
    public SystemSettingParam() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SystemSettingParam.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9496615)) {
            PatchProxy.accessDispatch(args, this, redirect, 9496615);
            return;
        }
        useDefaultSettingPage = true;
    }

    public static String buildJumpAction(String systemPageName) {
        Object[] args = {systemPageName};
        ChangeQuickRedirect redirect = SystemSettingParam.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14593487)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 14593487);
        }
        // Switching on a null name throws NullPointerException; APP_SETTING_DETAIL and any unknown
        // name both return the app settings label.
        switch (systemPageName) {
            case APP_SETTING_DETAIL:
                return "App系统设置页";
            case APP_LOCATION_SERVER:
                return "定位服务界面";
            case APP_BLUETOOTH:
                return "系统蓝牙界面";
            case APP_WIFI:
                return "系统wifi界面";
            case APP_NOTIFICATION:
                return "App通知界面";
            case APP_POWER_SAVING:
                return "系统省电模式设置界面";
            default:
                return "App系统设置页";
        }
    }

}
