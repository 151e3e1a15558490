/*
 * Remembers in MsiStorage the last order id it saw, so callers can tell whether the current order
 * is new since the previous check.
 */
package com.meituan.android.qcsc.business.im.common.model;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.msi.MsiStorage;

public class NotificationPermissionHelper {
    /**
     * 跟单判断同一单
     */
    public static final String NOTIFICATION_ORDER_ID_KEY = "notification_permission_order_id";

    /**
     * 通知相关
     */
    public static boolean isSameOrder() {
        String currOrderId = OrderCenter.getInstance().getCurrentOrderId();
        if (!TextUtils.isEmpty(currOrderId)) {
            String val = MsiStorage.getString(NOTIFICATION_ORDER_ID_KEY);
            // A new id is stored before returning false, so only the first call per order returns
            // false. Example: stored "A", current "B" stores "B" and returns false, and the next
            // call returns true. An empty current id returns true and leaves storage alone.
            if (!currOrderId.equals(val)) {
                MsiStorage.setString(NOTIFICATION_ORDER_ID_KEY, currOrderId, 0);
                return false;
            }
        }
        return true;
    }
}
