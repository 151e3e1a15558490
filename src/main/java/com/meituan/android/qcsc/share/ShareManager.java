package com.meituan.android.qcsc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide entry point for sharing; every call is a no-op until a handler is set.
 */
public class ShareManager {

    public ShareHandler handler;

    public ShareListener listener;

    private ShareListener activeListener;

    /**
     * The instance is created when Holder is first loaded, on the first getInstance call.
     */
    public static class Holder {
        public static ShareManager instance = new ShareManager();
    }

    public ShareManager() {
    }

    public static ShareManager getInstance() {
        return Holder.instance;
    }

    public void setHandler(ShareHandler handler) {
        this.handler = handler;
    }

    /**
     * Results must be forwarded here from the hosting Activity so the handler can finish channel
     * flows that return through onActivityResult.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void share(Context context, ShareParams params, ShareCallback callback) {
        if (handler != null) {
            handler.share(context, params, callback);
        }
    }

    /**
     * The listener of the next {@link #share(Activity, int, int, ShareBaseBean, String)}.
     */
    public ShareManager setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shares bean for the business sourceType, with the promotion and page cid as extras; the
     * listener set before is told the result, or onShareEmptyCallback when no handler is set.
     */
    public void share(Activity activity, int sourceType, int promotionId, ShareBaseBean bean, String cid) {
        final ShareListener shareListener = listener;
        listener = null;
        activeListener = shareListener;
        if (handler == null) {
            if (shareListener != null) {
                shareListener.onShareEmptyCallback();
            }
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("promotionId", promotionId);
        extras.put("cid", cid);
        ShareParams params = new ShareParams.Builder().setShareBean(bean).setSourceType(sourceType).setExtras(extras).build();
        handler.share(activity, params, new ShareCallback() {
            @Override
            public void f(int status) {
            }

            @Override
            public void onShareDismissed() {
            }

            @Override
            public void onShareResult(com.sankuai.android.share.interfaces.ShareChannel.Type shareChannel, com.sankuai.android.share.interfaces.ShareResult.Status shareResult) {
                activeListener = null;
                if (shareListener != null) {
                    shareListener.onShareResult(shareChannel == null ? null : com.sankuai.android.share.constant.ShareParams.ShareChannel.valueOf(shareChannel.name()),
                            shareResult == null ? null : ShareStatus.ShareResultCode.valueOf(shareResult.name()));
                }
            }
        });
    }

    /**
     * A share screen showed; the listener set before hears it.
     */
    public void onShareShown() {
        final ShareListener shownListener = listener != null ? listener : activeListener;
        if (shownListener != null) {
            shownListener.onShareShown();
        }
    }

    public void close() {
        if (handler != null) {
            handler.close();
        }
    }

    /**
     * Ends what a user of the share left: the open share screen closes and the pending listener is
     * dropped (the app's handler stays).
     */
    public void release() {
        listener = null;
        activeListener = null;
        close();
    }

    /**
     * Same as {@link #dispatchActivityResult(int, int, Intent)}.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);
    }
}
