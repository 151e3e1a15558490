/*
 * Exposes the mini-program API "startFacialRecognitionVerify", which runs Yoda face verification
 * and reports the outcome through the IApiCallback. invoke first rejects callers that are not
 * inner apps, then rejects requests without a requestCode. Otherwise it points Yoda's shared
 * plugin registry at the requested network environment, builds the auth page UI from
 * "_mt.authPageConfig" via convertAuthPageConfig, and starts confirmation. Yoda's listener later
 * turns a response, a cancel or an error into onSuccess or onFail JSON carrying an errCode. Any
 * other event name is passed on to ActivityApi.
 */
package com.meituan.mmp.lib.api.yoda;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUiConfig;
import com.meituan.android.yoda.plugins.NetEnvProvider;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.mmp.lib.api.ActivityApi;
import com.meituan.mmp.lib.api.ApiException;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.annotation.NeedDependency;
import com.meituan.mmp.main.annotation.SupportApiNames;

import org.json.JSONException;
import org.json.JSONObject;

@NeedDependency(YodaPlugins.class)
public class FaceRecognition extends ActivityApi {
    /**
     * getApiNames returns this same value, so the annotation and the method advertise one name.
     */
    @SupportApiNames
    public static final String supportedApiName = "startFacialRecognitionVerify";

    public static final String nonInnerAppMsg = "非内部小程序调用";

    public static final String requestCodeEmptyMsg = "requestCode参数不能为空";

    public static final String userCancelMsg = "用户取消验证";

