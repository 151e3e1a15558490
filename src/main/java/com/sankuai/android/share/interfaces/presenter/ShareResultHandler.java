/*
 * Routes a share outcome to a ShareCallback. dispatchResult picks a handler by result, and each
 * handler logs the channel and then calls back in one of two ways: a ShareCallbackAdapter gets its
 * three-argument onShareResult, with an error code only on failure, while any other non-null
 * callback gets onShareStateChange. Every public method first asks PatchProxy.isSupport and, when
 * that returns true, hands its arguments to PatchProxy.accessDispatch instead of running its own
 * body. The class keeps no state beyond the static changeQuickRedirect read by those checks.
 */
package com.sankuai.android.share.interfaces.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbackAdapter;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.util.ShareLogger;

public class ShareResultHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dispatchResult(ShareHandler.ShareChannel shareChannel, 
                                     ShareCallback.ShareResult result, 
                                     ShareCallback onResultCallback, 
                                     ShareConstants.ShareErrorCode errorCode) {
        Object[] objArr = new Object[4];
        objArr[0] = shareChannel;
        objArr[1] = result;
        objArr[2] = onResultCallback;
        objArr[3] = errorCode;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2835022)) {
            // A null callback means nothing is logged or dispatched at all.
            if (onResultCallback == null) {
                return;
            }
            // Only COMPLETE, FAILED and CANCEL are delivered, and any other ShareResult value is
            // dropped silently; errorCode is passed on only in the FAILED branch.
            switch (result) {
                case COMPLETE:
                    handleSuccess(shareChannel, onResultCallback);
                    return;
                case FAILED:
                    handleFailed(shareChannel, onResultCallback, errorCode);
                    return;
                case CANCEL:
                    handleCancel(shareChannel, onResultCallback);
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2835022);
        }
    }

    public static void handleCancel(ShareHandler.ShareChannel shareChannel, ShareCallback onResultCallback) {
        Object[] objArr = {shareChannel, onResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1155807)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1155807);
            return;
        }
        ShareLogger.log("handleShareCancel: shareType=" + shareChannel);
        // A ShareMessageCallbackAdapter is not a ShareCallbackAdapter, so it takes the
        // onShareStateChange branch, which it implements as empty.
        if (onResultCallback instanceof ShareCallbackAdapter) {
            ((ShareCallbackAdapter) onResultCallback).onShareResult(shareChannel, ShareCallback.ShareResult.CANCEL, null);
        } else if (onResultCallback != null) {
            onResultCallback.onShareStateChange(shareChannel, ShareCallback.ShareResult.CANCEL);
        }
    }

    public static void handleFailed(ShareHandler.ShareChannel channel, 
                                  ShareCallback onResultCallback, 
                                  ShareConstants.ShareErrorCode errorCode) {
        Object[] objArr = {channel, onResultCallback, errorCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15979699)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15979699);
            return;
        }
        ShareLogger.log("handleShareFailed: shareType=" + channel);
        // Only this path hands the caller's errorCode to the callback; a plain ShareCallback
        // receives the FAILED state without it.
        if (onResultCallback instanceof ShareCallbackAdapter) {
            ((ShareCallbackAdapter) onResultCallback).onShareResult(channel, ShareCallback.ShareResult.FAILED, errorCode);
        } else if (onResultCallback != null) {
            onResultCallback.onShareStateChange(channel, ShareCallback.ShareResult.FAILED);
        }
    }

    public static void handleSuccess(ShareHandler.ShareChannel shareChannel, ShareCallback onResultCallback) {
        Object[] objArr = {shareChannel, onResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15895944)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15895944);
            return;
        }
        ShareLogger.log("handleShareSuccess: shareType=" + shareChannel);
        // The null check in the else branch lets these handlers be called directly with a null
        // callback: they still log, then skip the callback.
        if (onResultCallback instanceof ShareCallbackAdapter) {
            ((ShareCallbackAdapter) onResultCallback).onShareResult(shareChannel, ShareCallback.ShareResult.COMPLETE, null);
        } else if (onResultCallback != null) {
            onResultCallback.onShareStateChange(shareChannel, ShareCallback.ShareResult.COMPLETE);
        }
    }
}
