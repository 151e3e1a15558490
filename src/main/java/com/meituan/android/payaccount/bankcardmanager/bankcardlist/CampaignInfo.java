package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The campaign dialog shown over the card list after a card was bound: its text, and the two
 * buttons' labels with the link of the right one.
 */
@JsonBean
public class CampaignInfo implements Serializable {
    private static final long serialVersionUID = 5051566820298806324L;
    private String content;
    private String leftContent;
    private String rightContent;
    private String rightUrl;

    public String getContent() {
        return content;
    }

    public String getLeftContent() {
        return leftContent;
    }

    public String getRightContent() {
        return rightContent;
    }

    public String getRightUrl() {
        return rightUrl;
    }
}
