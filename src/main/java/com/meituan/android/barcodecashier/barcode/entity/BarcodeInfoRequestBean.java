package com.meituan.android.barcodecashier.barcode.entity;

/**
 * What the bar-code page is asked for with: the chosen pay type (and card), the last order action,
 * the query token, the seller and its extra info, the pay wallets installed and the pay password
 * when the page needs one.
 */
public class BarcodeInfoRequestBean {
    private String payType;
    private String subPayType;
    private String bankCard;
    private String action;
    private String queryToken;
    private String sellerId;
    private String extraInfo;
    private int installedApps;
    private String payPassword;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSubPayType() {
        return subPayType;
    }

    public void setSubPayType(String subPayType) {
        this.subPayType = subPayType;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQueryToken() {
        return queryToken;
    }

    public void setQueryToken(String queryToken) {
        this.queryToken = queryToken;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getInstalledApps() {
        return installedApps;
    }

    public void setInstalledApps(int installedApps) {
        this.installedApps = installedApps;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
