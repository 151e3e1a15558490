/*
 * Chooses connect and read timeouts from a profile number. The no-argument constructor maps
 * NetworkUtils.getNetworkType() onto a profile, and the int constructor takes one as given.
 * getConnectTimeout and getReadTimeout then look up the profile in the static table on every call.
 * Every instance shares that table, so changing its pairs changes the values returned by all
 * instances.
 */
package com.sankuai.xm.base.util.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkTimeouts {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "c";

    /**
     * One connect value and one read value; the static block fills every pair with equal numbers.
     */
    public static class TimeoutPair {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int connectTimeout;
        public int readTimeout;

        public TimeoutPair(int connect, int read) {
            Object[] params = {connect, read};
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, 6614553)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, 6614553);
                return;
            }
            connectTimeout = connect;
            readTimeout = read;
        }
    }

    public static class TimeoutTable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TimeoutPair profileA;
        public TimeoutPair profileB;
        public TimeoutPair profileC;
        public TimeoutPair defaultProfile;
    }

    public static TimeoutTable timeouts;

    static {
        // Filled once when the class loads; profileB and defaultProfile hold the same numbers but
        // are separate objects, so editing one leaves the other unchanged.
        timeouts = new TimeoutTable();
        timeouts.profileA = new TimeoutPair(5000, 5000);
        timeouts.profileB = new TimeoutPair(10000, 10000);
        timeouts.profileC = new TimeoutPair(20000, 20000);
        timeouts.defaultProfile = new TimeoutPair(10000, 10000);
    }

    /**
     * Only A, B and C have table entries; PROFILE_D and any other number resolve to defaultProfile
     * in both getters.
     */
    public static final int PROFILE_A = 21;
    public static final int PROFILE_B = 22;
    public static final int PROFILE_C = 23;
    public static final int PROFILE_D = 24;

    /**
     * Public and read on each getter call, so reassigning it changes what later calls return.
     */
    public int profile;

    public NetworkTimeouts() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13668763)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13668763);
            return;
        }
        profile = PROFILE_D;
        int netType = NetworkUtils.getNetworkType();

        // Type 1 gives PROFILE_A (5000), type 2 gives PROFILE_C (20000), types 3 and 4 give
        // PROFILE_B (10000), and anything else gives PROFILE_D, which reads the default pair
        // (10000).
        switch (netType) {
            case 1:
                profile = PROFILE_A;
                break;
            case 2:
                profile = PROFILE_C;
                break;
            case 3:
            case 4:
                profile = PROFILE_B;
                break;
            default:
                profile = PROFILE_D;
                break;
        }
    }

    public NetworkTimeouts(int type) {
        Object[] params = {type};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 15437544)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 15437544);
            return;
        }
        // There is no range check: a value such as 0 is kept and yields the default pair.
        profile = type;
    }

    /**
     * The first three equal the numbers placed in the table; TIMEOUT_30S matches no table entry.
     */
    public static final int TIMEOUT_5S = 5000;
    public static final int TIMEOUT_10S = 10000;
    public static final int TIMEOUT_20S = 20000;
    public static final int TIMEOUT_30S = 30000;

    public int getConnectTimeout() {
        // Starting from the default pair lets any unmatched profile fall through to it; for
        // example, PROFILE_C returns 20000.
        int timeout = timeouts.defaultProfile.connectTimeout;
        switch (profile) {
            case PROFILE_A:
                timeout = timeouts.profileA.connectTimeout;
                break;
            case PROFILE_B:
                timeout = timeouts.profileB.connectTimeout;
                break;
            case PROFILE_C:
                timeout = timeouts.profileC.connectTimeout;
                break;
            default:
                break;
        }
        return timeout;
    }

    public int getReadTimeout() {
        // Same lookup as getConnectTimeout, taking the read value of the chosen pair.
        int timeout = timeouts.defaultProfile.readTimeout;
        switch (profile) {
            case PROFILE_A:
                timeout = timeouts.profileA.readTimeout;
                break;
            case PROFILE_B:
                timeout = timeouts.profileB.readTimeout;
                break;
            case PROFILE_C:
                timeout = timeouts.profileC.readTimeout;
                break;
            default:
                break;
        }
        return timeout;
    }
}
