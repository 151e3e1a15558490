package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The error of a failed bar-code order: its message, the server's error code and its level (how the
 * screen shows it, as a pay error's level).
 */
@JsonBean
public class BarcodeError implements Serializable {
    private static final long serialVersionUID = 7719254360151887042L;
    private int level;
    private String message;
    private String errorCodeStr;

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }
}
