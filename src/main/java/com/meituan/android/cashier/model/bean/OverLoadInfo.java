package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The server's overload answer: when status is on, the cashier shows the message and waits
 * timeout milliseconds before it lets the user pay again.
 */
@JsonBean
public class OverLoadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean status;
    private String message;
    private long timeout;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeout() {
        return timeout;
    }
}
