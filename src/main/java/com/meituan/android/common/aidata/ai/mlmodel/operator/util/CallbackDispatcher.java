/*
 * Forwards success, result and failure notifications to ListCallback, UploadCallback and
 * StringCallback instances, and drops the notification whenever the callback is null. Every method
 * is static and first hands its arguments to PatchProxy.isSupport. When that returns true, the
 * call goes to PatchProxy.accessDispatch and the local body is skipped. reportFailure and
 * dispatchEmptyResult only delegate to their two-argument forms with null, so each pair keeps its
 * null check in one place.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator.util;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.mlmodel.operator.ListCallback;
import com.meituan.android.common.aidata.ai.mlmodel.operator.StringCallback;
import com.meituan.android.common.aidata.ai.mlmodel.operator.UploadCallback;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;

public class CallbackDispatcher {
    /**
     * Shared static value passed to every PatchProxy.isSupport and accessDispatch call in this
     * class, alongside each method's own argument array and id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reports a failure with no exception attached: reportFailureWithError is called with null, so
     * a non-null callback's onFailed receives null.
     */
    public static void reportFailure(ListCallback listCallback) {
        Object[] objArr = {listCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8682270)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8682270);
        } else {
            reportFailureWithError(listCallback, null);
        }
    }

    /**
     * The exception may be null, and it is passed to onFailed as given; a null callback turns the
     * whole call into a no-op instead of a NullPointerException.
     */
    public static void reportFailureWithError(ListCallback listCallback, @Nullable Exception exc) {
        Object[] objArr = {listCallback, exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3780647)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3780647);
        } else if (listCallback != null) {
            listCallback.onFailed(exc);
        }
    }

    /**
     * Signals an upload that produced no result by sending null through dispatchResult, which
     * applies the callback null check.
     */
    public static void dispatchEmptyResult(UploadCallback uploadCallback) {
        Object[] objArr = {uploadCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15320678)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15320678);
        } else {
            dispatchResult(uploadCallback, null);
        }
    }

    /**
     * onResult must accept null, because dispatchEmptyResult sends exactly that; only the callback
     * is checked for null here.
     */
    public static void dispatchResult(UploadCallback uploadCallback, @Nullable RaptorUploadResult result) {
        Object[] objArr = {uploadCallback, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 940553)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 940553);
        } else if (uploadCallback != null) {
            uploadCallback.onResult(result);
        }
    }

    /**
     * Hands the array to onSuccess unchanged; the array itself is not checked, so a null array
     * reaches the callback as null.
     */
    public static void dispatchArray(UploadCallback uploadCallback, JSONArray jSONArray) {
        Object[] objArr = {uploadCallback, jSONArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4016941)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4016941);
        } else if (uploadCallback != null) {
            uploadCallback.onSuccess(jSONArray);
        }
    }

    /**
     * StringCallback counterpart of reportFailureWithError: a null exception is forwarded as is,
     * and a null callback means nothing happens.
     */
    public static void dispatchFailure(StringCallback stringCallback, @Nullable Exception exc) {
        Object[] objArr = {stringCallback, exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 649853)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 649853);
        } else if (stringCallback != null) {
            stringCallback.onFailed(exc);

        }
    }

    /**
     * The string travels as onSuccess's second argument next to the array; neither value is
     * checked or altered, only the callback.
     */
    public static void dispatchArrayWithTag(StringCallback stringCallback, JSONArray jSONArray, String str) {
        Object[] objArr = {stringCallback, jSONArray, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12196294)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12196294);
        } else if (stringCallback != null) {
            stringCallback.onSuccess(jSONArray, str);

        }
    }

    /**
     * The array and the string list go together into a single onSuccess call; only the callback is
     * null-checked.
     */
    public static void dispatchArrayWithList(ListCallback listCallback, JSONArray jSONArray, List<String> list) {
        Object[] objArr = {listCallback, jSONArray, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8626293)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8626293);
        } else if (listCallback != null) {
            listCallback.onSuccess(jSONArray, list);

        }
    }
}
