/*
 * Process-wide static holder for token, session id, user id and biz id, set through plain setters
 * and read back through getters. It also returns fixed page URLs for three environments, matching
 * the strings in IdCardConstants. Values last until they are overwritten; nothing here clears
 * them.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SessionParams2 {

    /**
     * BIZ_ID_KEY has the same value as IdCardConstants.BIZ_ID_KEY, while CUSTOMER_ID_KEY has no
     * equal in IdCardConstants.
     */
    public static final String CUSTOMER_ID_KEY = "customerId";

    public static final String BIZ_ID_KEY = "bizId";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String token;
    public static String sessionId;
    public static String userId;
    public static String bizId;

    public static String getBizIdOrDefault() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7299203)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7299203);
        }
        // Null and empty both map to "0", so a caller gets "0" rather than an empty biz id. "42"
        // comes back unchanged.
        return TextUtils.isEmpty(bizId) ? "0" : bizId;
    }

    /**
     * Each getter returns the raw field, which is null until its setter has run.
     */
    public static String getToken() {
        return token;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Same string as IdCardConstants.PROD_PAGE_URL unless a PatchProxy redirect returns a
     * different one.
     */
    public static String getProdPageUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5321076)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5321076);
        }
        // prod
        return "https://pay.example/resource/sdk-inside-pages/index.html";
    }

    public static String getStPageUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8562716)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8562716);
        }
        // st
        return "http://pay-st.example/resource/sdk-inside-pages/index.html";
    }

    public static String getTestPageUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3492289)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3492289);
        }
        // test
        return "http://pay-test.example/resource/sdk-inside-pages/index.html";
    }

    /**
     * Setters overwrite with no checks. Setting null or empty makes getBizIdOrDefault fall back to
     * "0".
     */
    public static void setBizId(String bizId) {
        SessionParams2.bizId = bizId;
    }

    public static void setToken(String token) {
        SessionParams2.token = token;
    }

    public static void setSessionId(String sessionId) {
        SessionParams2.sessionId = sessionId;
    }

    public static void setUserId(String userId) {
        SessionParams2.userId = userId;
    }
}
