/*
 * Builds string-keyed parameter maps for evaluation tracking and sends them out through
 * LxReporter, a Statistics channel tag and QcscLogUtil. reportOrderDetail is the entry point. It
 * logs an order whose id is empty, reports the map from buildEvaluateParams, then calls
 * reportPageStart. reportPageStart reports and tags a map from buildPageSourceParams with an empty
 * technology stack type. Each public method first asks PatchProxy whether a redirect is supported
 * for it; if so, it returns the dispatched result and skips its own body.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.basesdk.reporter.ReportDispatcher;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EvaluateTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String PAY_PAGE_SOURCE = "pay";
    public static final String ORDER_LIST_PAGE_SOURCE = "mt_order_list";
    public static final String ON_ROAD_PAGE_SOURCE = "on_road";
    public static final String EXTRA_PAGE_SOURCE_KEY = "extra_page_source";
    public static final String TECHNOLOGY_STACK_TYPE_KEY = "technology_stack_type";
    /**
     * reportPageStart passes this as the technology stack type, so that entry is always an empty
     * string on that path.
     */
    public static final String EMPTY_PAGE_SOURCE = "";
    /**
     * Values for isFromOrder. buildEvaluateParams turns both FROM_ORDER_ values into 1 and
     * anything else, NOT_FROM_ORDER included, into 0.
     */
    public static final int NOT_FROM_ORDER = 0;
    public static final int FROM_ORDER_DETAIL = 1;
    public static final int FROM_ORDER_LIST = 2;

    public static Map<String, Object> buildEvaluateParams(OrderBaseInfo orderBaseInfo, int isFromOrder, String source, @Nullable String action) {
        if (PatchProxy.isSupport(new Object[]{orderBaseInfo, isFromOrder, source, action}, null,
                changeQuickRedirect, 2215043)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{orderBaseInfo, isFromOrder, source, action}, null,
                    changeQuickRedirect, 2215043);
        }
        Map<String, Object> params = new HashMap<>();
        // With a null orderBaseInfo the map gets no orderId or coordinate keys, only isFromOrder,
        // the page source and possibly userAction.
        if (orderBaseInfo != null) {
            params.put("orderId", orderBaseInfo.orderId);
            params.put("fLat", orderBaseInfo.flat);
            params.put("fLng", orderBaseInfo.flng);
            params.put("tLat", orderBaseInfo.tlat);
            params.put("tLng", orderBaseInfo.tlng);
        }

        // Example: isFromOrder 2 gives 1, while 0 or an unlisted value such as 3 gives 0.
        params.put("isFromOrder", (isFromOrder == FROM_ORDER_DETAIL || isFromOrder == FROM_ORDER_LIST)? 1 : 0);
        // The source is stored even when null or empty, because HashMap accepts null values.
        params.put(EXTRA_PAGE_SOURCE_KEY, source);

        // userAction is left out for a null or empty action, so callers may pass null.
        if (!TextUtils.isEmpty(action)) {
            params.put("userAction", action);
        }

        return params;
    }

    public static Map<String, Object> buildPageSourceParams(String source, String technologyStackType) {
        if (PatchProxy.isSupport(new Object[]{source, technologyStackType}, null,
                changeQuickRedirect, 9880344)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{source, technologyStackType}, null,
                    changeQuickRedirect, 9880344);
        }
        Map<String, Object> params = new HashMap<>();
        params.put(EXTRA_PAGE_SOURCE_KEY, source);
        params.put(TECHNOLOGY_STACK_TYPE_KEY, technologyStackType);
        return params;
    }

    public static void reportPageStart(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, null,
                changeQuickRedirect, 12118086)) {
            PatchProxy.accessDispatch(new Object[]{source}, null,
                    changeQuickRedirect, 12118086);
            return;
        }
        // Two separate maps are built here, so the reported map and the tagged map are distinct
        // objects.
        LxReporter.trackClickWithPageId("", "",
                buildPageSourceParams(source, EMPTY_PAGE_SOURCE));

        Statistics.getChannel(ReportDispatcher.getInstance().getSourceId()).updateTag(
                EXTRA_PAGE_SOURCE_KEY,
                buildPageSourceParams(source, EMPTY_PAGE_SOURCE));
        QcscLogUtil.logMessage("PayBillToOrdercomment", "rn_page_start");
    }

    public static void reportOrderDetail(
            Context context,
            OrderBaseInfo orderBaseInfo,
            int isFromOrder,
            String pageSource,
            @Nullable String action) {
        if (PatchProxy.isSupport(new Object[]{context, orderBaseInfo, isFromOrder, pageSource, action}, null,
                changeQuickRedirect, 2445197)) {
            PatchProxy.accessDispatch(new Object[]{context, orderBaseInfo, isFromOrder, pageSource, action}, null,
                    changeQuickRedirect, 2445197);
            return;
        }
        // This only counts a non-null info whose orderId is null or empty. A null orderBaseInfo
        // skips the log but is still reported below with no order keys.
        if (orderBaseInfo != null && TextUtils.isEmpty(orderBaseInfo.orderId)) {
            QcscLogUtil.logMessage("order", "detail_order_id_null_count");
        }
        LxReporter.trackClickWithPageId("", "", buildEvaluateParams(
                orderBaseInfo,
                isFromOrder,
                pageSource,
                action));
        // The page-start report runs after the detail report, so one call emits two click reports.
        reportPageStart(pageSource);
    }

}
