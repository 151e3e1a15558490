package com.meituan.android.cashier.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The product that the cashier router picked for an order: its type (which cashier shows it), the
 * path of its next request and the parameters to send with that request.
 */
@JsonBean
public class CashierProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String path;
    private String nextReqParams;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNextReqParams() {
        return nextReqParams;
    }

    public void setNextReqParams(String nextReqParams) {
        this.nextReqParams = nextReqParams;
    }
}
