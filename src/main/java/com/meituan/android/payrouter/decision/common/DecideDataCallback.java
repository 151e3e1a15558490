package com.meituan.android.payrouter.decision.common;

/**
 * The interface using for the result of common decide data
 */
public interface DecideDataCallback {
    /**
     * The callback method
     *
     * @param success True if succeeded
     * @param module  The decide data
     */
    void onDecided(boolean success, CommonDecideData module);
}
