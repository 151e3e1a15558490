package com.meituan.robust.assistant.report;

import android.content.Context;

import com.meituan.robust.assistant.PatchHelper;
import com.meituan.robust.assistant.PatchManipulateImpl;
import com.meituan.robust.assistant.PreVerifyUtils;

/**
 * Entry point of the patch assistant: keeps the app's values and starts a patch pass in this
 * process, unless the device needs the patches checked in a separate process first.
 */
public class Robust {
    public static final int DEFAULT_USE_STRATEGY = 1001;

    public static volatile RobustParamsProvider paramsProvider;

    public static void init(Context context, RobustParamsProvider provider) {
        paramsProvider = provider;
        String version = provider.getVersionName(context);
        String channel = provider.getChannel(context);
        long userId = provider.getUserID(context);
        String uuid = provider.getUUID(context);
        if (!PreVerifyUtils.preVerify(context, version, channel, userId, null, uuid, DEFAULT_USE_STRATEGY)) {
            return;
        }
        PatchManipulateImpl manipulate = new PatchManipulateImpl(version, channel, userId, null, uuid,
                DEFAULT_USE_STRATEGY, null);
        PatchHelper.getInstance(context).execute(manipulate, manipulate, null);
    }

    public static RobustParamsProvider getParamsProvider() {
        return paramsProvider;
    }
}
