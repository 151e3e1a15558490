package com.meituan.qcs.c.android.app.push.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.base.push.pushservice.PushStorage;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.LogKeys;
import com.meituan.qcs.c.android.network.service.IPushService;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the push token that the push service stored and reports it to the server: once for the
 * device, and once more bound to the signed-in user.
 */
public class PushTokenManager {
    public static final String TAG = "PushTokenManager";

    public static final int PHONE_TYPE_ANDROID = 1;
    public static final int PUSH_TYPE_DEVICE = 0;
    public static final int PUSH_TYPE_LOGIN = 1;

    /**
     * The token the push service keeps in its storage, or "" before it has registered.
     */
    public static String getPushToken(Context context) {
        try {
            return PushStorage.getSingleProcessInstance(context)
                    .getString(PushStorage.PUSH_TOKEN_KEY, "");
        } catch (Exception e) {
            Log.e(TAG, "read push token failed", e);
            return "";
        }
    }

    /**
     * Reports the token for the signed-in user; does nothing when no one is signed in.
     */
    public static void uploadLoginToken(Context context) {
        if (context == null || !UserCenter.getInstance(context).isLogin()) {
            return;
        }
        upload(context, PUSH_TYPE_LOGIN);
    }

    public static void uploadDeviceToken(Context context) {
        if (context == null) {
            return;
        }
        upload(context, PUSH_TYPE_DEVICE);
    }

    /**
     * Sends nothing until the push service has a token. The request runs on the io scheduler; a
     * failure is only logged, the next call sends again.
     */
    public static void upload(Context context, int pushType) {
        String token = getPushToken(context);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ApiManager.getInstance().getApi(IPushService.class)
                .pushToken(token, UuidUtils.getUuid(context), PHONE_TYPE_ANDROID, pushType)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, LogKeys.PushLogKeys.setPushTokenFailed, throwable);
                    }
                });
    }
}
