package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * Given when the user has no pay password yet: the set-password row's title and the phone the code goes to.
 */
@JsonBean
public class PayHashInfo implements Serializable {
    private static final long serialVersionUID = 6802999300657498728L;
    private String title;
    private String mobile;

    public String getTitle() {
        return title;
    }

    public String getMobile() {
        return mobile;
    }
}
