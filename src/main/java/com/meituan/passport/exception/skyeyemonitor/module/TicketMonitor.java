/*
 * Reports the outcome of fetching a login-change ticket to Skyeye under biz_passport and the
 * changeLogin_getTicket module. A failure goes through SkyeyeReporter.reportError with no extra
 * map, so it also produces a Babel log entry and never carries the is_recommend_login flag. A
 * success goes straight to the Skyeye monitor as a normal event.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.SkyeyeReporter;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// TODO 不用生成一个实例
public class TicketMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportTicketFailure() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14988572)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14988572);
            return;
        }
        // With a null extra, SkyeyeReporter logs the extra as "null" and skips adding the
        // recommend flag.
        SkyeyeReporter.reportError(getBizName(), getTicketActionName(), "changeLogin_getTicket_failed", "获取 ticket 失败", null);
    }

    public static String getBizName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15016593)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15016593);
        }
        return SkyeyeConstants.BIZ_PASSPORT;
    }

    public static String getTicketActionName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2404700)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2404700);
        }
        return SkyeyeConstants.CHANGE_LOGIN_GET_TICKET;
    }

    public static void reportTicketSuccess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8553235)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8553235);
            return;
        }
        com.sankuai.meituan.skyeye.library.core.SkyeyeManager.getMonitor().reportNormal(getBizName(), getTicketActionName(), "changeLogin_getTicket_success", null);
    }
}
