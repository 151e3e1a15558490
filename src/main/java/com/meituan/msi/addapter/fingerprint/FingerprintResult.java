package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * fingerprint : 风控 sdk 获取的 fingerprint 数据
 */
@MsiSupport
public class FingerprintResult {
    /**
     * Filled from the risk-control SDK; left null when that SDK's manager is unavailable, and the
     * call still reports success.
     */
    public String fingerprint;

    public static ChangeQuickRedirect changeQuickRedirect;

}
