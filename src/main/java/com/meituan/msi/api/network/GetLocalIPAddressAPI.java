/*
 * Reports the device's IPv4 address and netmask on the wlan0 interface through the MSI callback.
 * getLocalIPAddress walks the system's network interfaces and stops at the first one that is up
 * and named wlan0. It fills the response from that interface's IPv4 addresses, turning each prefix
 * length into a dotted mask through prefixToNetmask. If no such interface is found, the response
 * is still sent with its fields unset. Any exception is logged and reported as error 500.
 */
package com.meituan.msi.api.network;

import android.support.annotation.VisibleForTesting;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLogger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class GetLocalIPAddressAPI implements IMsiApi {
    public static final String ANY_ADDRESS = "0.0.0.0";
    public static final String BROADCAST_ADDRESS = "255.255.255.255";

    @MsiApiMethod(name = "getLocalIPAddress", response = GetLocalIPAddressResponse.class)
    public void getLocalIPAddress(MsiContext callback) {
        GetLocalIPAddressResponse response = new GetLocalIPAddressResponse();
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaceEnumeration != null) {
                while (networkInterfaceEnumeration.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                    if (networkInterface != null && networkInterface.isUp() && "wlan0".equals(networkInterface.getName())) {
                        List<InterfaceAddress> interfaceAddressList = networkInterface.getInterfaceAddresses();
                        // If wlan0 carries several IPv4 addresses, each overwrites the previous
                        // one, so the last listed wins; other entries such as IPv6 are only
                        // logged.
                        for (InterfaceAddress ifAddr : interfaceAddressList) {
                            InetAddress inetAddress = ifAddr.getAddress();
                            if (inetAddress instanceof Inet4Address) {
                                response.localip = inetAddress.getHostAddress();
                                response.netmask = prefixToNetmask(ifAddr.getNetworkPrefixLength());
                            } else {
                                MsiLogger.log("getLocalIPAddress not v4: " + inetAddress.getHostAddress());
                            }
                        }
                        // The loop ends at the first matching wlan0 even when it had no IPv4
                        // address.
                        break;
                    }
                }
            }
            callback.onSuccess(response);
        } catch (Exception e) {
            MsiLogger.log("getLocalIPAddress error: " + MsiLogger.getStackTraceString(e));
            callback.onError(500, e.getMessage());
        }
    }

    // Converts an IPv4 prefix length into a dotted netmask string
    @VisibleForTesting
    public String prefixToNetmask(int prefixLength) {
        if (prefixLength < 0 || prefixLength > 32) {
            MsiLogger.log("getLocalIPAddress invalid prefix length: " + prefixLength);
            return BROADCAST_ADDRESS;
        } else {
            int netmask = 0;
            // Java uses only the low five bits of an int shift distance, so shifting by 32 would
            // leave 0xffffffff unchanged; prefix 0 is kept at 0 to give 0.0.0.0.
            if (prefixLength != 0) {
                netmask = 0xffffffff << (32 - prefixLength);
            }

            // Example: prefix 20 gives 0xffffffff << 12 = 0xfffff000, whose bytes from high to low
            // are 255, 255, 240, 0, so the result is 255.255.240.0.
            int d3 = netmask & 0b11111111;
            int d2 = (netmask >> 8) & 0b11111111;
            int d1 = (netmask >> 16) & 0b11111111;
            int d0 = (netmask >> 24) & 0b11111111;

            return d0 + "." + d1 + "." + d2 + "." + d3;
        }
    }
}
