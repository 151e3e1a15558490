/*
 * Works out location-report settings for an order from its status and remote configuration.
 * getReportPriority returns a priority number, where 3 is used for active orders and 9 for idle.
 * getReportTimeout gives a timeout in seconds, which getNextReportTime turns into an absolute
 * millisecond deadline and getReportDelay into a start delay. Configuration comes from
 * RemoteConfig's ServiceConfig and from the PollingConfig report interval. All methods are static
 * and keep no state.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter;

import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.config.WebSocketConfigManager;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.qcsc.business.ws.PollingConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 订单上报策略
 */

public final class OrderReportTiming {

    /**
     * One minute in milliseconds. getReportDelay subtracts it from the timeout.
     */
    public static final int TIMEOUT_MS = 60 * 1000;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取订单上报优先级
     */
    public static int getReportPriority(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, null, changeQuickRedirect, 3682897)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{orderInfo}, null, changeQuickRedirect, 3682897);
        }

        // Starts at 9, the idle value. Statuses that are not listed below, such as FINISH, or
        // CANCEL without an assignTime, keep 9 without consulting idlePriority.
        ServiceConfig serviceConfig = RemoteConfig.getInstance().getSetting();
        int reportPriority = 9;
        if (orderInfo != null) {
            final int status = orderInfo.status;
            final int polyp = orderInfo.polyp;
            final int priorityJump = orderInfo.priorityJump;

            if (status == ApiOrderStatus.SUBMIT.getValue() || status == ApiOrderStatus.PUSH.getValue()) {
                reportPriority = 3;
                if (serviceConfig != null && serviceConfig.reportPriorityConfig != null) {
                    // Configuration can only raise the value: an orderPriority of 5 gives max(5,
                    // 3) = 5, while an orderPriority of 1 still gives 3.
                    reportPriority = Math.max(serviceConfig.reportPriorityConfig.orderPriority, reportPriority);
                }
            } else if (status == ApiOrderStatus.CONFIRM.getValue()) {
                if (polyp == 1) {
                    reportPriority = 3;
                    if (serviceConfig != null && serviceConfig.reportPriorityConfig != null) {
                        reportPriority = Math.max(serviceConfig.reportPriorityConfig.orderPriority, reportPriority);
                    }
                } else {
                    if (priorityJump == 1) {
                        reportPriority = 3;
                        if (serviceConfig != null && serviceConfig.reportPriorityConfig != null) {
                            reportPriority = Math.max(serviceConfig.reportPriorityConfig.orderPriority, reportPriority);
                        }
                    } else {
                        reportPriority = 9;
                        if (serviceConfig != null && serviceConfig.reportPriorityConfig != null) {
                            // idlePriority is applied only when reportPriorityConfig is also
                            // present, even though it is read from serviceConfig itself.
                            reportPriority = Math.max(serviceConfig.idlePriority, reportPriority);
                        }
                    }
                }
            } else if (status == ApiOrderStatus.ARRIVE.getValue() || status == ApiOrderStatus.DRIVING.getValue()
                    || status == ApiOrderStatus.DELIVERED.getValue() || status == ApiOrderStatus.GOTOCASH.getValue()
                    || (status == ApiOrderStatus.CANCEL.getValue() && orderInfo.assignTime > 0)) {
                reportPriority = 3;
                if (serviceConfig != null && serviceConfig.reportPriorityConfig != null) {
                    reportPriority = Math.max(serviceConfig.reportPriorityConfig.orderPriority, reportPriority);
                }
            }
        } else {
            reportPriority = 9;
            if (serviceConfig != null && serviceConfig.reportPriorityConfig != null) {
                reportPriority = Math.max(serviceConfig.idlePriority, reportPriority);
            }
        }
        return reportPriority;
    }

    /**
     * 上报超时时间
     */
    public static int getReportTimeout(int status) {
        // The result is in seconds. Defaults are 30 for CANCEL and 300 otherwise. When a
        // ServiceConfig exists, its value replaces the default outright with no lower bound, so a
        // configured 0 is returned as 0.
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, null, changeQuickRedirect, 8636064)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(status)}, null, changeQuickRedirect, 8636064);
        }

        ServiceConfig serviceConfig = RemoteConfig.getInstance().getSetting();
        int reportTimeout;
        if (status == ApiOrderStatus.CANCEL.getValue()) {
            reportTimeout = 30;
            if (serviceConfig != null) {
                reportTimeout = serviceConfig.cancelReportTimeout;
            }
        } else {
            reportTimeout = 5 * 60;
            if (serviceConfig != null) {
                reportTimeout = serviceConfig.reportTimeout;
            }
        }
        return reportTimeout;
    }

    /**
     * 计算下次实时位置上报时间
     */
    public static long getNextReportTime(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, null, changeQuickRedirect, 8550149)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{orderInfo}, null, changeQuickRedirect, 8550149);
        }

        // Returns 0 when there is no order or no applicable timestamp, such as a cancel that was
        // never assigned.
        if (orderInfo != null) {
            final int status = orderInfo.status;
            // The multiplication is done in int before widening to long, so it stays exact only
            // for timeouts up to about 2,147,483 seconds.
            final long validTime = getReportTimeout(status) * 1000;
            if (status == ApiOrderStatus.CANCEL.getValue() && orderInfo.assignTime > 0L && orderInfo.cancelTime > 0L) {
                return orderInfo.cancelTime + validTime;
            }

            if ((status == ApiOrderStatus.DELIVERED.getValue()
                    || status == ApiOrderStatus.GOTOCASH.getValue()
                    || status == ApiOrderStatus.FINISH.getValue()) && orderInfo.endTime > 0L) {
                // Example: with endTime T and the default 300-second timeout, the deadline is T +
                // 300000 ms.
                return orderInfo.endTime + validTime;
            }
        }
        return 0L;
    }

    /**
     * 计算距离下次上报起点，没有考虑系统时间变动
     */
    public static long getReportDelay(OrderInfo orderInfo) {
        // orderInfo must be non-null because its status is read directly. The result is in
        // milliseconds.
        if (PatchProxy.isSupport(new Object[]{orderInfo}, null, changeQuickRedirect, 444692)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{orderInfo}, null, changeQuickRedirect, 444692);
        }
        long delay;
        final int status = orderInfo.status;
        final long rateTime = getReportInterval() * 1000;
        if (status == ApiOrderStatus.CANCEL.getValue()) {
            // Example: with the default 30-second interval, a cancelled order waits 10000 + 30000
            // = 40000 ms.
            delay = 10 * 1000 + rateTime;
        } else {
            final long reportTimeout = getReportTimeout(status) * 1000;
            // Example: with the defaults of 300 s and 30 s, the delay is 300000 - 60000 - 30000 =
            // 210000 ms. A configured timeout below 90 s gives a negative delay.
            delay = reportTimeout - TIMEOUT_MS - rateTime;
        }
        return delay;
    }

    /**
     * 位置上报频率，单位秒，默认 30 秒
     */
    public static long getReportInterval() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8222696)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8222696);
        }
        // The interval is in seconds; 30 is used when no polling config exists.
        long orderPollingInterval = 30;
        PollingConfig pollingConfig = WebSocketConfigManager.getInstance().getPollingConfig();
        if (pollingConfig != null) {
            orderPollingInterval = pollingConfig.orderPollingInterval;
        }
        return orderPollingInterval;
    }
}
