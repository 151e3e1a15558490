/*
 * Receives decision results produced by the decision flow.
 */
package com.meituan.android.payrouter.remake.modules.decision;

import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

public interface DecisionCallback {
    void onResult(DecisionResult decisionResult);
}
