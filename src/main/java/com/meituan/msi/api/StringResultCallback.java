/*
 * Stores the latest success and failure strings from one call so they can be read afterwards, with
 * a non-empty failure taking precedence.
 */
package com.meituan.msi.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 收集一次业务调用返回的结果
 */
public class StringResultCallback implements ResultCallback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String successResult, failureMessage;

    @Override
    public void onSuccess(String result) {
        successResult = result;
    }

    @Override
    public void onFail(String errorResult) {
        failureMessage = errorResult;
    }

    public String getResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13294142)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13294142);
        }
        // Failure has priority: if onFail stored "err" and onSuccess stored "ok", getResult
        // returns "err". An empty failure falls back to successResult, which may still be null.
        if (!TextUtils.isEmpty(failureMessage)) {
            return failureMessage;
        }
        return successResult;
    }

    public boolean hasResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13500761)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13500761)).booleanValue();
        }
        // This is true once either string is non-empty, so a success delivered as an empty string
        // counts as no result.
        return !TextUtils.isEmpty(successResult) || !TextUtils.isEmpty(failureMessage);
    }
}
