/*
 * Serializable carrier of one decision's outcome; success is judged from code alone, whatever
 * destAdapterType holds, and productType is filled in afterwards through its setter rather than by
 * a constructor.
 */
package com.meituan.android.payrouter.decision;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * The outcome of a decision: the adapter type chosen (null on failure), the product type it is
 * for, and a message.
 */
@Keep
public class RouterDecisionResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String destAdapterType;
    public int code;
    public String msg;
    public String productType;

    public RouterDecisionResultData(String destAdapterType, int code) {
        // The two-argument form stores the empty string as msg, not null.
        this(destAdapterType, code, "");
    }

    public RouterDecisionResultData(String destAdapterType, int code, String msg) {
        this.destAdapterType = destAdapterType;
        this.code = code;
        this.msg = msg;
    }

    public boolean isDecisionSuccess() {
        // Only code 0 counts as success; ROUTER_DECISION_FAIL (1) or any other value reads as
        // failure.
        return code == DecisionResultCode.ROUTER_DECISION_SUCCESS;
    }

    public String getDestAdapterType() {
        return destAdapterType;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public static final class DecisionResultCode {
        public static final int ROUTER_DECISION_SUCCESS = 0;
        public static final int ROUTER_DECISION_FAIL = 1;

        private DecisionResultCode() {
        }
    }
}
