package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The automatic deductions page: the deductions grouped under titles, or the block shown when there are none.
 */
@JsonBean
public class DeductPage implements Serializable {
    private static final long serialVersionUID = -1223101076509016826L;
    private DeductInfoNoItem deductInfoNoItem;
    private List<DeductInfo> deductInfoList;

    public DeductInfoNoItem getDeductInfoNoItem() {
        return deductInfoNoItem;
    }

    public List<DeductInfo> getDeductInfoList() {
        return deductInfoList;
    }
}
