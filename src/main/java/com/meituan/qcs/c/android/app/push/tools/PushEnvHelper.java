package com.meituan.qcs.c.android.app.push.tools;

import android.content.Context;
import android.util.Log;

import com.dianping.base.push.pushservice.PushStorage;

/**
 * Points the push service at its test or product environment when the app environment changes.
 */
public class PushEnvHelper {
    public static final String TAG = "PushEnvHelper";

    /**
     * A token belongs to the environment that issued it, so the stored one is dropped on a switch
     * and the push service registers again.
     */
    public static void updatePushState(Context context, boolean isTestEnv) {
        try {
            PushStorage storage = PushStorage.getSingleProcessInstance(context);
            String env = isTestEnv ? PushStorage.ENV_BETA : PushStorage.ENV_PRODUCT;
            if (!env.equals(storage.getString(PushStorage.PUSH_ENV_KEY, PushStorage.ENV_PRODUCT))) {
                storage.setString(PushStorage.PUSH_ENV_KEY, env);
                storage.remove(PushStorage.PUSH_TOKEN_KEY);
            }
        } catch (Exception e) {
            Log.e(TAG, "update push env failed", e);
        }
    }
}
