package com.sankuai.android.share.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts a share's text on the clipboard under the scene that copies it and the privacy token that
 * allows it, and tells the caller how it went.
 */
public final class ShareTracker {

    private ShareTracker() {
    }

    public interface TrackCallback {
        void onSuccess();

        void onFailure(int errorCode, Exception ex);
    }

    public static void copyText(Context context, String scene, String text, String token, TrackCallback callback) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(scene, text));
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-1, e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
