/*
 * One RTT measurement, stamped at creation with NetworkUtil's elapsed-millis clock and the current
 * connection score, and optionally tagged with a hash of the request host. RttSampleWindow groups
 * samples by that score and weights them by age measured on the same clock.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.HostHashUtil;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URL;

public class RttSample {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double value;
    public long timestamp;
    public int networkType;
    /**
     * -1 means there is no host hash: either no address was given or it could not be parsed.
     */
    public int hostHash;

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;

    public RttSample(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, 3831885)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, 3831885);
            return;
        }
        hostHash = -1;
        this.value = value;
        this.timestamp = NetworkUtil.getElapsedMillis();
        // networkType holds the connection score, which becomes the grouping key in
        // RttSampleWindow.
        this.networkType = NetworkUtil.getConnectionScore();
    }

    public RttSample(String address, double value) {
        // this(value) sets value, timestamp and network first, so a failed host lookup still
        // leaves a usable sample.
        this(value);
        if (PatchProxy.isSupport(new Object[]{address, new Double(value)}, this, changeQuickRedirect, 14807113)) {
            PatchProxy.accessDispatch(new Object[]{address, new Double(value)}, this, changeQuickRedirect, 14807113);
            return;
        }
        try {
            if (!TextUtils.isEmpty(address)) {
                // Needs a full URL with a scheme; for a bare host name, new URL throws, the
                // exception is swallowed and hostHash stays -1.
                hostHash = HostHashUtil.hash(new URL(address).getHost());
            }
        } catch (Exception e) {

        }

    }

    public int getNetworkType() {
        return networkType;
    }

    public int getHostHash() {
        return hostHash;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * A replacement timestamp must come from the same elapsed clock, since RttSampleWindow
     * subtracts it from NetworkUtil.getElapsedMillis() to get a sample's age.
     */
    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 13974344)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 13974344);
            return;
        }
        this.timestamp = timestamp;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, 15930822)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, 15930822);
            return;
        }
        this.value = value;
    }

}
