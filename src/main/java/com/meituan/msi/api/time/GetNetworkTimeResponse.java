/*
 * Result of a network-time query, carrying a single long timestamp and no logic.
 */
package com.meituan.msi.api.time;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetNetworkTimeResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long timestamp;
}
