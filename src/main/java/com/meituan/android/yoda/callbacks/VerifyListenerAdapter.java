/*
 * Adapts IYodaVerifyListener callbacks onto a YodaResponseListener. The constructor stores the
 * target. onCancel, onError and onSuccess each forward their arguments to it when it is non-null,
 * and onSuccess is mapped to onYodaResponse. Each of these methods first asks PatchProxy whether
 * its method id is redirected, and if so it dispatches there instead of forwarding.
 * onFaceVerifyTerminal forwards nothing.
 */
package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.model.FaceVerifyResult;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将 IYodaVerifyListener 的回调转发给 YodaResponseListener
 */
public class VerifyListenerAdapter implements IYodaVerifyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The target of all forwarding; it is public and may be null, in which case every forwarded
     * callback is dropped silently.
     */
    public YodaResponseListener responseListener;

    public VerifyListenerAdapter(YodaResponseListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 15597124)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 15597124);
        } else {
            responseListener = listener;
        }
    }

    @Override
    public void onCancel(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, 10292093)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, 10292093);
        } else if (responseListener != null) {
            responseListener.onCancel(requestCode);
        }
    }

    @Override
    public void onError(String requestCode, Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, 9154133)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, 9154133);
        } else if (responseListener != null) {
            responseListener.onError(requestCode, error);
        }
    }

    @Override
    public void onSuccess(String requestCode, String response) {

        if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, 7304740)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, 7304740);
        } else if (responseListener != null) {
            // A success is passed on as onYodaResponse, with the request code and the raw response
            // string unchanged.
            responseListener.onYodaResponse(requestCode, response);
        }
    }

    /**
     * Face-verification terminal events stop here, so a listener wrapped by this adapter never
     * receives the error, results or token.
     */
    @Override
    public void onFaceVerifyTerminal(String requestCode, Error error, FaceVerifyResult[] results, String token) {
        // DO NOTHING HERE
    }
}
