package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

/**
 * The guard's reports of its own calls to the monitor: each names the call, its result code and
 * the time it took.
 */
public class MTGlibInterface {

    public static final String TAG = "MTGRaptor";

    /**
     * Reports one call with its request and response sizes and its cost in ms.
     */
    public static void raptorAPI(String command, int code, int requestBytes, int responseBytes, long cost) {
        MTGuardLog.debug(TAG, command + " code=" + code + " req=" + requestBytes + " resp=" + responseBytes + " cost=" + cost);
    }

    /**
     * Reports a local step (no network) as a call with the given code and cost.
     */
    public static void raptorFakeAPI(String command, int code, long cost) {
        raptorAPI(command, code, 0, 0, cost);
    }
}
