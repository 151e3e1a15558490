/*
 * Removes the upse_pay_status and upsepay_type entries from a mutable map unless the status equals
 * the success value from UpsePayUtils.
 */
package com.meituan.android.cashier.component.compat;

import android.text.TextUtils;

import com.meituan.android.pay.base.utils.function.CollectionUtils;
import com.meituan.android.paymentchannel.utils.UpsePayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class UpsePayStatusUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * "upse_pay_status" 不是成功状态时，移除 "upse_pay_status" 与 "upsepay_type"
     */
    public static void removeUpsePayKeys(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 5769290)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 5769290);
            return;
        }
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }

        // String.valueOf turns a missing or null status into the text "null" and any other object
        // into its toString. Any result other than the success text removes both keys.
        if (!TextUtils.equals(String.valueOf(map.get("upse_pay_status")), UpsePayUtils.PayStatus.SUCCESS.getValue())) {
            map.remove("upse_pay_status");
            map.remove("upsepay_type");
        }
    }
}
