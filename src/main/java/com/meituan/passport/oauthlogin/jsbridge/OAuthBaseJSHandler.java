package com.meituan.passport.oauthlogin.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge handler that first authorizes with a third-party platform: exec starts the
 * authorization screen of the host's OAuthHook for the platform type and hands its result to
 * doOAuthSuccess, or its error (no authorization screen, a cancel, no result) to doOAuthFail.
 */
public abstract class OAuthBaseJSHandler extends BaseJsHandler {

    static final String TAG_RESULT = "passport_oauth_js_result";

    /**
     * Whether the login's result code is reported (LoginTracker.trackLoginCode).
     */
    public boolean needReportCode = true;

    /**
     * The platform of the authorization: "weixin" or "tencent".
     */
    public abstract String getOAuthType();

    @Override
    public void exec() {
        if (jsHost() == null) {
            return;
        }
        Activity activity = jsHost().getActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            doOAuthFail("no activity");
            return;
        }
        Intent intent = PluginManager.getInstance().getOAuthHook().getOAuthIntent(getOAuthType());
        if (intent == null) {
            doOAuthFail("oauth of " + getOAuthType() + " is not supported");
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.handler = this;
        fragment.intent = intent;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG_RESULT).commitAllowingStateLoss();
    }

    /**
     * The platform authorized; subclasses go on with the result.
     */
    public void doOAuthSuccess(FragmentActivity activity, OAuthResult oAuthResult) {
    }

    public void doOAuthFail(String message) {
        jsCallbackError(0, message);
    }

    /**
     * Tells the page that the call succeeded, with a message and its data.
     */
    public void doJsStatusCallback(String message, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
            json.put("data", data);
        } catch (JSONException ignored) {
        }
        jsCallback(json);
    }

    void onAuthorizationResult(FragmentActivity activity, int resultCode, Intent data) {
        OAuthHook hook = PluginManager.getInstance().getOAuthHook();
        OAuthResult result = resultCode == Activity.RESULT_OK ? hook.parseResult(data) : null;
        if (result != null) {
            doOAuthSuccess(activity, result);
            return;
        }
        String error = hook.parseError(data);
        doOAuthFail(TextUtils.isEmpty(error) ? "oauth cancelled" : error);
    }

    /**
     * Starts the authorization screen for its result and hands the result to the handler.
     */
    public static class ResultFragment extends Fragment {
        OAuthBaseJSHandler handler;
        Intent intent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (handler == null || intent == null) {
                // Made again after the activity was: the handler of the call is gone.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            FragmentActivity activity = getActivity();
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (handler != null && activity != null) {
                handler.onAuthorizationResult(activity, resultCode, data);
            }
        }
    }
}
