package com.meituan.android.payaccount.password.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * Whether the user may switch fingerprint pay now: if so the texts of the password page that
 * confirms it, if not the reason.
 */
@JsonBean
public class WalletIsFingerprintPayAllowedResponse implements Serializable {
    private static final long serialVersionUID = 4424329611609018619L;
    private boolean allowed;
    private String pageTip;
    private String subPageTip;
    private String rejectDesc;

    public boolean isAllowed() {
        return allowed;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getSubPageTip() {
        return subPageTip;
    }

    public String getRejectDesc() {
        return rejectDesc;
    }
}
