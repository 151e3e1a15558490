package com.meituan.android.paycommon.lib.wxpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the guide to WeChat pay without password that an order may carry ("wxnp_guide");
 * its fields come with the screens that show it.
 */
@JsonBean
public class WechatPayWithoutPswGuide implements Serializable {
    private static final long serialVersionUID = 3410285536618839075L;
}
