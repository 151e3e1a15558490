/*
 * Response bean carrying two integer levels, benchmarkLevel and modelLevel, with no logic of its
 * own.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class DeviceBenchmarkInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int benchmarkLevel;

    public int modelLevel;
}
