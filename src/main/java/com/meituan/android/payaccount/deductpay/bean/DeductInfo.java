/*
 * Holds one group's title and its list of items exactly as parsed from the JSON, with no copying
 * or defaults; a key missing from the JSON leaves its field null.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the deductions page: its title and its deductions.
 */
@JsonBean
public class DeductInfo implements Serializable {
    private static final long serialVersionUID = 2411907172481843952L;
    private DeductTitleInfo deductTitleInfo;
    private List<DeductItemInfo> deductItemInfoList;

    public DeductTitleInfo getDeductTitleInfo() {
        return deductTitleInfo;
    }

    /**
     * The field itself is returned, so a caller that changes the list changes this group's list.
     */
    public List<DeductItemInfo> getDeductItemInfoList() {
        return deductItemInfoList;
    }
}
