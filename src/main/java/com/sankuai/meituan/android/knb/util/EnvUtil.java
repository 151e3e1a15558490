package com.sankuai.meituan.android.knb.util;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.File;

/**
 * The web container's environment: its debug switch and its folders.
 */
public class EnvUtil {

    private static final EnvUtil INSTANCE = new EnvUtil();

    public static EnvUtil self() {
        return INSTANCE;
    }

    public boolean debugTitans() {
        return KNBWebManager.isDebugMode();
    }

    /** The folder of the container's temporary files (recordings...), under the app's cache. */
    public File getTitansTempDir() {
        Context context = ContextSingleton.getContext();
        File dir = new File(context.getCacheDir(), "titans/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
