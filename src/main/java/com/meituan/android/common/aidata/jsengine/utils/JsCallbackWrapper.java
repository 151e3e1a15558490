/*
 * Wraps a JsResultCallback so that an upload failing with error code "-102" first triggers a
 * config request through ConfigManager2 before the result is passed on. The ConfigCallback is told
 * the config outcome, and the wrapped callback gets the original result only when that outcome
 * reports isTriggered as false. Data callbacks pass straight through, and a null wrapped callback
 * turns either forward into a no-op.
 */
package com.meituan.android.common.aidata.jsengine.utils;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.jsengine.common.JsPayload;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.android.common.aidata.resources.config.ConfigCallback;
import com.meituan.android.common.aidata.resources.config.ConfigManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsCallbackWrapper implements JsResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "JSCallbackWrapper";
    /**
     * Both fields may be null: a null configCallback turns off the "-102" path, and a null
     * callback drops results.
     */
    public JsResultCallback callback;
    public ConfigCallback configCallback;

    public JsCallbackWrapper(JsResultCallback callback, ConfigCallback configCallback) {
        if (PatchProxy.isSupport(new Object[]{callback, configCallback}, this, changeQuickRedirect, 5535503)) {
            PatchProxy.accessDispatch(new Object[]{callback, configCallback}, this, changeQuickRedirect, 5535503);
            return;
        }
        this.callback = callback;
        this.configCallback = configCallback;
    }

    @Override
    public void onUploadResult(final String bid, final RaptorUploadResult result) {
        if (PatchProxy.isSupport(new Object[]{bid, result}, this, changeQuickRedirect, 9067875)) {
            PatchProxy.accessDispatch(new Object[]{bid, result}, this, changeQuickRedirect, 9067875);
            return;
        }
        boolean intercept = false;

        // error code -102 triggers a config request before the result is forwarded
        if (this.configCallback != null && "-102".equals(result != null ? result.getErrorCode() : "")) {
            intercept = true;
            // Setting intercept skips the direct forward below, so the original result reaches the
            // wrapped callback only from inside this reply, if at all.
            ConfigManager2.getInstance().requestConfig(new ConfigCallback() {
                @Override
                public void onConfigLoaded(boolean isSuccess, boolean isTriggered, @Nullable RaptorUploadResult configResult) {
                    JsCallbackWrapper.this.configCallback.onConfigLoaded(isSuccess, isTriggered, configResult);
                    // The callback field is read when the reply arrives, not when the request was
                    // made.
                    if (!isTriggered && JsCallbackWrapper.this.callback != null) {
                        JsCallbackWrapper.this.callback.onUploadResult(bid, result);
                    }
                }

            });
        }

        if (!intercept && this.callback != null) {
            this.callback.onUploadResult(bid, result);
        }
    }

    @Override
    public void onJsData(String uuid, String callbackBid, JsPayload payload) {
        if (PatchProxy.isSupport(new Object[]{uuid, callbackBid, payload}, this, changeQuickRedirect, 10682095)) {
            PatchProxy.accessDispatch(new Object[]{uuid, callbackBid, payload}, this, changeQuickRedirect, 10682095);
            return;
        }
        if (this.callback != null) {
            this.callback.onJsData(uuid, callbackBid, payload);
        }
    }
}
