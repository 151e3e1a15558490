/*
 * Sends analytics click and exposure events through LxReporter for security-center action buttons
 * and for message items. Button events take their parameter map from the button's viewReport.data,
 * which buildTrackParams tags with the button text. Click events take the bid from
 * clickData.report, while exposure events take it from viewReport. Message exposure builds a new
 * map from the given order and message fields. Each method first checks whether
 * changeQuickRedirect is set and PatchProxy.isSupport accepts the call; if so, it forwards its
 * arguments to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SceneTracker {
    /**
     * While this is null, every method here skips PatchProxy and runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "a";

    /**
     * 按钮点击打点
     */
    public static void trackClick(SecurityCenterEntity.ActionButton2 button, String cid) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{button, cid}, null, changeQuickRedirect, 10967933)) {
            // The check covers viewReport as well as clickData and clickData.report, which are
            // read below.
            if (button != null && button.viewReport != null && button.viewReport.data != null
                    && button.clickData != null && button.clickData.report != null) {
                // The bid comes from clickData.report, but the parameters come from
                // viewReport.data via buildTrackParams, so both objects must be present.
                SecurityCenterEntity.ViewReport report = button.clickData.report;
                QcscLogger.info(TAG, "点击埋点：" + button.text);
                Map<String, Object> params = buildTrackParams(button);
                if (params != null) {
                    LxReporter.trackClickWithPageId(cid, report.bid, params);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{button, cid}, null, changeQuickRedirect, 10967933);
        }
    }

    /**
     * 按钮区域打点曝光
     */
    public static void trackExposure(Object analyticPageInfo, SecurityCenterEntity.ActionButton2 button, String cid) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{analyticPageInfo, button, cid}, null, changeQuickRedirect, 13154284)) {
            if (button != null && button.viewReport != null && button.viewReport.data != null) {
                SecurityCenterEntity.ViewReport report = button.viewReport;
                QcscLogger.info(TAG, "按钮的曝光埋点：" + button.text + ",bid:" + report.bid);
                Map<String, Object> params = buildTrackParams(button);
                if (params != null) {
                    LxReporter.trackViewWithCid(analyticPageInfo, report.bid, params, cid);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{analyticPageInfo, button, cid}, null, changeQuickRedirect, 13154284);
        }
    }

    /**
     * Returns the button's own viewReport.data map, not a copy, after writing the button text
     * under button_des, so the change stays on the button and repeated calls overwrite that key.
     * Returns null when the button, viewReport or its data is missing.
     */
    public static Map<String, Object> buildTrackParams(SecurityCenterEntity.ActionButton2 button) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{button}, null, changeQuickRedirect, 10058809)) {
            if (button != null && button.viewReport != null && button.viewReport.data != null) {
                QcscLogger.info(TAG, "点击埋点：" + button.text);
                button.viewReport.data.put("button_des", button.text);
                return button.viewReport.data;
            }
            return null;
        }
        return (Map) PatchProxy.accessDispatch(new Object[]{button}, null, changeQuickRedirect, 10058809);
    }

    public static void trackMessageExposure(Object analyticPageInfo, String messageId, String orderId, String orderStateDesc, String reportStatus, String bid, String cid) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{analyticPageInfo, messageId, orderId, orderStateDesc, reportStatus, bid, cid}, null, changeQuickRedirect, 11553652)) {
            QcscLogger.info(TAG, "曝光：" + messageId);
            // A new map is made on each call, unlike the button events. Null arguments are stored
            // as null values, and bid and cid are passed on without checks.
            Map<String, Object> params = new HashMap();
            params.put("order_id", orderId);
            params.put("order_st", orderStateDesc);
            params.put("status", reportStatus);
            params.put("message_id", messageId);
            LxReporter.trackViewWithCid(analyticPageInfo, bid, params, cid);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{analyticPageInfo, messageId, orderId, orderStateDesc, reportStatus, bid, cid}, null, changeQuickRedirect, 11553652);
    }
}
