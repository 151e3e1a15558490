/*
 * Response whose isReady flag reports whether the tunnel is ready.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PikeTunnelResponse {
    public boolean isReady;
}
