/*
 * Carries the outcome of one report: an integer code, an optional typed value and a message. Two
 * shared instances cover plain failure and plain success, each with an empty message.
 */
package com.meituan.android.mrn.base.service.babel;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 埋点上报返回结果
 * @param <T> 返回结果值
 */
public class BabelResult<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BabelResult(int code, @Nullable T data, String message) {
        // When PatchProxy reports a patch for this constructor, the patched body runs instead and
        // the field assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(code), data, message}, this, changeQuickRedirect, 738150)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), data, message}, this, changeQuickRedirect, 738150);
            return;
        }
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * Leaves data null, for results that carry only a code and a message.
     */
    public BabelResult(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 6626949)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 6626949);
            return;
        }
        this.code = code;
        this.message = message;
    }

    /**
     * 结果码
     */
    public int code;

    /**
     * 结果值
     */
    @Nullable
    public T data;

    /**
     * 结果信息
     */
    public String message;

    /**
     * Code -1 marks failure and 0 marks success; both constants are raw-typed and shared by every
     * caller.
     */
    public static final BabelResult ERROR = new BabelResult(-1, "");

    public static final BabelResult SUCCESS = new BabelResult(0, "");

}