    @Override
    public void invoke(final String event, final JSONObject data, final IApiCallback callback) throws ApiException {
        switch (event) {
            case supportedApiName:
                final JSONObject res = new JSONObject();
                // The inner-app check runs before any parameter is read, so a non-inner caller
                // gets errCode -1 even when requestCode is missing.
                if (!isInnerApp()) {
                    try {
                        res.put("errCode", -1);
                        res.put("errMsg", nonInnerAppMsg);
                    } catch (JSONException ignored) {}
                    callback.onFail(res);
                    return;
                }

                // optString yields an empty string for an absent key, which TextUtils.isEmpty
                // turns into errCode 10001.
                final String requestCode = data.optString("requestCode");
                if (TextUtils.isEmpty(requestCode)) {
                    try {
                        res.put("errCode", 10001);
                        res.put("errMsg", requestCodeEmptyMsg);
                    } catch (JSONException ignored) {}
                    callback.onFail(res);
                } else {
                    // A missing env becomes "Prod", which matches no case and falls to the default
                    // code 1. Matching is case-sensitive, so "test" also gets 1.
                    final String env = data.optString("env", "Prod");
                    // The provider is installed on the process-wide YodaPlugins singleton on every
                    // call. The env of the most recent call therefore applies to all later Yoda
                    // requests until another call replaces it.
                    YodaPlugins.getInstance().setNetEnvProvider(new NetEnvProvider() {
                        // Maps the requested environment name to Yoda's network environment code.
                        @Override
                        public int getNetEnv() {
                            switch (env) {
                                case "Test":
                                    return 5;
                                case "Dev":
                                    return 3;
                                case "Stage":
                                    return 2;
                                case "PPE":
                                case "Beta":
                                    return 4;
                                default:
                                    return 1;
                            }
                        }
                    });
                    try {
                        JSONObject authPageConfig = convertAuthPageConfig(data);
                        String naviBarTitle = authPageConfig.optString("naviBarTitle");
                        // The cast throws if the activity is not a FragmentActivity. The catch
                        // below reports that as onFail with no payload.
                        YodaConfirm instance = YodaConfirm.getInstance((FragmentActivity) getActivity(),
                                new YodaResponseListener() {

                                    @Override
                                    public void onYodaResponse(String key, String val) {
                                        final JSONObject res = new JSONObject();
                                        try {
                                            // Success always carries errCode 0 and Yoda's value as
                                            // responseCode. The key argument is ignored.
                                            res.put("errCode", 0);
                                            res.put("responseCode", val);
                                        } catch (Exception ignored) {

                                        }
                                        callback.onSuccess(res);
                                    }

                                    @Override
                                    public void onCancel(String s) {
                                        final JSONObject res = new JSONObject();
                                        try {
                                            // A user cancel is reported with the fixed code 90002,
                                            // whatever Yoda passes in s.
                                            res.put("errCode", 90002);
                                            res.put("errMsg", userCancelMsg);
                                        } catch (Exception ignored) {
                                        }
                                        callback.onFail(res);
                                    }

                                    @Override
                                    public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                                        final JSONObject res = new JSONObject();
                                        try {
                                            // Yoda's own code and message are forwarded. If error
                                            // were null, the dereference throws inside this try,
                                            // so the caller still gets onFail, with an empty
                                            // object.
                                            res.put("errCode", error.code);
                                            res.put("errMsg", error.message);
                                        } catch (Exception ignored) {

                                        }
                                        callback.onFail(res);
                                    }
                                });

                        // The whole converted config, naviBarTitle included, is handed over as
                        // extras. The title is set separately only when non-empty, so otherwise
                        // Yoda keeps its default title.
                        YodaUiConfig businessUIConfig = YodaUiConfig.create().setExtras(authPageConfig);
                        if (!naviBarTitle.isEmpty()) {
                            businessUIConfig.setTitle(naviBarTitle);
                        }
                        // The UI config is registered on the instance before startConfirm launches
                        // the flow for requestCode.
                        instance.registerBusinessUIConfig(businessUIConfig)
                                .startConfirm(requestCode);
                    } catch (Exception e) {
                        // Any setup failure, such as the cast above, ends in a bare onFail without
                        // errCode or errMsg.
                        callback.onFail();
                        e.printStackTrace();
                    }
                }

                break;
            default:
                super.invoke(event, data, callback);
        }
    }

    @Override
    public String[] getApiNames() {
        return new String[]{
                supportedApiName
        };
    }

    /**
     * Renames the caller's "_mt.authPageConfig" fields to the keys of YodaUiConfig's extras, copying only
     * non-empty strings. For example, userAgreementUrl "u" becomes userProtocolUrl "u".
     */
    private JSONObject convertAuthPageConfig(JSONObject data) {
        JSONObject res = new JSONObject();
        try {
            // getJSONObject throws when "_mt" or "authPageConfig" is absent or not an object.
            // Nothing has been put yet at that point, so the catch returns an empty object and the
            // verification page keeps Yoda's defaults.
            JSONObject mtData = data.getJSONObject("_mt");
            if (mtData != null) {
                JSONObject authPageConfig = mtData.getJSONObject("authPageConfig");
                if (authPageConfig != null) {
                    String navigationBarTitle = authPageConfig.optString("navigationBarTitle");
                    String title = authPageConfig.optString("title");
                    String content = authPageConfig.optString("content");
                    String userAgreementUrlText = authPageConfig.optString("userAgreementUrlText");
                    String userAgreementUrl = authPageConfig.optString("userAgreementUrl");
                    String userAgreementBubbleText = authPageConfig.optString("userAgreementBubbleText");
                    if (!navigationBarTitle.isEmpty()) res.put("naviBarTitle", navigationBarTitle);
                    if (!title.isEmpty()) res.put("title", title);
                    if (!content.isEmpty()) res.put("content", content);
                    if (!userAgreementUrlText.isEmpty()) res.put("userProtocolUrlText", userAgreementUrlText);
                    if (!userAgreementUrl.isEmpty()) res.put("userProtocolUrl", userAgreementUrl);
                    if (!userAgreementBubbleText.isEmpty())
                        res.put("userProtocolBubbleText", userAgreementBubbleText);
                }
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        return res;
    }
}
