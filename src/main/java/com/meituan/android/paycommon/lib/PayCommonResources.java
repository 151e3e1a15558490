package com.meituan.android.paycommon.lib;

/**
 * The pay common library's resource ids, grouped by kind.
 */
public final class PayCommonResources {

    private PayCommonResources() {
    }

    public static final class PayCommonIds {
        public static final int edittext = R.id.edittext;
    }
}
