/*
 * Records that the user entered the emergency help feature for an order. openEmergencyHelp passes
 * TYPE_0 as the area to reportEnter. reportEnter first hands the call to a registered
 * ChangeQuickRedirect when one claims it, and stops early on a null context. Otherwise it reports
 * the "emergency_help_enter" indicator with value "1" and builds an order/area map. The TYPE_
 * constants are the int values meant for the showAreaId annotation.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.emergency;

import android.content.Context;

import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class EmergencyHelpUtils {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a call, that call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped; the same check opens every
     * method in these files.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;

    /**
     * key:orderId
     */
    public static final String ORDER_ID_KEY = "orderId";
    /**
     * key:showAreaId
     */
    public static final String SHOW_AREA_ID_KEY = "showAreaId";

    /**
     * 显示紧急帮助入口位置 id
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface showAreaId {
    }

    /**
     * 埋点，上报点击紧急联系人入口
     */
    public static void reportEnter(Context context, String orderId, @showAreaId int areaId){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, orderId, areaId}, null, changeQuickRedirect, 14534697)) {
            PatchProxy.accessDispatch(new Object[]{context, orderId, areaId}, null, changeQuickRedirect, 14534697);
            return;
        }
        // A null context returns before the indicator is reported, so that entry is not counted.
        if (context == null) {
            return;
        }
        QcsIndicatorReporter.report("emergency_help_enter", "1");
        Map<String, Object> reportMap = new HashMap<>();
        // The map uses ORDER_ID_KEY and SHOW_AREA_ID_KEY as keys, and areaId is autoboxed to an
        // Integer value.
        reportMap.put(ORDER_ID_KEY, orderId);
        reportMap.put(SHOW_AREA_ID_KEY, areaId);
    }

    public static void openEmergencyHelp(Context context, String orderId){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, orderId},null, changeQuickRedirect, 3263887)) {
            PatchProxy.accessDispatch(new Object[]{context, orderId},null, changeQuickRedirect, 3263887);
            return;
        }
        // Passes TYPE_0 as the area id, so callers of this method cannot choose another area.
        reportEnter(context,orderId,TYPE_0);
    }
}
