/*
 * Reports the result of requesting a login-change ticket to Skyeye under biz_passport and the
 * changeLogin_requestTicket module. Failures go through SkyeyeReporter.reportError, which also
 * writes a Babel log entry, while successes go directly to the Skyeye monitor as normal events.
 * Both paths take their biz and action names from the two helpers below.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.SkyeyeReporter;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class TicketRequestMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportTicketRequestFailure(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 12387950)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 12387950);
            return;
        }
        // With no exception there are no details to attach, so the error is sent with a null
        // extra; both branches use the same action and description.
        if (e == null) {
            SkyeyeReporter.reportError(getBizName(), getActionName(), "changeLogin_requestTicket_failed", "不返回 ticket", null);
        } else {
            // Copies the exception's code, message and type into a fresh map; during a recommended
            // login SkyeyeReporter also adds is_recommend_login to it.
            Map<String, Object> extra = new HashMap<>();
            extra.put("code", e.code);
            extra.put("message", e.getMessage());
            extra.put("type", e.type);
            SkyeyeReporter.reportError(getBizName(), getActionName(), "changeLogin_requestTicket_failed", "不返回 ticket", extra);
        }
    }

    public static String getBizName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3024111)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3024111);
        }
        return SkyeyeConstants.BIZ_PASSPORT;
    }

    public static String getActionName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7081076)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7081076);
        }
        return SkyeyeConstants.CHANGE_LOGIN_REQUEST_TICKET;
    }

    public static void reportTicketRequestSuccess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2664304)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2664304);
            return;
        }
        com.sankuai.meituan.skyeye.library.core.SkyeyeManager.getMonitor().reportNormal(getBizName(), getActionName(), "changeLogin_requestTicket_success", null);
    }
}
