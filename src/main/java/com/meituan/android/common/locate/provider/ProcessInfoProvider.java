package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

/**
 * The name of the current process and whether it is the app's main process.
 */
public class ProcessInfoProvider {
    private static volatile ProcessInfoProvider sInstance;
    private final String mProcessName;
    private final boolean mInMainProcess;

    private ProcessInfoProvider(Context context) {
        String name = ProcessUtils.getCurrentProcessName(context);
        mProcessName = name == null ? "" : name;
        mInMainProcess = TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }

    public static ProcessInfoProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ProcessInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new ProcessInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isInMainProcess() {
        return mInMainProcess;
    }

    /** The process name fit for a file name: empty in the main process, else its suffix. */
    public String getDirSafeProcessName() {
        if (mInMainProcess) {
            return "";
        }
        int index = mProcessName.indexOf(':');
        String suffix = index >= 0 ? mProcessName.substring(index + 1) : mProcessName;
        return suffix.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
