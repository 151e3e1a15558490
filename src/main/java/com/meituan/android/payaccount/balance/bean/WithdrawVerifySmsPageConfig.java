package com.meituan.android.payaccount.balance.bean;

import java.io.Serializable;

/**
 * What the SMS verify page of a withdrawal shows and where it asks for and submits the code; built
 * from the withdraw confirm result.
 */
public class WithdrawVerifySmsPageConfig implements Serializable {
    private static final long serialVersionUID = 3127466009181532846L;

    private String smscodeUrl;
    private String submitUrl;
    private String pageTitle;
    private String pageTip;

    public String getSmscodeUrl() {
        return smscodeUrl;
    }

    public void setSmscodeUrl(String smscodeUrl) {
        this.smscodeUrl = smscodeUrl;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }
}
