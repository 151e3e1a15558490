package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The phone's IPv4 address on its Wi-Fi and the mask of that network.
 */
@MsiSupport
public class GetLocalIPAddressResponse {
    public String localip;
    public String netmask;
}
