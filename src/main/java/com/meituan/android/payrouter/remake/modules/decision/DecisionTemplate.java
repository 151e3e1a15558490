package com.meituan.android.payrouter.remake.modules.decision;

import android.os.Bundle;

import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

/**
 * Product-specific part of a decision flow, looked up by router type.
 */
public interface DecisionTemplate {
    /**
     * The product types and downgrade lists of the router type, as JSON.
     */
    String getDowngradeConfig();

    /**
     * Read during final downgrade; null there turns into a fatal error result.
     */
    DecisionResult getDefaultDecision();

    void onDecisionResult(DecisionResult decisionResult);

    void startDecision(DecisionHost decisionHost);

    void init(Bundle bundle);
}
