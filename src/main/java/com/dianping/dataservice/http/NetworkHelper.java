package com.dianping.dataservice.http;

import android.content.Context;

import com.dianping.util.NetworkUtils;

/**
 * The kind of network the device is on, as a code: 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 0 unknown.
 */
public class NetworkHelper {

    public final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public int getNetworkType() {
        return NetworkUtils.getNetworkTypeCode(NetworkUtils.getNetworkType(context));
    }
}
