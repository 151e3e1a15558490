package com.meituan.qcs.c.android.app.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.qcs.c.android.wxapi.WXEntryActivity;
import com.meituan.qcs.client.android.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The authorization screen of the app's OAuth hook (no view of its own): it asks the platform of
 * its type for the user's authorization, WeChat ("weixin") through its SDK, whose answer
 * WXEntryActivity broadcasts, QQ ("tencent") through its SDK's login, and ends with the answer:
 * RESULT_OK with the platform's token (WeChat's code, QQ's access token) and secret (QQ's openid),
 * else RESULT_CANCELED with the message of the failure, if any.
 */
public class OAuthActivity extends Activity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_ERROR = "error";

    public BroadcastReceiver weixinReceiver;
    public IUiListener qqListener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        if ("weixin".equals(type)) {
            authorizeWeixin();
        } else if ("tencent".equals(type)) {
            authorizeQq();
        } else {
            end(null, null, "oauth of " + type + " is not supported");
        }
    }

    public final void authorizeWeixin() {
        weixinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getStringExtra(WXEntryActivity.CODE_EXTRA);
                if (intent.getIntExtra(WXEntryActivity.RESULT_EXTRA, BaseResp.ErrCode.ERR_COMM) == BaseResp.ErrCode.ERR_OK
                        && !TextUtils.isEmpty(code)) {
                    end(code, null, null);
                } else {
                    end(null, null, intent.getIntExtra(WXEntryActivity.RESULT_EXTRA, 0) == BaseResp.ErrCode.ERR_USER_CANCEL
                            ? null : getString(R.string.qcsc_oauth_weixin_failed));
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinReceiver, new IntentFilter(WXEntryActivity.SHARE_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinReceiver, new IntentFilter(WXEntryActivity.SHARE_ACTION));
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = getPackageName();
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            end(null, null, getString(R.string.qcsc_oauth_weixin_not_installed));
        }
    }

    public final void authorizeQq() {
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject answer = (JSONObject) response;
                end(answer.optString("access_token"), answer.optString("openid"), null);
            }

            @Override
            public void onError(UiError error) {
                end(null, null, error.errorMessage);
            }

            @Override
            public void onCancel() {
                end(null, null, null);
            }

            @Override
            public void onWarning(int code) {
            }
        };
        Tencent.createInstance(getString(R.string.tencent_qq_appid), this).login(this, "all", qqListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    /** Ends with the token (and secret) of an authorization, or with the failure's message. */
    public final void end(String token, String secret, String error) {
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent().putExtra(EXTRA_TYPE, getIntent().getStringExtra(EXTRA_TYPE));
        if (TextUtils.isEmpty(token)) {
            setResult(RESULT_CANCELED, data.putExtra(EXTRA_ERROR, error));
        } else {
            setResult(RESULT_OK, data.putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_SECRET, secret));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (weixinReceiver != null) {
            unregisterReceiver(weixinReceiver);
        }
        super.onDestroy();
    }
}
