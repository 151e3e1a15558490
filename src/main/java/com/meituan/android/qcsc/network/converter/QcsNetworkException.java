/*
 * Carries a failed API result: the business code, the message to show, an error type and its text,
 * and the errorData and customData objects that the response converter fills in from the envelope.
 * A code of -1 marks an exception built without a response code. getDisplayMessage falls back to a
 * network-error string resource when no message is set.
 */
package com.meituan.android.qcsc.network.converter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.network.res.NetworkStrings;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.android.qcsc.network.error.RequestCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class QcsNetworkException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 1L;

    /**
    * 自定义业务code
    */
    public int code;

    /**
    * 异常信息
    */
    public String message;

    /**
     * 错误类型
     */
    public int errorType;

    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 错误的code数据
     */
    public ErrorResponse errorData;

    /**
    * 接口数据的customData字段
    */
    public RequestCode customData;

    /**
     * A null or empty message is replaced by the qcsc_network_net_error resource, so callers
     * always get text to show; context is dereferenced only in that case.
     */
    public String getDisplayMessage(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15319632)){
            return (String)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15319632);
        }
        if (TextUtils.isEmpty(message)) {
            return context.getString(NetworkStrings.qcsc_network_net_error);
        }
        return message;
    }

    public QcsNetworkException () {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7702696)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7702696);
            return;
        }
        // -1 means no business code, which hasErrorCode treats as having no error code.
        this.code = -1;
    }

    public QcsNetworkException (Throwable throwable) {
        super(throwable);
        if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 10204643)){
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 10204643);
            return;
        }
        // The cause is kept by IOException, while code is set to -1 as in the no-argument
        // constructor.
        this.code = -1;
    }

    public QcsNetworkException (int code, String message) {
        // Delegates with errorType 0 and null errorMessage, errorData and customData.
        this(code, message, 0,null,null,null);
        if(PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, 15747934)){
            PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, 15747934);
        }
    }

    public QcsNetworkException(int code, String message,int errorType, String errorMessage, ErrorResponse errorData, RequestCode customData) {
        // this() first sets code to -1, and the assignments below overwrite it. The message goes
        // only into this class's own field; IOException receives none, so read it from the field,
        // getDisplayMessage or toString.
        this();
        if(PatchProxy.isSupport(new Object[]{code, message, errorType, errorMessage, errorData, customData}, this, changeQuickRedirect, 9036378)){
            PatchProxy.accessDispatch(new Object[]{code, message, errorType, errorMessage, errorData, customData}, this, changeQuickRedirect, 9036378);
            return;
        }
        this.message = message;
        this.code = code;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorData = errorData;
        this.customData = customData;
    }

    public boolean hasErrorCode() {
        // Both -1 (no code) and 0 (the success code the converter checks for) count as no error
        // code; code 500, for example, returns true.
        return this.code != -1 && this.code != 0;
    }

    @Override
    public String toString() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3980835)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3980835);
        }
        // Example output: message:busy  code:3  errorMessage:null, with null printed for unset
        // strings.
        return String.format("message:%s  code:%d  errorMessage:%s",this.message,this.code,this.errorMessage);
    }
}
