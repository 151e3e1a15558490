package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A card or balance under the pay host's own pay type: its type ("cardpay" stands for adding a
 * card), name, icons, card, its own pay codes, whether it can pay (status "0", "1" disabled) and
 * whether it is the chosen one.
 */
@JsonBean
public class PaySubType implements Serializable {
    private static final long serialVersionUID = -8645119730581249033L;
    private String payType;
    private String name;
    private Icon icon;
    private CardInfo cardInfo;
    private String[] paycodeTokens;
    private String status;
    private boolean selected;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return icon;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public String[] getPaycodeTokens() {
        return paycodeTokens;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The icon of the pay type while it can pay and while it cannot. */
    @JsonBean
    public static class Icon implements Serializable {
        private static final long serialVersionUID = 2283920911350377470L;
        private String enable;
        private String disable;

        public String getEnable() {
            return enable;
        }

        public String getDisable() {
            return disable;
        }
    }

    /** The bound card: the id the server knows it by and the tail shown beside the name. */
    @JsonBean
    public static class CardInfo implements Serializable {
        private static final long serialVersionUID = -1838716529404566105L;
        private String bankCard;
        private String nameExt;

        public String getBankCard() {
            return bankCard;
        }

        public String getNameExt() {
            return nameExt;
        }
    }
}
