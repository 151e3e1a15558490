package com.meituan.android.payaccount.password.bean;

import com.meituan.android.payaccount.paymanager.bean.Agreement;
import com.meituan.android.payaccount.paymanager.bean.UserFeedback;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The no-password pay settings, answered once the pay password is confirmed: whether it is on,
 * its quota and the quotas offered, the texts for on and off, the agreements, the flash pay block
 * and the bind-card guide shown after switching it on.
 */
@JsonBean
public class WalletNoPswPayIdentifyResponse implements Serializable {
    private static final long serialVersionUID = 4422230284397689643L;
    private boolean noPassOn;
    private int defaultQuota;
    private int[] quotas;
    private NoPassOnInfo noPassOnInfo;
    private String noPassOffInfo;
    private List<Agreement> agreements;
    private FlashPayInfo flashPay;
    private boolean needBindCard;
    private BindCardAlert bindCardAlert;

    public boolean isNoPassOn() {
        return noPassOn;
    }

    public int getDefaultQuota() {
        return defaultQuota;
    }

    public int[] getQuotas() {
        return quotas;
    }

    public NoPassOnInfo getNoPassOnInfo() {
        return noPassOnInfo;
    }

    public String getNoPassOffInfo() {
        return noPassOffInfo;
    }

    public List<Agreement> getAgreements() {
        return agreements;
    }

    public FlashPayInfo getFlashPay() {
        return flashPay;
    }

    public boolean isNeedBindCard() {
        return needBindCard;
    }

    public BindCardAlert getBindCardAlert() {
        return bindCardAlert;
    }

    /**
     * The tip while no-password pay is on: the text before and after the quota.
     */
    @JsonBean
    public static class NoPassOnInfo implements Serializable {
        private static final long serialVersionUID = 4204666254854097947L;
        private String tipHead;
        private String tipTail;

        public String getTipHead() {
            return tipHead;
        }

        public String getTipTail() {
            return tipTail;
        }
    }

    /**
     * The bind-card guide: its text and its two buttons' labels.
     */
    @JsonBean
    public static class BindCardAlert implements Serializable {
        private static final long serialVersionUID = 7867445613581348205L;
        private String content;
        private String leftContent;
        private String rightContent;

        public String getContent() {
            return content;
        }

        public String getLeftContent() {
            return leftContent;
        }

        public String getRightContent() {
            return rightContent;
        }
    }

    /**
     * The flash pay block: whether it is shown and on, its title, its texts for on and off,
     * and the feedback asked for when it is switched off.
     */
    @JsonBean
    public static class FlashPayInfo implements Serializable {
        private static final long serialVersionUID = 8680058246803345453L;
        private boolean showFlashPay;
        private boolean flashPayOpen;
        private String message;
        private String openContent;
        private String closeContent;
        private boolean needUserFeedBack;
        private UserFeedback userFeedback;

        public boolean isShowFlashPay() {
            return showFlashPay;
        }

        public boolean isFlashPayOpen() {
            return flashPayOpen;
        }

        public String getMessage() {
            return message;
        }

        public String getOpenContent() {
            return openContent;
        }

        public String getCloseContent() {
            return closeContent;
        }

        public boolean isNeedUserFeedBack() {
            return needUserFeedBack;
        }

        public UserFeedback getUserFeedback() {
            return userFeedback;
        }
    }
}
