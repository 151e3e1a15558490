package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One pay type of the bar-code page (a tab): its type and name, its pay codes, whether it can pay
 * now (status "0") and the notice when not, how its card is bound, and for the pay host's own
 * type ("mtpay") the cards and balances under it.
 */
@JsonBean
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 5207416993352806215L;
    private String payType;
    private String name;
    private String[] paycodeTokens;
    private String status;
    private String statusInfo;
    private String bindType;
    private ArrayList<PaySubType> paySubTypeList;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public String[] getPaycodeTokens() {
        return paycodeTokens;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getBindType() {
        return bindType;
    }

    public ArrayList<PaySubType> getPaySubTypeList() {
        return paySubTypeList;
    }
}
