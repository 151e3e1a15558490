package com.meituan.android.paybase.password.verifypassword;

import java.io.Serializable;

/**
 * Texts of the password page: the title, the tip above the password and the line under the tip;
 * a null text leaves the page's own.
 */
public class PasswordPageText implements Serializable {
    private static final long serialVersionUID = 1L;
    private String pageTitle;
    private String pageTip;
    private String subPageTip;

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

    public String getSubPageTip() {
        return subPageTip;
    }

    public void setSubPageTip(String subPageTip) {
        this.subPageTip = subPageTip;
    }
}
