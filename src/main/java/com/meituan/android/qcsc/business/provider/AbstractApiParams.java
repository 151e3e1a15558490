/*
 * Builds web page URLs for the app. Each concrete method asks ServerUtils.INSTANCE for a base
 * address tied to appContext, then appends a fixed path and any values passed in. The only shared
 * state is appContext: the constructor writes it once and every builder reads it, so no URL can be
 * built before construction. Two methods URL-encode their query values; the rest insert values raw
 * through String.format or StringBuilder. Subclasses must supply buildRequestId and
 * buildSignedRequest, which have no body here.
 */
package com.meituan.android.qcsc.business.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Partial ApiParams implementation whose concrete methods only return URL strings. Every concrete
 * member except getPlatformTag first offers its call to PatchProxy.
 */
public abstract class AbstractApiParams implements ApiParams {
    // Hot-patch hook: when a patch is installed, each method dispatches to it instead of running its own body.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every ServerUtils lookup. It stays null if the constructor call is dispatched to a
     * patch, because the early return skips the assignment.
     */
    public Context appContext;

    public AbstractApiParams(@NonNull Context context) {
        // Each method boxes its arguments and hands them, with its own number, to PatchProxy. When
        // isSupport is true, the dispatch result is used and the body below never runs.
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15978795)) {
            PatchProxy.accessDispatch(args, this, redirect, 15978795);
            return;
        }
        // Keeps the process-wide application context rather than the caller's, so this object does
        // not keep a shorter-lived context such as an Activity alive. A null context throws
        // NullPointerException here.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public String cancelOrder(String orderId, int canFirstCancelFree) {
        Object[] args = {orderId, Integer.valueOf(canFirstCancelFree)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8573415)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8573415);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        sb.append("/orderCancel?orderId=%1$s&canFirstCancelFree=%2$s");
        // Both values go in through %s, which prints their string form. Locale.CHINA has no effect
        // on %s, so orderId "A1" and 1 give base + "/orderCancel?orderId=A1&canFirstCancelFree=1".
        // A null orderId is written as "null", and values are not URL-encoded.
        return String.format(Locale.CHINA, sb.toString(), new Object[]{orderId, Integer.valueOf(canFirstCancelFree)});
    }

    @Override
    public String getOrderStatus(String orderId, int orderType) {
        Object[] args = {orderId, Integer.valueOf(orderType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9335730)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 9335730);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        sb.append("/cancelReason?orderId=%1$s&orderType=%2$s");
        // Same positional pattern: orderId "A1" and orderType 2 give base +
        // "/cancelReason?orderId=A1&orderType=2".
        return String.format(Locale.CHINA, sb.toString(), new Object[]{orderId, Integer.valueOf(orderType)});
    }

    @Override
    public String getCityCode(String orderId) {
        Object[] args = {orderId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12546225)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12546225);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        sb.append("/cancelRule?orderId=%s");
        // The /cancelRule address depends only on orderId and the base; a null orderId becomes
        // "orderId=null".
        return String.format(Locale.CHINA, sb.toString(), new Object[]{orderId});
    }

    @Override
    public String getLocale(String orderId) {
        Object[] args = {orderId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6785728)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 6785728);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        sb.append("/home?forceEntMode=1&orderId=%s");
        String pattern = sb.toString();
        // Locale.getDefault() gives the same output as Locale.CHINA above, because %s with a
        // String ignores locale.
        String format = String.format(Locale.getDefault(), pattern, new Object[]{orderId});
        new StringBuilder("getEnterpriseTaxiWeb = ").append(format);
        return format;
    }

    public String getCallCenterUrl(long userId, String locCity, String sysName, String sysVer, String appVer, String path) {
        Object[] args = {Long.valueOf(userId), locCity, sysName, sysVer, appVer, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7289333)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7289333);
        }
        StringBuilder sb = new StringBuilder();
        // query is built apart from sb and passed as a format argument, not placed in the pattern.
        // That way the %XX escapes made by URLEncoder are not read as format specifiers.
        StringBuilder query = new StringBuilder();
        // A null value is encoded as an empty string, so every pair is still appended. For
        // example, userId 7 with a null locCity gives "userId=7&locCity=&sysName=...". The catch
        // below only logs an encoding error.
        try {
            query.append("userId=");
            // userId is a long, so its decimal digits, and a leading minus sign, pass through
            // encoding unchanged.
            query.append(URLEncoder.encode(String.valueOf(userId), "UTF-8"));
            query.append("&locCity=");
            // URLEncoder form-encodes: a locCity of "New York" becomes "New+York", and "/" becomes
            // "%2F".
            query.append(URLEncoder.encode(locCity == null ? "" : locCity, "UTF-8"));
            query.append("&sysName=");
            query.append(URLEncoder.encode(sysName == null ? "" : sysName, "UTF-8"));
            query.append("&sysVer=");
            query.append(URLEncoder.encode(sysVer == null ? "" : sysVer, "UTF-8"));
            query.append("&appVer=");
            query.append(URLEncoder.encode(appVer == null ? "" : appVer, "UTF-8"));
        } catch (Exception e) {
            // If an encoding call throws, query keeps the pairs appended before it, and the URL
            // below is still built from that partial query.
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.provider.WebUrlsDefaultImpl", "com.meituan.android.qcsc.business.provider.WebUrlsDefaultImpl.callCenter(long,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)");
        }
        // path sits between the customer-service base and the query. Path "help" gives base +
        // "/help?userId=7&...", and a null path gives "/null?".
        String suffix = "/" + path + "?%s";
        sb.append(ServerUtils.INSTANCE.getCustomerServiceUrl(this.appContext));
        sb.append(suffix);
        String pattern = sb.toString();
        return String.format(Locale.getDefault(), pattern, new Object[]{query.toString()});
    }

    /**
     * Same construction as getCallCenterUrl, except that referId is the first query pair, before
     * userId.
     */
    public String getSmartServerUrl(String referId, long userId, String locCity, String sysName, String sysVer, String appVer, String path) {
        Object[] args = {referId, Long.valueOf(userId), locCity, sysName, sysVer, appVer, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 633003)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 633003);
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder query = new StringBuilder();
        // Same null rule as above. A null referId gives "referId=" and the other pairs are
        // still appended after it.
        try {
            query.append("referId=");
            query.append(URLEncoder.encode(referId == null ? "" : referId, "UTF-8"));
            query.append("&userId=");
            query.append(URLEncoder.encode(String.valueOf(userId), "UTF-8"));
            query.append("&locCity=");
            query.append(URLEncoder.encode(locCity == null ? "" : locCity, "UTF-8"));
            query.append("&sysName=");
            query.append(URLEncoder.encode(sysName == null ? "" : sysName, "UTF-8"));
            query.append("&sysVer=");
            query.append(URLEncoder.encode(sysVer == null ? "" : sysVer, "UTF-8"));
            query.append("&appVer=");
            query.append(URLEncoder.encode(appVer == null ? "" : appVer, "UTF-8"));
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.provider.WebUrlsDefaultImpl", "com.meituan.android.qcsc.business.provider.WebUrlsDefaultImpl.smartServer(java.lang.String,long,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)");
        }
        // Same suffix rule: the encoded query follows "/" + path + "?".
        String suffix = "/" + path + "?%s";
        sb.append(ServerUtils.INSTANCE.getCustomerServiceUrl(this.appContext));
        sb.append(suffix);
        String pattern = sb.toString();
        return String.format(Locale.getDefault(), pattern, new Object[]{query.toString()});
    }

    @Override
    public String getAccessKey(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11153700)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11153700);
        }
        // path is appended with no separator: "/x" gives base + "/x", "x" gives base + "x", and
        // null gives base + "null".
        return ServerUtils.INSTANCE.getEntDacheUrl(this.appContext) + path;
    }

    /**
     * Left to subclasses. It takes the same five values that getCallCenterUrl encodes into its
     * query.
     */
    @Override
    public abstract String buildRequestId(long userId, String locCity, String sysName, String sysVer, String appVer);

    @Override
    public String getDeviceId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5951755)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5951755);
        }
        // Uses the getFeUrl base, not the getEntDacheUrl base used by most methods here.
        return ServerUtils.INSTANCE.getFeUrl(this.appContext) + "/recDriver";
    }

    @Override
    public String getAppVersion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4431849)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 4431849);
        }
        // A fixed path with no input, so repeated calls differ only if ServerUtils returns a
        // different base.
        return ServerUtils.INSTANCE.getEntDacheUrl(this.appContext) + "/safeCenter";
    }

    @Override
    public String getUserId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 290802)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 290802);
        }
        return ServerUtils.INSTANCE.getEntDacheUrl(this.appContext) + "/home?forceEntMode=1";
    }

    @Override
    public String getChannel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5838423)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5838423);
        }
        // Uses the getBlockUrl base plus a fixed query string that takes no input.
        return ServerUtils.INSTANCE.getBlockUrl(this.appContext) + "/index.html?cube_h=315c9aa2951d&cube_i=40412";
    }

    @Override
    public String getServiceType(int partnerId) {
        Object[] args = {Integer.valueOf(partnerId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16482461)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 16482461);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        sb.append("/invoiceMain?partnerId=");
        // partnerId is appended as decimal text: 12 gives base + "/invoiceMain?partnerId=12", and
        // a negative value keeps its minus sign.
        sb.append(partnerId);
        return sb.toString();
    }

    @Override
    public String getLanguage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6987537)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 6987537);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getFeUrl(this.appContext));
        // Fixed /invite path on the getFeUrl base.
        sb.append("/invite");
        return sb.toString();
    }

    @Override
    public String getOsVersion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 406704)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 406704);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        // Fixed /tripShare/setting path on the getEntDacheUrl base.
        sb.append("/tripShare/setting");
        return sb.toString();
    }

    @Override
    public String getNetworkType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 145473)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 145473);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        // Same path as getServiceType, but without the partnerId query.
        sb.append("/invoiceMain");
        return sb.toString();
    }

    @Override
    public String getSignature(String param, String orderId) {
        Object[] args = {param, orderId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1270378)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1270378);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getFeUrl(this.appContext));
        sb.append("/activity?param=%s&orderId=%s");
        // param and orderId fill the two %s slots in order. A null value is written as "null", and
        // any "&" or "=" inside param is not escaped.
        return String.format(Locale.getDefault(), sb.toString(), new Object[]{param, orderId});
    }

    /**
     * Left to subclasses. It takes referId plus the same values that getSmartServerUrl encodes.
     */
    @Override
    public abstract String buildSignedRequest(String referId, long userId, String locCity, String sysName, String sysVer, String appVer);

    @Override
    public String getScreenSize() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8468864)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8468864);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        // Fixed /callPoliceIntroduce path with no input.
        sb.append("/callPoliceIntroduce");
        return sb.toString();
    }

    @Override
    public String getBuildNumber() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15654731)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 15654731);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        // Fixed /passengerLimits path with no input.
        sb.append("/passengerLimits");
        return sb.toString();
    }

    @Override
    public String getPlatformTag(String url) {
        // Returns its argument unchanged. Unlike the other concrete methods, it never consults
        // PatchProxy.
        return url;
    }

    @Override
    public String getSessionTag(String orderId) {
        Object[] args = {orderId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5169396)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5169396);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        sb.append("/feeQuery?allowBalance=1&orderId=");
        // orderId is appended raw after the fixed allowBalance=1 pair, so a null orderId gives
        // "orderId=null".
        sb.append(orderId);
        return sb.toString();
    }

    @Override
    public String getTraceId(String orderId) {
        Object[] args = {orderId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9213539)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 9213539);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        sb.append("/prePay?allowBalance=1&orderId=");
        // Same form as getSessionTag, but on the /prePay path.
        sb.append(orderId);
        return sb.toString();
    }

    @Override
    public String getDeviceModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11104275)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11104275);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        // Fixed /dynamic path on the getEntDacheUrl base.
        sb.append("/dynamic");
        return sb.toString();
    }

    @Override
    public String getBrand() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10313225)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 10313225);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUtils.INSTANCE.getEntDacheUrl(this.appContext));
        // Fixed /sidebar/setting path on the getEntDacheUrl base.
        sb.append("/sidebar/setting");
        return sb.toString();
    }
}
