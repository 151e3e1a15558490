/*
 * Builds tables from enum ordinals to small case numbers, so switches over BizType and
 * LocationPermission can branch on a fixed int. Each table is sized to its enum's value count, and
 * any slot left unset stays 0, which matches no case. Every assignment is wrapped on its own: if a
 * named constant is missing at runtime, the NoSuchFieldError is reported to CrashReporter and only
 * that entry stays 0, while the rest are still filled.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa;

import com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizType;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.qcs.c.android.app.crash.CrashReporter;

public final class PreviewA$1 {
    /**
     * Indexed by BizType.ordinal(). For example, BIZ_TYPE_FAST maps to 3, while any BizType not
     * listed below reads 0.
     */
    public static final int[] $SwitchMap$com$meituan$android$qcsc$business$bizmodule$home$preview$previewa$biz$BizType = new int[BizType.values().length];
    /**
     * Assigned in the static block only after all BizType entries, and sized from
     * LocationPermission.values().
     */
    public static final int[] $SwitchMap$com$meituan$android$qcsc$business$model$location$LocationPermission;

    static {
        try {
            $SwitchMap$com$meituan$android$qcsc$business$bizmodule$home$preview$previewa$biz$BizType[BizType.BIZ_TYPE_TAXI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Reports the error and carries on, so class initialisation does not fail and the
            // later entries are still set.
            CrashReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1.<clinit>()");
        }
        try {
            $SwitchMap$com$meituan$android$qcsc$business$bizmodule$home$preview$previewa$biz$BizType[BizType.BIZ_TYPE_ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            CrashReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1.<clinit>()");
        }
        try {
            $SwitchMap$com$meituan$android$qcsc$business$bizmodule$home$preview$previewa$biz$BizType[BizType.BIZ_TYPE_FAST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            CrashReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1.<clinit>()");
        }
        // Created outside any try block, so this table exists even if every BizType entry above
        // failed.
        $SwitchMap$com$meituan$android$qcsc$business$model$location$LocationPermission = new int[LocationPermission.values().length];
        try {
            // Case numbers restart at 1 for this enum and are independent of the BizType table.
            $SwitchMap$com$meituan$android$qcsc$business$model$location$LocationPermission[LocationPermission.USER_NEED_IN_FROM_CITY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            CrashReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1.<clinit>()");
        }
        try {
            $SwitchMap$com$meituan$android$qcsc$business$model$location$LocationPermission[LocationPermission.ALLOWED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            CrashReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$1.<clinit>()");
        }
    }
}
