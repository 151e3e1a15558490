/*
 * Wraps the single DeductDetailInfo of a deduction's detail page as a serializable JSON bean; the
 * getter returns it as parsed, so it is null when the JSON lacks it.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The detail page of one deduction.
 */
@JsonBean
public class DeductDetailPage implements Serializable {
    private static final long serialVersionUID = 2274914071766019720L;
    private DeductDetailInfo deductDetailInfo;

    public DeductDetailInfo getDeductDetailInfo() {
        return deductDetailInfo;
    }
}
