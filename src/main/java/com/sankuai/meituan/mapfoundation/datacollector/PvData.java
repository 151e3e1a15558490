/*
 * Record of one network request for traffic reporting, filled through the nested PvDataBuilder and
 * consumed by DataCollector.reportPv. reportPv passes every field, in order, to the monitor. The
 * constructor sets samplingRate to 100 and leaves the other fields at Java defaults: zero for
 * numbers and null for strings. The builder wraps a single PvData, and its setters write straight
 * into that instance.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: 流量数据模型
 */
public final class PvData {
    /**
     * TYPE_NONE, MODE_NONE and UNSET_TIME equal the zero defaults a new PvData already has. The
     * FLAG constants are distinct powers of two, so they combine with bitwise OR; FLAG_FIRST |
     * FLAG_THIRD is 5.
     */
    public static final int TYPE_NONE = 0;
    public static final int MODE_NONE = 0;
    public static final int FLAG_FIRST = 1;
    public static final int FLAG_SECOND = 2;
    public static final int FLAG_THIRD = 4;
    public static final int FLAG_FOURTH = 8;
    public static final long UNSET_TIME = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    public long time;

    public String command;

    public int network;

    public int tunnel;

    public int code;

    public int requestBytes;

    public int responseBytes;

    public int responseTime;

    public String ip;
    public String extra;
    public int samplingRate;


    public PvData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8788366)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8788366);
            return;
        }
        // The only non-zero default; 100 is what reportPv forwards unless setSamplingRate replaces
        // it.
        this.samplingRate = 100;
    }

    @Override
    public String toString() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15245615)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15245615);
        }
        // Every field is printed, null strings appear as null, and no field is escaped or
        // truncated.
        return "PvData{"
                + "time="
                + time
                + ", command="
                + command
                + ", network="
                + network
                + ", tunnel="
                + tunnel
                + ", code="
                + code
                + ", requestBytes="
                + requestBytes
                + ", responseBytes="
                + responseBytes
                + ", responseTime="
                + responseTime
                + ", ip="
                + ip
                + ", extra="
                + extra
                + ", samplingRate="
                + samplingRate
                + '}';
    }

    /**
     * Each setter returns this for chaining; only the constructor and setTime carry the Robust
     * patch check.
     */
    public static class PvDataBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PvData data;


        public PvDataBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5109749)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5109749);
                return;
            }
            this.data = new PvData();
        }

        /**
         * Returns the live instance, not a copy. Setter calls made after build still change it,
         * and calling build twice returns the same object.
         */
        public PvData build() {
            return this.data;
        }

        public PvDataBuilder setCode(int code) {
            this.data.code = code;
            return this;
        }

        public PvDataBuilder setCommand(String command) {
            this.data.command = command;
            return this;
        }

        public PvDataBuilder setExtra(String extra) {
            this.data.extra = extra;
            return this;
        }

        public PvDataBuilder setIp(String ip) {
            this.data.ip = ip;
            return this;
        }

        public PvDataBuilder setNetwork(int network) {
            this.data.network = network;
            return this;
        }

        public PvDataBuilder setRequestBytes(int requestBytes) {
            this.data.requestBytes = requestBytes;
            return this;
        }

        public PvDataBuilder setResponseBytes(int responseBytes) {
            this.data.responseBytes = responseBytes;
            return this;
        }

        public PvDataBuilder setResponseTime(int responseTime) {
            this.data.responseTime = responseTime;
            return this;
        }

        public PvDataBuilder setSamplingRate(int samplingRate) {
            this.data.samplingRate = samplingRate;
            return this;
        }

        public PvDataBuilder setTime(long time) {
            if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, 8664651)) {
                return (PvDataBuilder) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, 8664651);
            }
            this.data.time = time;
            return this;
        }

        public PvDataBuilder setTunnel(int tunnel) {
            this.data.tunnel = tunnel;
            return this;
        }
    }
}
