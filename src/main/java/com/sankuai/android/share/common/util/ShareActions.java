/*
 * Offers two share panel actions: copying text through ShareTracker with a snackbar and a callback
 * result, and publishing a click event to PublishCenter.
 */
package com.sankuai.android.share.common.util;

import android.text.TextUtils;
import android.view.View;

import com.sankuai.android.share.ShareResource;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

public class ShareActions {
    /**
     * label appears only in the failure log; text is both copied and shown in shortened form.
     */
    public static void copyToClipboard(View view, String label, String text,
            CopyCallback callback) {
        // Text longer than 8 characters is cut to its first 7: "ABCDEFGHIJ" gives "ABCDEFG", while
        // an 8-character text stays whole.
        String content = text.length() > 8 ? text.substring(0, 7) : text;
        ShareTracker.copyText(view.getContext(), "com.meituan.share.panelTextArea", text,
                "pt-PRIVACY_TOKEN", new ShareTracker.TrackCallback() {
                    @Override
                    public void onSuccess() {
                        // Empty text shows the generic copy success string instead of the
                        // shortened content.
                        new SnackbarBuilder(
                                view,
                                !TextUtils.isEmpty(text) ? content : view.getContext().getText(
                                        ShareResource.ShareStringRes.share_copy_success),
                                0).show();
                        if (callback != null) {
                            callback.onCopyResult(true);
                        }
                        ShareLogger.log("自动复制运营区文案 成功 content:" + content);
                    }

                    @Override
                    public void onFailure(int errorCode, Exception ex) {
                        // Failure reports false to the callback and shows no snackbar.
                        if (callback != null) {
                            callback.onCopyResult(false);
                        }
                        ShareLogger.log("自动复制运营区文案 失败 content:" + label);
                    }

                });
    }

    public interface CopyCallback {
        void onCopyResult(boolean success);
    }

    public static void reportShareClick(String panelType, String buttonName) {
        // Any exception from building the JSON or publishing is swallowed, so a click report never
        // breaks the caller.
        try {
            JSONObject params = new JSONObject();
            params.put("panelType",panelType);
            params.put("buttonName",buttonName);
            PublishCenter.getInstance().publish("com.meituan.notification.share.click", params);
        } catch (Exception ignored) {

        }
    }
}
