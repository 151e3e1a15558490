package com.meituan.android.payrouter.remake.modules.decision;

import android.os.Bundle;

import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

/**
 * Product-specific part of a decision flow, looked up by router type.
 */
public interface DecisionTemplate {
    String getProductType();

    /**
     * Read during final downgrade; null there turns into a fatal error result.
     */
    DecisionResult getResult();

    void applyResult(DecisionResult decisionResult);

    void bindHost(DecisionHost decisionHost);

    void restoreState(Bundle bundle);
}
