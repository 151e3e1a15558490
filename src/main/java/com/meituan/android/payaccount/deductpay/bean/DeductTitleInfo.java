package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The title row of a group of deductions.
 */
@JsonBean
public class DeductTitleInfo implements Serializable {
    private static final long serialVersionUID = -4205865013400905852L;
    private String title;

    public String getTitle() {
        return title;
    }
}
