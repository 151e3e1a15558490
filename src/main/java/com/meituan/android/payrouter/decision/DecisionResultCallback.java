package com.meituan.android.payrouter.decision;

/**
 * The interface using for the result of decision
 */
public interface DecisionResultCallback {
    /**
     * The callback method
     *
     * @param decide The decision result
     */
    void onResult(RouterDecisionResultData decide);
}
