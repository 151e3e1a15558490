package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A pay type the user has not opened for the bar code yet: its pay type, its name for the list
 * row, whether it can be opened (status) and the text that tells why not.
 */
@JsonBean
public class OpenInfo implements Serializable {
    private static final long serialVersionUID = -3021849315046287215L;
    private String paytype;
    private String name;
    private String status;
    private String statusInfo;

    public String getPaytype() {
        return paytype;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }
}
