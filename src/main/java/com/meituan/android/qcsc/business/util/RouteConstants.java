package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.singleton.ContextSingleton;

/**
 * Links of the order pages: web pages under the car-hailing web host, and app pages under the
 * app's own scheme and host.
 */
public class RouteConstants {

    /**
     * The car-hailing web host of the current environment.
     */
    public static final class ApiHost {

        public static String getHost(Context context) {
            return ServerUtils.ServerUrls.getEntDacheUrl(context);
        }

        public static String getHost() {
            return getHost(ContextSingleton.getContext());
        }
    }

    public static final class OrderRules {

        public static String getCancelRule(String orderId) {
            return ApiHost.getHost() + "/cancelRule?orderId=" + Uri.encode(orderId);
        }

        public static String getCancelRuleUrl(String orderId) {
            return getCancelRule(orderId);
        }

        public static String getBillRule(String orderId) {
            return ApiHost.getHost() + "/billRule?orderId=" + Uri.encode(orderId);
        }

        public static String getBillRuleUrl(String orderId) {
            return getBillRule(orderId);
        }

        public static String getInvoiceUrl() {
            return ApiHost.getHost() + "/invoiceMain";
        }

        public static String getAuthorizeUrl() {
            return ApiHost.getHost() + "/authorize";
        }

        public static String getCouponNoticeUrl() {
            return ApiHost.getHost() + "/couponNotice";
        }

        /**
         * The coupon choice page of an order; available is 1 when a coupon can be used.
         */
        public static String getCouponUrl(String orderId, String couponId, int available) {
            return ApiHost.getHost() + "/coupon?orderId=" + Uri.encode(orderId)
                    + "&couponId=" + Uri.encode(couponId) + "&available=" + available;
        }

        /**
         * The app page of an order's bill; cancelled for the bill of a cancel fee (path and
         * parameter are ours: no file names the bill page's route).
         */
        public static String getBillDetailActivity(String orderId, boolean cancelled) {
            return routeUri("/cab/bill?orderId=" + Uri.encode(orderId) + "&cancelled=" + (cancelled ? 1 : 0));
        }

        /**
         * The app page that pays an order before the trip.
         */
        public static String prePayUri(String orderId) {
            return routeUri("/cab/prepay?orderId=" + Uri.encode(orderId));
        }

        /**
         * The app link of a path such as "/cab/home".
         */
        public static String routeUri(String path) {
            return EnvManager.getEnvConfig().getScheme() + "://" + EnvManager.getEnvConfig().getHost() + path;
        }

        /**
         * The shared link with the order id added.
         */
        public static String buildShareUrl(String link, String orderId) {
            if (link == null) {
                return null;
            }
            return Uri.parse(link).buildUpon().appendQueryParameter("orderId", orderId).build().toString();
        }
    }
}
