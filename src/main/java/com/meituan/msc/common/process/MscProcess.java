package com.meituan.msc.common.process;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msc.extern.MSCEnvHelper;
import com.sankuai.common.utils.ProcessUtils;

/**
 * The processes the container runs in, each known by a short name: the app's main process, the
 * standard mini program process and three task processes. A process other than the main one runs
 * under the app's package name with ":" and its short name; the code names only the standard
 * one's ("mscMiniApp0"), the task processes' names follow it (a guess).
 */
public enum MscProcess {
    MAIN("main"),
    STANDARD("mscMiniApp0"),
    TASK_1("mscMiniApp1"),
    TASK_2("mscMiniApp2"),
    TASK_3("mscMiniApp3");

    public final String processName;

    MscProcess(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * The process's full name under the app's package, or null before the container has the app's
     * context.
     */
    public String getFullProcessName() {
        Context context = MSCEnvHelper.getContext();
        if (context == null) {
            return null;
        }
        return this == MAIN ? context.getPackageName() : context.getPackageName() + ":" + processName;
    }

    public boolean isCurrentProcess() {
        return getCurrent() == this;
    }

    public static boolean isMainProcess() {
        return MAIN.isCurrentProcess();
    }

    /**
     * The process this code runs in, or null when it is none of the container's.
     */
    public static MscProcess getCurrent() {
        return fromProcessName(ProcessUtils.getCurrentProcessName());
    }

    /**
     * The container's process of the given full name, or null when it is none of them.
     */
    public static MscProcess fromProcessName(String fullProcessName) {
        for (MscProcess process : values()) {
            if (!TextUtils.isEmpty(fullProcessName) && TextUtils.equals(fullProcessName, process.getFullProcessName())) {
                return process;
            }
        }
        return null;
    }
}
