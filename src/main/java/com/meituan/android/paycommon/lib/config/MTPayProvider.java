package com.meituan.android.paycommon.lib.config;

import com.meituan.android.paybase.config.PayProvider;

/**
 * The provider the host app gives the pay library (see MTPayConfig.config). It may give the pay
 * pages some of the host's resources (the pay codes are drawn by the host's provider).
 */
public class MTPayProvider extends PayProvider {

    /** The host resources a pay page may ask for. */
    public enum ResourceId {
        BARCODE_ALTER_COLOR
    }

    /** The host's resource for the id; -1 when the host gives none. */
    public int getResourceId(ResourceId id) {
        return -1;
    }
}
