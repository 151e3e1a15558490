/*
 * Turns the JSON string in the "pay_result" intent extra into a PayResultBean and reduces it to
 * either a downgrade action (with a target cashier type) or a status of success, fail or cancel,
 * plus an error code and message. fromIntent builds the helper and parses it in one step. The
 * parsed bean is kept in payResult, and parsePromotion and getDowngradeInfo read it later, so both
 * depend on parseIntent having run first. Any input that cannot be parsed leaves the status at
 * cancel.
 */
package com.meituan.android.cashier.hybridwrapper.result;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.result.PayResultBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayResultHelper {

    // action
    public static final String ACTION_DOWNGRADE = "downgrade";

    // result status
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_CANCEL = "cancel";
    public static final String FINISH = "finish";

    public static ChangeQuickRedirect changeQuickRedirect;
    public Intent intent;

    public String resultStatus;
    public String destCashierType;

    public String action;

    public String errorCode;
    public String errorMsg;

    public PayResultBean payResult;

    public PayResultHelper(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 8719813)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 8719813);
            return;
        }
        this.intent = intent;
        // Cancel is the fallback status: a null intent, a missing or empty extra, malformed JSON,
        // or a null bean all return before it is changed.
        this.resultStatus = STATUS_CANCEL;
    }

    public final PayResultHelper parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11227450)) {
            return (PayResultHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11227450);
        }
        if (intent == null) {
            return this;
        }

        String payResultStr = intent.getStringExtra("pay_result");
        if (TextUtils.isEmpty(payResultStr)) {
            return this;
        }

        // Malformed JSON is logged and leaves the status as cancel.
        try {
            // The bean is stored in a field rather than a local because parsePromotion and
            // getDowngradeInfo read it after parsing.
            payResult = GsonUtils2.getFixedNumberGson().fromJson(payResultStr, PayResultBean.class);
        } catch (Exception e) {
            PayLogger.error("PayResultHelper_payResult", e.getMessage());
            return this;
        }
        // Gson can return null without throwing; that case is treated like a missing result.
        if (payResult == null) {
            return this;
        }

        // A downgrade returns before the status and error fields are read. resultStatus therefore
        // stays "cancel" and errorCode and errorMsg stay null, so callers need to check getAction
        // before trusting the status.
        if (TextUtils.equals(payResult.getAction(), ACTION_DOWNGRADE)) {
            this.action = ACTION_DOWNGRADE;
            this.destCashierType = payResult.getDestCashierType();
            return this;
        }

        String status = payResult.getStatus();
        this.errorCode = payResult.getErrorCode();
        this.errorMsg = payResult.getErrorMsg();

        // A switch on a null String throws NullPointerException, hence this check. Only "success"
        // and "fail" are kept as they are. Any other value, including "finish" or an unknown word,
        // becomes "cancel", as does a null status.
        if (status != null) {
            switch (status) {
                case STATUS_SUCCESS:
                    this.resultStatus = STATUS_SUCCESS;
                    break;
                case STATUS_FAIL:
                    this.resultStatus = STATUS_FAIL;
                    break;
                default:
                    this.resultStatus = STATUS_CANCEL;
                    break;
            }
        } else {
            this.resultStatus = STATUS_CANCEL;
        }
        return this;
    }

    public static PayResultHelper fromIntent(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 11099639)) {
            return (PayResultHelper) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 11099639);
        }
        return new PayResultHelper(data).parseIntent();
    }

    public Promotion parsePromotion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6572223)) {
            return (Promotion) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6572223);
        }
        // Without a parsed bean there is nothing to read, for example when parseIntent was never
        // called or stopped early.
        if (payResult == null) {
            return null;
        }
        try {
            // The promotion is a second JSON decode nested inside the result. A failure is logged
            // and turned into a null return, the same as a missing bean.
            return GsonUtils2.getFixedNumberGson().fromJson(payResult.getPromotion(), Promotion.class);
        } catch (Exception e) {
            PayLogger.error("PayResultHelper_promotion", e.getMessage());
        }
        return null;
    }

    public String getAction() {
        return action;
    }

    public String getDowngradeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7661335)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7661335);
        }
        // Returns an empty string, not null, when no bean was parsed; a parsed bean's own value is
        // passed through unchanged.
        return payResult != null ? payResult.getDowngradeInfo() : "";
    }

    public String getDestCashierType() {
        return destCashierType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
