package com.meituan.android.qcsc.share;

import android.content.Context;
import android.content.Intent;

/**
 * Process-wide entry point for sharing; every call is a no-op until a handler is set.
 */
public class ShareManager {

    public ShareHandler handler;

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

    public void close() {
        if (handler != null) {
            handler.close();
        }
    }

    /**
     * Same as {@link #dispatchActivityResult(int, int, Intent)}.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);
    }
}
