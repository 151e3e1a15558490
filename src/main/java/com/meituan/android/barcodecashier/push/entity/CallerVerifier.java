package com.meituan.android.barcodecashier.push.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the notice an order carries for a failed WeChat payment without password
 * ("wxnppay_fail"); its fields come with the screens that show it.
 */
@JsonBean
public class CallerVerifier implements Serializable {
    private static final long serialVersionUID = -4518832305724140207L;
}
