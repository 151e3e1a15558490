package com.meituan.android.payaccount.bankcardmanager.detail;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One bank card of the user, as the card list and the card's detail page show it: the bank, the
 * card's type and last digits, its look (icon, watermark, background colour, tag), the tips row
 * of the detail page and, for a card that is not bound yet, the link of its bind flow.
 */
@JsonBean
public class BankCard implements Serializable {
    private static final long serialVersionUID = 6072052725597185390L;
    private int bankcardId;
    private String bankName;
    private String bankcardTag;
    private String cardType;
    private String tailNo;
    private int cardEnum;
    private String icon;
    private String watermark;
    private String backgroundColor;
    private String bindUrl;
    private CardTips cardTips;

    public int getBankcardId() {
        return bankcardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankcardTag() {
        return bankcardTag;
    }

    public String getCardType() {
        return cardType;
    }

    public String getTailNo() {
        return tailNo;
    }

    public int getCardEnum() {
        return cardEnum;
    }

    public String getIcon() {
        return icon;
    }

    public String getWatermark() {
        return watermark;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public CardTips getCardTips() {
        return cardTips;
    }

    /**
     * The tips row of a card's detail page: a text, the action's label and its link.
     */
    @JsonBean
    public static class CardTips implements Serializable {
        private static final long serialVersionUID = 3726869882191169237L;
        private String tipsText;
        private String tipsDesc;
        private String tipsLink;

        public String getTipsText() {
            return tipsText;
        }

        public String getTipsDesc() {
            return tipsDesc;
        }

        public String getTipsLink() {
            return tipsLink;
        }
    }
}
