package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What a cashier pop-up shows (JSON object "pop_detail_info" of a pop window, a guess); its
 * members follow as callers need them.
 */
@JsonBean
public class PopDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
