package com.meituan.passport.utils;

import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.pojo.request.OAuthLoginRequest;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.oauthlogin.service.OAuthLoginService;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.content.Intent;
import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport's calls into services that other modules provide.
 */
public class ServiceLoaderUtils {

    /**
     * The pre-login state of the operators' one-tap sign-in (64 when a pre-login succeeded); the
     * operators' SDK is not in the build, so no pre-login ever ran.
     */
    public static final int PRELOGIN_STATUS_NONE = 0;

    public static final String MINOR_MODE_URL = "https://passport.example/user/minor-mode/bind";

    /**
     * Opens the page that binds a minor's account to a guardian after the given delay, then
     * closes the screen that asked.
     */
    public static void bindRelation(final Activity activity, long delayMillis, final boolean isSelectedPeople, final String businessType) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("isSelectedPeople", String.valueOf(isSelectedPeople));
                if (businessType != null) {
                    params.put("businessType", businessType);
                }
                Utils.openWebPage(activity, MINOR_MODE_URL, params);
                activity.finish();
            }
        }, Math.max(0, delayMillis));
    }

    public static int getPreloginStatus() {
        return PRELOGIN_STATUS_NONE;
    }

    /**
     * Whether the third-party sign-ins can be offered: only with the host's OAuth hook.
     */
    public static boolean isOAuthEnabled() {
        return PluginManager.getInstance().getOAuthHook() != null;
    }

    /**
     * The host's authorization screen of the third party of that type; null without the hook.
     */
    public static Intent getOAuthIntent(String type) {
        OAuthHook hook = PluginManager.getInstance().getOAuthHook();
        return hook == null ? null : hook.getOAuthIntent(type);
    }

    /**
     * Whether the operators' one-tap sign-in can be offered: only with the host's operator plugin.
     */
    public static boolean isOperatorSupported() {
        return PluginManager.getInstance().getOperatorPlugin() != null;
    }

    /**
     * The masked phone number of the SIM that a pre-login gave; "" without one.
     */
    public static String getSecurityPhone() {
        return "";
    }

    /**
     * Asks the host's operator plugin for the token of the SIM's phone; without a plugin the
     * listener fails at once.
     */
    public static void registerOperatorCallback(UMCLoginListener listener) {
        OperatorPlugin plugin = PluginManager.getInstance().getOperatorPlugin();
        if (plugin == null) {
            listener.onFail(-1, "no operator plugin");
            return;
        }
        plugin.requestToken(listener);
    }

    /**
     * The result of a third-party authorization that a sign-in page of the channel started
     * (request code 1): signs in with it (the user is signed in and the screen closes); without a
     * result the hook's error is shown as a tip.
     */
    public static void handleOAuthResult(Fragment fragment, String channel, int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        OAuthHook hook = PluginManager.getInstance().getOAuthHook();
        if (activity == null || hook == null || requestCode != 1 || resultCode != Activity.RESULT_OK) {
            return;
        }
        OAuthResult result = hook.parseResult(data);
        if (result == null) {
            String error = hook.parseError(data);
            if (!TextUtils.isEmpty(error)) {
                ToastHelper.makeToast(activity, error).show();
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", result.type);
        params.put("token", result.token);
        params.put("secret", result.secret);
        OAuthLoginService service = new OAuthLoginService();
        service.source = channel;
        service.setActivity(activity);
        service.setRequest(new OAuthLoginRequest(params));
        service.successCallback = new SuccessCallback<>(activity);
        service.execute();
    }

    /**
     * Tells the app of a passport event ("logout": the action PassportConstants.ACTION_LOGOUT) by a
     * broadcast within this package, the data (when given) as its string extra "data".
     */
    public static void notifyEvent(String event, Object data) {
        android.content.Context context = com.meituan.android.singleton.ContextSingleton.getContext();
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        Intent intent = new Intent("com.meituan.passport.action." + event);
        intent.setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtra("data", String.valueOf(data));
        }
        context.sendBroadcast(intent);
    }
}
