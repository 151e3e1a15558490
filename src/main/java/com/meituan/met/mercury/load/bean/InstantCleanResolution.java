/*
 * Result record of one instant-clean run, made of a timestamp, an integer code and a message. The
 * code starts at CODE_UNSET (-1) until a caller sets it to one of the CODE_0 to CODE_7 constants
 * or any other int.
 */
package com.meituan.met.mercury.load.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InstantCleanResolution {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CODE_UNSET = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;


    /**
     * With SOURCE retention, the annotation is dropped at compile time. It declares no allowed
     * values, so it marks the code field without restricting it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResolutionCode {
    }

    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 最终删除文件的结果，方便排查
     */
    public @ResolutionCode
    int code;

    /**
     * 最终删除文件的结果，方便排查
     */
    public String message;

    public InstantCleanResolution() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3179858)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3179858);
            return;
        }
        // Marks the code as not yet set, since an int field would otherwise default to 0, the
        // value of CODE_0.
        code = CODE_UNSET;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 3047950)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 3047950);
            return;
        }
        this.timestamp = timestamp;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any int is accepted here; nothing checks it against the declared constants.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
