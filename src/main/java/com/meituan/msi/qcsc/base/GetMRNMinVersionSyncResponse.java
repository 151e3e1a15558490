/*
 * Result that msiGetMRNMinVersionSync returns directly, holding one version string produced by the
 * subclass implementation.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取最低mrn版本号
 */
@MsiSupport
public class GetMRNMinVersionSyncResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mrnMinVersion;
}
