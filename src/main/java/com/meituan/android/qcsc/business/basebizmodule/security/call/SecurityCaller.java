package com.meituan.android.qcsc.business.basebizmodule.security.call;

import android.app.Activity;

import com.meituan.android.qcsc.business.util.IntentUtils;

/**
 * Calls the other side of an order through its protected number, once the order's contact is
 * bound.
 */
public class SecurityCaller {
    public Activity activity;
    public String securityId;
    /**
     * 1: the protected number can be called.
     */
    public int callStatus;
    public String securityKey;
    public String callerPhone;
    public String orderId;
    public String calleePhone;

    public SecurityCaller(Activity activity) {
        this.activity = activity;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public void bindSecurity(int callStatus, String securityKey, String callerPhone, String orderId,
            String calleePhone) {
        this.callStatus = callStatus;
        this.securityKey = securityKey;
        this.callerPhone = callerPhone;
        this.orderId = orderId;
        this.calleePhone = calleePhone;
    }

    /**
     * Opens the dialer on the protected number; does nothing while the contact can't be called.
     */
    public void call() {
        if (activity == null || callStatus != 1 || calleePhone == null || calleePhone.isEmpty()) {
            return;
        }
        IntentUtils.makeCall(activity, calleePhone);
    }

    public void release() {
        activity = null;
    }
}
