/*
 * Gson-mapped, Serializable bean for a bridge message: a string action plus a nested data object
 * that carries only a requestCode. TYPE_YODA is a fixed action value kept with the bean.
 */
package com.meituan.android.pay.common.bridge.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BridgeMessage implements Serializable {
    public static final String TYPE_YODA = "yoda";
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("action")
    public String action;
    @SerializedName("data")
    public BridgeMessageData data;

    public static class BridgeMessageData implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("requestCode")
        public String requestCode;

        public String getRequestCode() {
            return this.requestCode;
        }

        public void setRequestCode(String requestCode) {
            this.requestCode = requestCode;
        }
    }

    public String getAction() {
        return this.action;
    }

    public BridgeMessageData getData() {
        return this.data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(BridgeMessageData data) {
        this.data = data;
    }
}
