package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The pay settings page: the identity and transaction rows, no-password pay, fingerprint pay,
 * the set-password row (when the user has no pay password), further settings and an agreement to
 * sign; the user it was answered for is kept with the stored copy.
 */
@JsonBean
public class PayPassResponse implements Serializable {
    private static final long serialVersionUID = 5953286959486965233L;
    private String userId;
    private AuthenticationInfo authentication;
    private Transaction transaction;
    private NoPassPay noPassPay;
    private TouchPayInfo touchPay;
    private PayHashInfo payhashInfo;
    private List<AdditionalSetting> additionalSettings;
    private Agreement agreement;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AuthenticationInfo getAuthentication() {
        return authentication;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public NoPassPay getNoPassPay() {
        return noPassPay;
    }

    public TouchPayInfo getTouchPay() {
        return touchPay;
    }

    public PayHashInfo getPayhashInfo() {
        return payhashInfo;
    }

    public List<AdditionalSetting> getAdditionalSettings() {
        return additionalSettings;
    }

    public Agreement getAgreement() {
        return agreement;
    }

    /**
     * The no-password pay row: whether it is shown, its text and its line under the title.
     */
    @JsonBean
    public static class NoPassPay implements Serializable {
        private static final long serialVersionUID = 1148890735679963337L;
        private boolean show;
        private String tip;
        private String content;

        public boolean ifShow() {
            return show;
        }

        public String getTip() {
            return tip;
        }

        public String getContent() {
            return content;
        }
    }
}
