package com.meituan.android.qcsc.network.res;

/**
 * The string resources of the network layer.
 */
public class NetworkStrings {

    public static final int qcsc_network_net_error = R.string.qcsc_network_net_error;
}
