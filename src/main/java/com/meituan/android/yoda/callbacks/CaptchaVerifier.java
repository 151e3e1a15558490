package com.meituan.android.yoda.callbacks;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.network.NetworkManager;

import java.util.HashMap;

/**
 * Sends the code the user read from a captcha to the check's verify path; the listener hears
 * whether the check passed (with the response code) or why not.
 */
public class CaptchaVerifier {

    private final CompatibleCaptchaListener listener;
    private final String code;
    private final String token;

    public CaptchaVerifier(Activity activity, CompatibleCaptchaListener listener, String code, String token) {
        this.listener = listener;
        this.code = code;
        this.token = token;
    }

    public void verify(final String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("request_code", requestCode);
        params.put("captchacode", code);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        NetworkClient.getInstance().getService().yodaRequest(NetworkManager.getAction(requestCode), "verify", params)
                .enqueue(NetworkManager.verifyCallback(requestCode, listener));
    }
}
