package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer to opening the pay code; no screen in the build reads its fields.
 */
@JsonBean
public class PaycodeOpenResult implements Serializable {
    private static final long serialVersionUID = 1964620733618407159L;
}
