package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer of the pre-unbind check of a card: a link that takes over the unbinding, or the
 * retaining dialog's prompt and buttons, whether the card is a foreign one (unbound at once) and
 * the texts of the password page that confirms the unbinding.
 */
@JsonBean
public class UnbindBankCardInfo implements Serializable {
    private static final long serialVersionUID = 2720027021107921679L;
    private String link;
    private String promptTip;
    private String leftBtn;
    private String rightBtn;
    private boolean foreignCard;
    private String pageTitle;
    private String pageTip;
    private String subPageTip;

    public String getLink() {
        return link;
    }

    public String getPromptTip() {
        return promptTip;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public boolean isForeignCard() {
        return foreignCard;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getSubPageTip() {
        return subPageTip;
    }
}
