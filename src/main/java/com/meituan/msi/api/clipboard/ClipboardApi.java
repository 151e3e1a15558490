package com.meituan.msi.api.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.widget.Toast;

import com.meituan.android.privacy.interfaces.ClipboardManagerGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.runtime.R;

/**
 * The system clipboard for the page: setClipboardData writes the text, getClipboardData reads it.
 * Both go through the privacy layer's clipboard guard under the call's scene token.
 */
public class ClipboardApi implements IMsiApi {
    public static final int CODE_CLIPBOARD_UNAVAILABLE = 10001;

    @MsiApiMethod(name = "setClipboardData", request = ClipboardData.class)
    public void setClipboardData(ClipboardData param, ApiCallback callback) {
        Context context = callback.getContext();
        ClipboardManagerGuard clipboard = Privacy.createClipboardManager(context, sceneToken(param._mt));
        if (clipboard == null) {
            callback.onError(500, "clipboard is unavailable", ApiError.fromInnerCode(CODE_CLIPBOARD_UNAVAILABLE));
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", param.data));
        // The toast is shown only when the page asks for it.
        if (param._mt != null && param._mt.supportToast) {
            Toast.makeText(context, R.string.msi_clipboard_copied, Toast.LENGTH_SHORT).show();
        }
        callback.onSuccess(null);
    }

    @MsiApiMethod(name = "getClipboardData", request = ClipboardParam.class, response = ClipboardReponse.class)
    public void getClipboardData(ClipboardParam param, ApiCallback callback) {
        ClipboardManagerGuard clipboard = Privacy.createClipboardManager(callback.getContext(), sceneToken(param._mt));
        if (clipboard == null) {
            callback.onError(500, "clipboard is unavailable", ApiError.fromInnerCode(CODE_CLIPBOARD_UNAVAILABLE));
            return;
        }
        ClipboardReponse response = new ClipboardReponse();
        // An empty clipboard, or one holding no text, reads as an empty string.
        CharSequence text = null;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            text = clip.getItemAt(0).coerceToText(callback.getContext());
        }
        response.data = text != null ? text.toString() : "";
        callback.onSuccess(response);
    }

    private static String sceneToken(ClipboardMtParam mt) {
        return mt != null ? mt.sceneToken : "";
    }
}
