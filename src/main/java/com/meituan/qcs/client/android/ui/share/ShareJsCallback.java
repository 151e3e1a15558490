/*
 * Relays share SDK results back to a JavaScript handler delegate that is held through a weak
 * reference. Each of the three callbacks logs the event under the "share" tag and reads the
 * delegate once. If the delegate has been reclaimed, it logs "callback recycled" and drops the
 * event. Otherwise it fills a fresh k object and calls the matching failCallback, successCallback
 * or actionCallback. When a patch is registered in changeQuickRedirect, PatchProxy runs it and the
 * body is skipped.
 */
package com.meituan.qcs.client.android.ui.share;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.q;

import java.lang.ref.WeakReference;

public class ShareJsCallback extends KNBOnShareListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so that a share still in progress does not keep the JS handler alive. Every
     * callback expects this reference itself to be set.
     */
    public WeakReference<IJSHandlerDelegate<k>> callbackRef;

    public ShareJsCallback(WeakReference<IJSHandlerDelegate<k>> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 5541657)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 5541657);
        } else {
            // Only set when no patch takes over the constructor. With a patch active the field
            // stays null.
            this.callbackRef = callback;
        }
    }


    /**
     * 分享失败的回调
     */
    @Override
    public void onShareFailed(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, 2295412)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, 2295412);
            return;
        }
        Logan.w("Share sdk exec onFailed()," + "code = " + code + " msg: " + msg, 35,
                new String[]{"share"});
        // The referent is read into a local once, so the null check and the call below see the
        // same object even if it is collected in between.
        IJSHandlerDelegate<k> callback = callbackRef.get();
        if (callback == null) {
            Logan.w("callback recycled", 35, new String[]{"share"});
            return;
        } else {
            Logan.w("fail callback exec", 35, new String[]{"share"});
            k result = new k();
            // The SDK's failure code and message go through unchanged as errorCode and errorMsg.
            result.errorCode = code;
            result.errorMsg = msg;
            callback.failCallback(result);
        }
    }

    /**
     * 分享成功的回调
     */
    @Override
    public void onShareComplete(int channel, int channelV2) {
        if (PatchProxy.isSupport(new Object[]{channel, channelV2}, this, changeQuickRedirect, 14265095)) {
            PatchProxy.accessDispatch(new Object[]{channel, channelV2}, this, changeQuickRedirect, 14265095);
            return;
        }
        Logan.w("Share sdk exec onSucceed()," + "channel = " + channel + " channelV2: " + channelV2, 35,
                new String[]{"share"});
        IJSHandlerDelegate<k> callback = callbackRef.get();
        if (callback == null) {
            Logan.w("callback recycled", 35, new String[]{"share"});
            return;
        } else {
            Logan.w("success callback exec", 35, new String[]{"share"});
            k result = new k();
            // The success path puts both channel values into a and b. The status path below uses a
            // differently.
            result.a = channel;
            result.b = channelV2;
            callback.successCallback(result);
        }
    }

    /**
     * 触发分享的回调
     */
    @Override
    public void onShareStatus(int channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, 4220297)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, 4220297);
            return;
        }
        Logan.w("Share sdk exec selectShareChannel(),channel = " + channel, 35,
                new String[]{"share"});
        IJSHandlerDelegate<k> callback = callbackRef.get();
        if (callback == null) {
            Logan.w("callback recycled", 35, new String[]{"share"});
            return;
        } else {
            k result = new k();
            // Here a is set to -1 rather than to the channel. The channel goes into c only after
            // conversion by q.o.
            result.a = -1;
            result.c = q.o(channel);
            Logan.w("action callback exec", 35, new String[]{"share"});
            callback.actionCallback(result);
        }
    }
}
