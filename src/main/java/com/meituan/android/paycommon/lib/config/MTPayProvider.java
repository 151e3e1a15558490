package com.meituan.android.paycommon.lib.config;

import com.meituan.android.paybase.config.PayProvider;

/**
 * The provider the host app gives the pay library (see MTPayConfig.config).
 */
public class MTPayProvider extends PayProvider {
}
