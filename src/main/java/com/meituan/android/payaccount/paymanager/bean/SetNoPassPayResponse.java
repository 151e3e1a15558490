package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer of a no-password pay change: the message and the settings now in force.
 */
@JsonBean
public class SetNoPassPayResponse implements Serializable {
    private static final long serialVersionUID = 7416172456041757497L;
    private String message;
    private NoPwdPay noPwdPay;

    public String getMessage() {
        return message;
    }

    public NoPwdPay getNoPwdPay() {
        return noPwdPay;
    }

    /**
     * The no-password pay settings: on or off and the quota.
     */
    @JsonBean
    public static class NoPwdPay implements Serializable {
        private static final long serialVersionUID = 553614768362227319L;
        private boolean noPassOn;
        private int defaultQuota;
        private boolean flashPayOpen;

        public boolean isNoPassOn() {
            return noPassOn;
        }

        public int getDefaultQuota() {
            return defaultQuota;
        }

        public boolean isFlashPayOpen() {
            return flashPayOpen;
        }
    }
}
